// Stand-in for the in-app billing library's purchases listener: told the purchases the store holds for this account.
package billing;

import java.util.List;

public interface BillingListener {
    void onPurchasesUpdated(List purchases);
}
