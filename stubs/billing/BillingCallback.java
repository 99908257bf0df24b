// Stand-in for the in-app billing library's connection callback: told when the store's billing service is ready.
package billing;

public interface BillingCallback {
    void onBillingSetupFinished(BillingClient client);
}
