/*
 * Two small shared helpers: inflating a layout with a given parent's context, and joining strings
 * in order.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small helpers shared by the adapters and screens.
 */
public final class StringUtils {
    /**
     * The parent supplies only the context; the view inflates against root, and attach decides
     * whether it is added to root.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /**
     * With no arguments this returns an empty string.
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) builder.append(part);
        return builder.toString();
    }
}
