package billing;

/**
 * Billing-client callback of the premium screen; in-app billing is not linked, so it declares
 * nothing.
 */
public interface BillingCallback {
}
