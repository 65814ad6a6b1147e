package com.landeren.photo.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landeren.photo.editphoto.MainActivity;

import org.wysaid.nativePort.CGENativeLibrary;

import java.text.MessageFormat;

/**
 * The adjust tool: the list of adjustments and the seek bar of the selected one. Each change puts
 * the values into the adjust script and applies it to the photo as the panel found it.
 */
public final class AdjustPanel extends LinearLayout implements AdjustListener, DegreeSeekBar.ScrollingListener {
    public final MainActivity activity;
    public final DegreeSeekBar degreeSeekBar;
    public final AdjustToolAdapter adapter;
    /** The photo as it was when the panel opened: each change applies the script to it. */
    public final Bitmap source;

    public AdjustPanel(Context context, MainActivity activity) {
        super(context);
        this.activity = activity;
        source = activity.userBitmap;
        setOrientation(VERTICAL);
        degreeSeekBar = new DegreeSeekBar(context, this);
        addView(degreeSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RecyclerView tools = new RecyclerView(context);
        tools.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new AdjustToolAdapter(context, this);
        tools.setAdapter(adapter);
        addView(tools, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onScroll(int degrees) {
        AdjustToolAdapter.AdjustToolItem item = adapter.tools.get(adapter.selectedPosition);
        // The inverse of the mapping AdjustToolAdapter uses to place the seek bar.
        item.currentValue = (degrees + 50) * ((item.maxValue - (item.minValue + item.maxValue) / 2.0f) / 50.0f) + item.minValue;
        Object[] values = new Object[adapter.tools.size()];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(adapter.tools.get(i).currentValue);
        String script = MessageFormat.format(adapter.filterScript, values);
        Bitmap adjusted = CGENativeLibrary.filterImage_MultipleEffects(source, script, 1.0f);
        activity.stickerView.replaceUserBitmap(adjusted);
    }
}
