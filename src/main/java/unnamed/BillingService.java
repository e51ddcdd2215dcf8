/*
 * Remote billing service interface in the Android IInterface style, where every call can throw
 * RemoteException. It covers a support check with an int result and purchase intents returned as
 * Bundles, with or without an extra payload string. It also sends an extras Bundle and consumes a
 * purchase with an int result.
 */
package unnamed;

import android.os.IInterface;

public interface BillingService extends IInterface {
  public abstract int checkSupport(int paramInt,
      java.lang.String paramString1, java.lang.String paramString2)
          throws android.os.RemoteException;

  public abstract android.os.Bundle getPurchaseIntent(int paramInt,
      java.lang.String paramString1, java.lang.String paramString2,
      java.lang.String paramString3) throws android.os.RemoteException;

  public abstract android.os.Bundle getPurchaseIntentWithPayload(
      int paramInt, java.lang.String paramString1,
      java.lang.String paramString2, java.lang.String paramString3,
      java.lang.String paramString4) throws android.os.RemoteException;

  public abstract android.os.Bundle sendExtras(int paramInt,
      java.lang.String paramString1,
      java.lang.String paramString2, android.os.Bundle paramBundle)
          throws android.os.RemoteException;

  public abstract int consumePurchase(int paramInt,
      java.lang.String paramString1, java.lang.String paramString2)
          throws android.os.RemoteException;
}
