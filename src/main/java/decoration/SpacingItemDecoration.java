package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around the items of a horizontal list: top and bottom on every item, the start gap
 * before the first item and the end gap after every item.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int vertical;
    public final int start;
    public final int end;

    public SpacingItemDecoration(int vertical, int start, int end) {
        this.vertical = vertical;
        this.start = start;
        this.end = end;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = vertical;
        outRect.bottom = vertical;
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? start : 0;
        outRect.right = end;
    }
}
