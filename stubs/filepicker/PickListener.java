// Stand-in for EasyImage (not served here): the files picked through its chooser.
package filepicker;

public interface PickListener {
    void onCanceled();

    void onFilesPicked(PickedFile[] files);

    void onPickFailed(Throwable error);
}
