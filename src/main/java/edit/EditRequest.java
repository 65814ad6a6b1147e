package edit;

import android.graphics.Bitmap;

import listener.EditorHost;

/**
 * A request to edit (cut out again) the user's photo.
 */
public final class EditRequest {
    public Bitmap bitmap;
    public EditorHost host;
}
