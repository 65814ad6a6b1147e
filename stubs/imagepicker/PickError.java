// Stand-in for the YImagePicker image picker (not served here): starts the system pick-image
// intent and hands the returned Uri to the listener; a cancel reaches onPickError with code -26883.
package imagepicker;

public class PickError {
    public static final int CANCEL = -26883;
    public final int code;
    public final String message;

    public PickError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
