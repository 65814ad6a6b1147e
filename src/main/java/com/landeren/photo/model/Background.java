package com.landeren.photo.model;

/**
 * The template background: its image name in the template folder, its type (0 drawn under the
 * layers, 1 the photo drawn under it) and how it blends.
 */
public class Background {
    public String name;
    public int type;
    public Overlay overlay;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public Overlay getOverlay() {
        return overlay;
    }
}
