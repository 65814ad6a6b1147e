// Stand-in for the YImagePicker image picker (not served here): starts the system pick-image
// intent and hands the returned Uri to the listener; a cancel reaches onPickError with code -26883.
package imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pickercallback.ImagePickListener;
import pickersettings.PickerConfig;

import java.util.ArrayList;

public class PickerBuilder {
    public final PickerConfig config = new PickerConfig();

    public PickerBuilder(ui.ImageEngine engine) {
    }

    /**
     * Every PickerConfig setting is ignored here, so one image always comes from the system
     * picker, unlike YImagePicker, which honours limits, camera and crop.
     */
    public void start(Activity activity, ImagePickListener listener) {
        PickFragment fragment = new PickFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        fragment.startActivityForResult(pick, 1);
    }

    public static class PickFragment extends Fragment {
        ImagePickListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) getParentFragmentManager().beginTransaction().remove(this).commit();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                ArrayList<PickedImage> images = new ArrayList<>();
                images.add(new PickedImage(data.getData()));
                listener.onImagesPicked(images);
            } else {
                listener.onPickError(new PickError(PickError.CANCEL, "cancel"));
            }
        }
    }
}
