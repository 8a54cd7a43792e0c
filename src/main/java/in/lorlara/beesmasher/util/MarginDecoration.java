package in.lorlara.beesmasher.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid: each cell gets the horizontal and vertical margin, and the outer
 * edges of the grid only when includeEdge is set.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int horizontal, vertical;
    private boolean includeEdge;

    public MarginDecoration(int horizontal, int vertical, boolean includeEdge) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.set(horizontal, vertical, horizontal, vertical);
        if (!includeEdge) {
            if (column == 0) outRect.left = 0;
            if (column == spanCount - 1) outRect.right = 0;
            if (position < spanCount) outRect.top = 0;
        }
    }
}
