// Stand-in for the YImagePicker image picker (not served here): starts the system pick-image
// intent and hands the returned Uri to the listener; a cancel reaches onPickError with code -26883.
package ui;

/** How the picker shows its thumbnails; the system picker shows its own. */
public class ImageEngine {
}
