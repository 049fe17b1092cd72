/*
 * Client-side binder proxy for a bulk cursor. Each call writes the interface token and its
 * arguments into a pooled Parcel and sends one numbered transaction to the remote binder. It then
 * rethrows any exception the remote side wrote into the reply and reads the result. Both parcels
 * are recycled in finally on every path. The extras bundle is cached and shared between getExtras
 * and registerObserver, which replaces it with the bundle returned on registration.
 */
package talvarix.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.kingkong.CursorWindow;
import com.tencent.kingkong.DatabaseUtils;
import com.tencent.kingkong.IBulkCursor;
import com.tencent.kingkong.IContentObserver;

public final class BulkCursorProxy
  implements IBulkCursor
{
  /**
   * Cached remote extras; it stays null until getExtras or registerObserver fills it.
   */
  private Bundle extras;
  private IBinder remote;

  public BulkCursorProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
    this.extras = null;
  }

  public IBinder asBinder()
  {
    return this.remote;
  }

  public void close()
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      // The interface token comes first in every request, ahead of any arguments.
      localParcel1.writeInterfaceToken("android.content.IBulkCursor");
      this.remote.transact(7, localParcel1, localParcel2, 0);
      DatabaseUtils.readExceptionFromParcel(localParcel2);
      return;
    }
    finally
    {
      localParcel1.recycle();
      localParcel2.recycle();
    }
  }

  public void deactivate()
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("android.content.IBulkCursor");
      this.remote.transact(2, localParcel1, localParcel2, 0);
      DatabaseUtils.readExceptionFromParcel(localParcel2);
      return;
    }
    finally
    {
      localParcel1.recycle();
      localParcel2.recycle();
    }
  }

  public Bundle getExtras()
    throws RemoteException
  {
    // The bundle is fetched remotely only on first use; if the reply carries a null bundle, the
    // field stays null and the next call asks again.
    if (this.extras == null)
    {
      Parcel localParcel1 = Parcel.obtain();
      Parcel localParcel2 = Parcel.obtain();
      try
      {
        localParcel1.writeInterfaceToken("android.content.IBulkCursor");
        this.remote.transact(5, localParcel1, localParcel2, 0);
        DatabaseUtils.readExceptionFromParcel(localParcel2);
        this.extras = localParcel2.readBundle();
      }
      finally
      {
        localParcel1.recycle();
        localParcel2.recycle();
      }
    }
    return this.extras;
  }

  public CursorWindow getWindow(int paramInt)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("android.content.IBulkCursor");
      localParcel1.writeInt(paramInt);
      this.remote.transact(1, localParcel1, localParcel2, 0);
      DatabaseUtils.readExceptionFromParcel(localParcel2);
      // A leading 1 in the reply means a window follows; any other value returns null after the
      // parcels are recycled.
      if (localParcel2.readInt() == 1)
      {
        return CursorWindow.newFromParcel(localParcel2);
      }
    }
    finally
    {
      localParcel1.recycle();
      localParcel2.recycle();
    }
    return null;
  }

  public void moveTo(int paramInt)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("android.content.IBulkCursor");
      localParcel1.writeInt(paramInt);
      this.remote.transact(4, localParcel1, localParcel2, 0);
      DatabaseUtils.readExceptionFromParcel(localParcel2);
      return;
    }
    finally
    {
      localParcel1.recycle();
      localParcel2.recycle();
    }
  }

  public int registerObserver(IContentObserver paramIContentObserver)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("android.content.IBulkCursor");
      localParcel1.writeStrongInterface(paramIContentObserver);
      boolean transacted = this.remote.transact(3, localParcel1, localParcel2, 0);
      DatabaseUtils.readExceptionFromParcel(localParcel2);
      // If transact returns false, the method returns -1 and leaves the cached extras unchanged.
      if (!transacted)
        return -1;
      int i = localParcel2.readInt();
      // The registration reply carries an int result followed by an extras bundle, which replaces
      // the cached one.
      this.extras = localParcel2.readBundle();
      return i;
    }
    finally
    {
      localParcel1.recycle();
      localParcel2.recycle();
    }
  }

  public Bundle sendExtras(Bundle paramBundle)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("android.content.IBulkCursor");
      localParcel1.writeBundle(paramBundle);
      this.remote.transact(6, localParcel1, localParcel2, 0);
      DatabaseUtils.readExceptionFromParcel(localParcel2);
      // The reply bundle is returned directly and does not touch the cached extras.
      return localParcel2.readBundle();
    }
    finally
    {
      localParcel1.recycle();
      localParcel2.recycle();
    }
  }
}
