package billing;

import java.util.Objects;

/**
 * A purchase as the app stores it: the product and its state (0 unspecified, 1 purchased,
 * 2 pending).
 */
public class SubscriptionRecord {
    public String sku;
    public int purchaseState;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubscriptionRecord)) return false;
        SubscriptionRecord other = (SubscriptionRecord) o;
        return purchaseState == other.purchaseState && Objects.equals(sku, other.sku);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sku, purchaseState);
    }
}
