// Stand-in for the User Messaging Platform consent SDK (not served here): consent is "not
// required", and no form is available.
package d6;

/** ConsentInformation's listeners. */
public class c_2 {
    public interface b_2 {
        void onConsentInfoUpdateSuccess();
    }

    public interface a_2 {
        void onConsentInfoUpdateFailure(String error);
    }
}
