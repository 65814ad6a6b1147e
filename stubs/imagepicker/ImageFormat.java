// Stand-in for the YImagePicker image picker (not served here): starts the system pick-image
// intent and hands the returned Uri to the listener; a cancel reaches onPickError with code -26883.
package imagepicker;

public enum ImageFormat {
    JPEG, PNG, WEBP
}
