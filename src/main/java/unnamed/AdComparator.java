/*
 * Orders ads so the ones shown least recently come first; ties keep the order the ads have in the
 * list given to the constructor.
 */
package unnamed;

import com.purplebrain.adbuddiz.sdk.model.a;

import java.util.Comparator;
import java.util.List;

final class AdComparator implements Comparator<a> {

  final List<a> ads;

  AdComparator(List<a> ads) {
    this.ads = ads;
  }

  @Override
  public final int compare(a lhs, a rhs) {
    Integer c = AdStats.getRecentCountForAd(lhs);
    Integer c2 = AdStats.getRecentCountForAd(rhs);
    if (c.equals(c2)) {
      // Equal recent counts fall back to list position, e.g. two ads both at count 2 at indices 3
      // and 1 sort as index 1, then 3.
      return Integer.valueOf(this.ads.indexOf(lhs)).compareTo(this.ads.indexOf(rhs));
    }
    return c.compareTo(c2);
  }

}
