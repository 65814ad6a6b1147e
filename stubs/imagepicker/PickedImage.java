// Stand-in for the YImagePicker image picker (not served here): starts the system pick-image
// intent and hands the returned Uri to the listener; a cancel reaches onPickError with code -26883.
package imagepicker;

import android.net.Uri;

public class PickedImage {
    public String path;
    private final Uri uri;

    public PickedImage(Uri uri) {
        this.uri = uri;
        this.path = uri.getPath();
    }

    public Uri getUri() {
        return uri;
    }
}
