/*
 * Picks which ads to show from the configured ad list. Each lookup copies the list, drops ads
 * whose display counters in AdStats hit the configured caps, keeps ads matching the orientation,
 * then orders them. In rotation mode, config.b(), the order follows the configured id list shifted
 * by a rotation offset; otherwise ads with fewer recent displays come first. getAds merges results
 * for both orientations rank by rank.
 */
package unnamed;

import com.purplebrain.adbuddiz.sdk.model.ABOrientation;
import com.purplebrain.adbuddiz.sdk.model.a;
import com.purplebrain.adbuddiz.sdk.model.b;
import com.purplebrain.adbuddiz.sdk.util.device.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class AdSelector {

  public static a getNextAd() {
    return getAdAt(0, e.a());
  }

  private static a getAdAt(int index, ABOrientation orientation) {
    List<a> result;
    b config = AdManager.getInstance().getConfig();
    // Works on a copy so the filters never change the configured list itself.
    List ads = new ArrayList(config.j);
    removeIneligible(ads);
    filterByOrientation(ads, orientation);
    if (config.b()) {
      orderByIds(ads, config.k);
      result = ads;
    } else {
      result = config.j;
      // The comparator gets the unfiltered configured list, so ties keep the configured order.
      Collections.sort(ads, new AdComparator(result));
      result = ads;
    }
    // An index past the end of the filtered list, or negative, yields null rather than an
    // exception.
    return result.size() > index && index >= 0 ? result.get(index) : null;
  }

  public static a findAdById(long id) {
    for (a ad : (List<a>) AdManager.getInstance().getConfig().j) {
      if (ad.a == id) {
        return ad;
      }
    }
    return null;
  }

  /**
   * Each rank adds up to two ads, current orientation first, then the other, skipping duplicates,
   * so the result holds at most 2*count entries.
   */
  public static List<a> getAds(int count) {
    List<a> result = new ArrayList();
    for (int rank = 0; rank < count; rank++) {
      List<a> rankAds = new ArrayList<>();
      ABOrientation orientation = e.a();
      a adAt = getAdAt(rank, orientation);
      if (adAt != null) {
        rankAds.add(adAt);
      }
      adAt = getAdAt(rank, ABOrientation.otherOrientation(orientation));
      if (adAt != null) {
        rankAds.add(adAt);
      }
      for (a ad : rankAds) {
        if (!result.contains(ad)) {
          result.add(ad);
        }
      }
    }
    return result;
  }

  /**
   * An ad is dropped when any single cap is reached; the rotation caps apply only in rotation
   * mode.
   */
  private static void removeIneligible(List<a> ads) {
    b config = AdManager.getInstance().getConfig();
    ListIterator listIterator = ads.listIterator();
    while (listIterator.hasNext()) {
      a ad = (a) listIterator.next();
      if (AdStats.getCountForAd(ad) >= config.n_2) {
        listIterator.remove();
      } else if (AdStats.getRecentCountForAd(ad) >= config.l) {
        listIterator.remove();
      } else if (AdStats.getTotalCount() >= config.m) {
        listIterator.remove();
      } else if (config.b() && AdStats.getRotationCount() >= config.p) {
        listIterator.remove();
      } else if (config.b() && AdStats.getRecentRotationCount() >= config.o) {
        listIterator.remove();
      }
    }
  }

  private static void filterByOrientation(List<a> ads, ABOrientation orientation) {
    ListIterator listIterator = ads.listIterator();
    while (listIterator.hasNext()) {
      a ad = (a) listIterator.next();
      // Ads marked BOTH fit either orientation.
      if (!(ad.f == ABOrientation.BOTH || ad.f == orientation)) {
        listIterator.remove();
      }
    }
  }

  private static void orderByIds(List<a> ads, List<Long> list) {
    // The offset must lie between 0 and the id list size, or subList throws.
    int offset = AdStats.getRotationOffset();
    List rotatedIds = new ArrayList(list);
    // Rotation example: ids [5, 7, 9] with offset 1 become [7, 9, 5]; adding to the sublist view
    // appends to its backing copy.
    rotatedIds = rotatedIds.subList(offset, list.size());

    rotatedIds.addAll(new ArrayList(list).subList(0, offset));

    ListIterator listIterator = rotatedIds.listIterator();
    while (listIterator.hasNext()) {
      long id = (Long) listIterator.next();
      Iterator iterator = ads.iterator();
      boolean found = false;
      while (iterator.hasNext()) {
        if (((a) iterator.next()).a == id) {
          found = true;
          break;
        }
      }
      // Ids whose ad was filtered out are dropped, keeping the rotated order of the rest.
      if (!found) {
        listIterator.remove();
      }
    }
    // The list is rebuilt from the full configured list by id, so it ends up in rotation order.
    ads.clear();
    Iterator it = rotatedIds.iterator();
    while (it.hasNext()) {
      ads.add(findAdById(((Long) it.next())));
    }
  }

}
