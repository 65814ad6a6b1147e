/*
 * Shows a help overlay with two finger images that slide sideways in a loop. Each animate method
 * starts a 1.5 second translation and calls itself again from onAnimationEnd, so both loops keep
 * going for as long as their animations end. Tapping the overlay asks the host to go back when
 * that host is a MainActivity.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.landeren.photo.editphoto.MainActivity;
import com.story.storymaker.R;

public class HelpHandFragment extends Fragment {

    public ImageView mImgFingerRight;
    public ImageView mImgFingerLeft;

    /**
     * Set to 0 in the static block below.
     */
    public static final int START_DELAY;

    static {
        START_DELAY = 0;
    }

    public HelpHandFragment() {

    }

    /**
     * Slides the left finger 150 pixels to the left over 1500 ms. Without fillAfter the image
     * jumps back when the animation ends, and then the next pass begins.
     */
    public final void animateLeftFinger() {
        Animation animTranslate = new TranslateAnimation(0.0f, -150.0f, 0.0f, 0.0f); // slide to the left
        animTranslate.setDuration(1500);
        animTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                // Each pass is a new TranslateAnimation started from the end callback, not a
                // nested call on the stack.
                animateLeftFinger();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        mImgFingerLeft.startAnimation(animTranslate);
    }

    /**
     * Mirror of animateLeftFinger, moving 150 pixels to the right.
     */
    public final void animateRightFinger() {
        Animation animTranslate = new TranslateAnimation(0.0f, 150.0f, 0.0f, 0.0f); // slide to the right
        animTranslate.setDuration(1500);
        animTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                animateRightFinger();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        mImgFingerRight.startAnimation(animTranslate);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_view_hand, container, false);
        LinearLayout mRlHelpview = (LinearLayout) view.findViewById(R.id.rl_helpview);
        this.mImgFingerRight = (ImageView) view.findViewById(R.id.img_finger_right);
        this.mImgFingerLeft = (ImageView) view.findViewById(R.id.img_finger_left);
        // Started before the view is attached; they play once it is drawn.
        animateRightFinger();
        animateLeftFinger();

        mRlHelpview.setOnClickListener(view1 -> {
            // The instanceof check keeps the cast from failing under any other host; there the tap
            // does nothing.
            if (requireActivity() instanceof MainActivity)
                ((MainActivity) requireActivity()).onBackPressed();
        });

        return view;
    }
}
