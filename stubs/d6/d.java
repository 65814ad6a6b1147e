// Stand-in for the User Messaging Platform consent SDK (not served here): consent is "not
// required", and no form is available.
package d6;

/** ConsentRequestParameters */
public class d {
    public final boolean tagForUnderAgeOfConsent;

    public d(a_2 builder) {
        this.tagForUnderAgeOfConsent = builder.a;
    }

    public static class a_2 {
        public boolean a;
    }
}
