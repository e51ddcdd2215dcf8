package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

final class TileProviderProxy implements TileProvider {

  private IBinder mRemote;

  TileProviderProxy(IBinder iBinder) {
    mRemote = iBinder;
  }

  @Override
  public final Tile getTile(int x, int y, int zoom) throws RemoteException {
    // Both parcels are recycled in the finally block, including on the early return inside the
    // try.
    Parcel obtain = Parcel.obtain();
    Parcel obtain2 = Parcel.obtain();
    Tile tile;
    try {
      obtain.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      obtain.writeInt(x);
      obtain.writeInt(y);
      obtain.writeInt(zoom);
      // Transaction code 1 and the interface token above must match what the remote side expects.
      this.mRemote.transact(1, obtain, obtain2, 0);
      obtain2.readException();
      // A nonzero int means a Tile follows in the reply; zero means null.
      if (obtain2.readInt() != 0) {
        com.google.android.gms.maps.model.p creator = Tile.CREATOR;
        Tile tileCreateFromParcel = com.google.android.gms.maps.model.p.a(obtain2);
        return tileCreateFromParcel;
      }
      tile = null;
    } finally {
      obtain2.recycle();
      obtain.recycle();
    }
    return tile;
  }

  @Override
  public final IBinder asBinder() {
    return this.mRemote;
  }

}
