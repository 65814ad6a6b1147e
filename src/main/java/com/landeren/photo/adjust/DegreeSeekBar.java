/*
 * Maps the SeekBar's 0 to 100 progress onto -50 to 50 degrees with an offset of 50, starting at
 * the middle. Only changes the user makes are forwarded to the listener.
 */
package com.landeren.photo.adjust;

import android.content.Context;
import android.widget.SeekBar;

/**
 * A seek bar from -50 to 50 degrees that reports each change the user makes.
 */
public final class DegreeSeekBar extends SeekBar {
    public interface ScrollingListener {
        void onScroll(int degrees);
    }

    public DegreeSeekBar(Context context, ScrollingListener listener) {
        super(context);
        setMax(100);
        setProgress(50);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes such as setCurrentDegrees have fromUser false, so placing
                // the bar never calls onScroll. For example, a drag to progress 80 reports 30.
                if (fromUser) listener.onScroll(progress - 50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setCurrentDegrees(int degrees) {
        setProgress(degrees + 50);
    }
}
