// Stand-in for the User Messaging Platform consent SDK (not served here): consent is "not
// required", and no form is available.
package d6;

/** OnConsentFormLoadSuccessListener */
public interface g_2 {
    void onConsentFormLoadSuccess(b_2 form);
}
