/*
 * Adapts a ParcelReader to Android's Parcelable.Creator, so parcels are read and arrays created by
 * the reader; each read passes null as the reader's second argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator<T> implements Parcelable.Creator<T> {

  final ParcelReader<T> parser;

  public ParcelCreator(ParcelReader<T> reader) {
    this.parser = reader;
  }

  @Override
  public final T createFromParcel(Parcel parcel) {
    return this.parser.readFromParcel(parcel, null);
  }

  @Override
  public final T[] newArray(int i) {
    return this.parser.newArray(i);
  }

}
