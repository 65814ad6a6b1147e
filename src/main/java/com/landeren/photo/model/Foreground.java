package com.landeren.photo.model;

/**
 * A layer of the template: its image name, its kind (0 the user's photo, 1 and 2 template images),
 * whether it stays where the template puts it (lock 1), its 3x3 matrix and how it blends.
 */
public class Foreground {
    public String name;
    public int sticker_type;
    public int lock;
    public float[] matrix;
    public Overlay overlay;

    public String getName() {
        return name;
    }

    public int getSticker_type() {
        return sticker_type;
    }

    public int getLock() {
        return lock;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public Overlay getOverlay() {
        return overlay;
    }
}
