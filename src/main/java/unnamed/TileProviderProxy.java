/*
 * Client-side binder proxy that asks a remote tile provider for one map tile. Each call writes the
 * interface token and the x, y and zoom values, sends transaction 1, then reads the reply. The
 * finally block recycles both parcels on every path, including the early return.
 */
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
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    Tile tile;
    try {
      data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      data.writeInt(x);
      data.writeInt(y);
      data.writeInt(zoom);
      this.mRemote.transact(1, data, reply, 0);
      // Rethrows any exception the remote side wrote into the reply.
      reply.readException();
      // A nonzero flag means a tile follows in the reply; zero means no tile, so null is returned.
      if (reply.readInt() != 0) {
        return com.google.android.gms.maps.model.p.a(reply);
      }
      tile = null;
    } finally {
      reply.recycle();
      data.recycle();
    }
    return tile;
  }

  @Override
  public final IBinder asBinder() {
    return this.mRemote;
  }

}
