/*
 * Supplies a RecyclerView with a fixed, ordered row of editing tools, each made of a label, an
 * icon and a tool id. The constructor fills items once from string and drawable resources.
 * onBindViewHolder copies the label and icon of the item at a position into a row inflated from
 * row_piece_tools. Each holder's click listener looks up the item at its current layout position
 * and passes that item's toolId to the listener, which has to be a MainActivity.
 */
package com.landeren.photo.editphoto;

import common.StringUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.story.storymaker.R;

import java.util.ArrayList;

public final class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolViewHolder> {
    public ArrayList<ToolItem> items = new ArrayList<>();
    public ToolListener listener;
    /**
     * ToolListener declares nothing, and the click handler casts listener to MainActivity to call
     * onToolSelected, so any other implementation fails with a ClassCastException on the first
     * tap.
     */
    public interface ToolListener {
    }

    public static final class ToolItem{
        public String label;
        public int iconRes;
        public int toolId;
        public ToolItem(String label,int iconRes,int toolId){
            this.label=label;
            this.iconRes=iconRes;
            this.toolId=toolId;
        }
    }

    /**
     * The add order is the on-screen order, but toolId does not follow it: the first row carries
     * 12 and the second carries 2, so a receiver must switch on toolId, not on position.
     */
    public ToolsAdapter(Context context, ToolListener listener) {
        this.listener=listener;
        items.add(new ToolItem(context.getString(R.string.change), R.drawable.replace,12));
        items.add(new ToolItem(context.getString(R.string.filter), R.drawable.effectunselected, 2));
        items.add(new ToolItem(context.getString(R.string.Adjust), R.drawable.ic_adjust_two, 5));
        items.add(new ToolItem(context.getString(R.string.Light_Fx), R.drawable.themeunselected, 7));
        items.add(new ToolItem(context.getString(R.string.overlaye), R.drawable.overlay, 8));
        items.add(new ToolItem(context.getString(R.string.text), R.drawable.textsunelected, 3));
        items.add(new ToolItem(context.getString(R.string.stickers), R.drawable.stickerunselected, 4));
        items.add(new ToolItem(context.getString(R.string.blur), R.drawable.blur, 9));
        items.add(new ToolItem(context.getString(R.string.save_sticker), R.drawable.save_sticker, 10));
        items.add(new ToolItem(context.getString(R.string.watermark), R.drawable.icon_watermark, 11));
    }

    @Override
    public final ToolsAdapter.ToolViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = StringUtils.inflate(parent, R.layout.row_piece_tools, parent, false);

        return new ToolsAdapter.ToolViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(ToolsAdapter.ToolViewHolder viewHolder, int position) {
        ToolItem item = items.get(position);

        viewHolder.txtTool.setText(item.label);
        viewHolder.imgToolIcon.setImageResource(item.iconRes);
    }

    public final class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgToolIcon;
        public TextView txtTool;

        public ToolViewHolder(View itemView) {
            super(itemView);
            imgToolIcon = (ImageView) itemView.findViewById(R.id.imgToolIcon);
            txtTool = (TextView) itemView.findViewById(R.id.txtTool);

            // getLayoutPosition is read when the tap happens, so a recycled holder reports the
            // item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ((MainActivity) listener).onToolSelected(items.get(getLayoutPosition()).toolId);
                }
            });
        }
    }
}
