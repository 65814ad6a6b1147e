// Stand-in for the YImagePicker image picker (not served here): starts the system pick-image
// intent and hands the returned Uri to the listener; a cancel reaches onPickError with code -26883.
package pickersettings;

import imagepicker.ImageFormat;

import java.util.Set;

public class PickerConfig {
    public int pickSource;
    public int maxLimit;
    public boolean allowGif;
    public Set<ImageFormat> formatFilter;
    public int filterMaxWidth;
    public boolean allowVideo;
    public boolean showOriginal;
    public boolean multipleSelection;
    public boolean useCamera;
    public boolean cropImage;
    public boolean returnSingle;
}
