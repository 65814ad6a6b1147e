// Stand-in for EasyImage (not served here): the files picked through its chooser.
package filepicker;

import java.io.File;

public class PickedFile {
    public final File file;

    public PickedFile(File file) {
        this.file = file;
    }
}
