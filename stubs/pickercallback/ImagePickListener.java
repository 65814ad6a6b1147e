// Stand-in for the YImagePicker image picker (not served here): starts the system pick-image
// intent and hands the returned Uri to the listener; a cancel reaches onPickError with code -26883.
package pickercallback;

import imagepicker.PickError;
import imagepicker.PickedImage;

import java.util.ArrayList;

public interface ImagePickListener {
    void onImagesPicked(ArrayList<PickedImage> images);

    void onPickError(PickError error);
}
