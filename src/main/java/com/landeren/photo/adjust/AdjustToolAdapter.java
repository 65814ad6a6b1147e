/*
 * Shows six photo adjustment tools (brightness, contrast, saturation, vignette, sharpen,
 * temperature) as a RecyclerView list, and each tool holds a min, current and max value. Tapping a
 * row stores its position in selectedPosition, turns that tool's current value into a degree on
 * the AdjustPanel's DegreeSeekBar, and rebinds every row. onBindViewHolder then draws the tapped
 * row highlighted and all the others plainly. The click handler reads the constructor's listener
 * as an AdjustPanel.
 */
package com.landeren.photo.adjust;

import androidx.core.content.ContextCompat;
import common.StringUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.story.storymaker.R;

import java.util.ArrayList;

public final class AdjustToolAdapter extends RecyclerView.Adapter {
    public Context context;
    public AdjustListener listener;
    /**
     * Starts at 0, so the first tool, brightness, is highlighted before any tap.
     */
    public int selectedPosition = 0;
    public ArrayList<AdjustToolItem> tools;
    /**
     * Its placeholders {0} to {5} follow the same order as the tools list: brightness, contrast,
     * saturation, vignette, sharpen, then white balance in the temperature tool's slot.
     */
    public String filterScript = "@adjust brightness {0} @adjust contrast {1} @adjust saturation {2} @vignette {3} 0.7 @adjust sharpen {4} 1 @adjust whitebalance {5} 1";

    public final class AdjustToolItem {
        public float currentValue;
        public Drawable icon;
        public String name;
        public float maxValue;
        public float minValue;
        public Drawable selectedIcon;

        /**
         * The arguments run name, icon, selected icon, then min, current and max, which differs
         * from the field order; contrast, for example, is 0.5, 1.0, 1.5 and starts at 1.0.
         */
        public AdjustToolItem(String name, Drawable icon, Drawable selectedIcon, float min, float current, float max) {
            this.name = name;
            this.icon = icon;
            this.minValue = min;
            this.currentValue = current;
            this.maxValue = max;
            this.selectedIcon = selectedIcon;
        }
    }

    public final class AdjustToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public AdjustToolViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.imgToolIcon);
            this.title = (TextView) itemView.findViewById(R.id.txtTool);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdjustToolAdapter.this.selectedPosition = getLayoutPosition();
                    AdjustToolItem item = (AdjustToolItem) AdjustToolAdapter.this.tools.get(AdjustToolAdapter.this.selectedPosition);
                    // This cast throws ClassCastException unless the listener is an AdjustPanel.
                    DegreeSeekBar seekBar = ((AdjustPanel) AdjustToolAdapter.this.listener).degreeSeekBar;
                    float current = item.currentValue;
                    float min = item.minValue;
                    // Each degree is worth half the range divided by 50. For sharpen (0 to 10)
                    // that is 5 / 50 = 0.1, and its start value 0 gives 0 / 0.1 - 50 = -50, the
                    // bar's left end.
                    float max = item.maxValue;
                    // Map the tool's value range min..max onto the seek bar's -50..50 degrees
                    seekBar.setCurrentDegrees((int) ((current - min) / ((max - (min + max) / 2.0f) / 50.0f)) - 50);
                    // Rebinding every row also clears the highlight from the previously selected
                    // row, not only the tapped one.
                    AdjustToolAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Builds the list in a fixed order. Vignette starts at its maximum 0.6 and sharpen at its
     * minimum 0, while the other tools start at the middle of their ranges.
     */
    public AdjustToolAdapter(Context context, AdjustListener listener) {
        this.context = context;
        this.listener = listener;
        this.tools = new ArrayList();
        this.tools.add(new AdjustToolItem(context.getString(R.string.brightness), ContextCompat.getDrawable(context, R.drawable.brightness_), ContextCompat.getDrawable(context, R.drawable.brightness_selected), -1.0f, 0.0f, 1.0f));
        this.tools.add(new AdjustToolItem(context.getString(R.string.contrast), ContextCompat.getDrawable(context, R.drawable.contrast), ContextCompat.getDrawable(context, R.drawable.contrast_selected), 0.5f, 1.0f, 1.5f));
        this.tools.add(new AdjustToolItem(context.getString(R.string.saturation), ContextCompat.getDrawable(context, R.drawable.saturation), ContextCompat.getDrawable(context, R.drawable.saturation_selected), 0.0f, 1.0f, 2.0f));
        this.tools.add(new AdjustToolItem(context.getString(R.string.vignette), ContextCompat.getDrawable(context, R.drawable.vignette), ContextCompat.getDrawable(context, R.drawable.vignette_selected), 0.0f, 0.6f, 0.6f));
        this.tools.add(new AdjustToolItem(context.getString(R.string.sharpen), ContextCompat.getDrawable(context, R.drawable.sharpen), ContextCompat.getDrawable(context, R.drawable.sharpen_selected), 0.0f, 0.0f, 10.0f));
        this.tools.add(new AdjustToolItem(context.getString(R.string.temp), ContextCompat.getDrawable(context, R.drawable.temperature), ContextCompat.getDrawable(context, R.drawable.temperature_selected), -1.0f, 0.0f, 1.0f));
    }

    @Override
    public AdjustToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdjustToolViewHolder(StringUtils.inflate(parent, R.layout.adjust_view_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdjustToolViewHolder toolViewHolder = (AdjustToolViewHolder) holder;
        toolViewHolder.title.setText(((AdjustToolItem) this.tools.get(position)).name);
        ImageView imageView = toolViewHolder.icon;
        // Only the row at selectedPosition gets selectedIcon and a yellow title; every other row
        // gets icon and black text.
        Drawable drawable = this.selectedPosition != position ? ((AdjustToolItem) this.tools.get(position)).icon : ((AdjustToolItem) this.tools.get(position)).selectedIcon;
        imageView.setImageDrawable(drawable);
        TextView textView = toolViewHolder.title;
        if (this.selectedPosition == position) {
            textView.setTextColor(this.context.getResources().getColor(R.color.yellow));
        } else {
            textView.setTextColor(this.context.getResources().getColor(R.color.text_color_black));
        }
    }

    @Override
    public int getItemCount() {
        return this.tools.size();
    }
}
