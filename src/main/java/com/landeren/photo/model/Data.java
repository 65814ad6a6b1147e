package com.landeren.photo.model;

import java.util.List;

/**
 * A template, read from the JSON file in its folder: the background and the foreground layers.
 */
public class Data {
    public Background background;
    public List<Foreground> foreground;

    public Background getBackground() {
        return background;
    }

    public List<Foreground> getForeground() {
        return foreground;
    }
}
