// Stand-in for Google Play Billing internals (not served here).
package v2;

/** QueryPurchasesParams */
public class i_2 {
    public final String productType;

    public i_2(a_2 builder) {
        this.productType = builder.a;
    }

    public static class a_2 {
        public String a;
    }
}
