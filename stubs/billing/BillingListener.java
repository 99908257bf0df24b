package billing;

/**
 * Purchase listener of the premium screen; in-app billing is not linked, so it declares nothing.
 */
public interface BillingListener {
}
