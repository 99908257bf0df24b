// Stand-in for the in-app billing service's client (no store here): it connects at once and answers as a store where
// this account has bought nothing; it never makes an account premium.
package billing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class BillingClient {
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Connects to the store; the callback hears on the main thread that it is ready. */
    public void startConnection(BillingCallback callback) {
        main.post(() -> callback.onBillingSetupFinished(this));
    }

    /** The purchases of this account, told on the main thread: none. */
    public void queryPurchases(BillingListener listener) {
        main.post(() -> listener.onPurchasesUpdated(new ArrayList()));
    }
}
