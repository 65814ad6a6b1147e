package purchase;

/**
 * What the billing life cycle reports to the paywall.
 */
public interface PurchaseCallback {
    void showErrorMessage(String errorMessage);

    void onRestoreResult(boolean restored);
}
