package com.weltario.kalinba.view.recy;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of 8dp between the cells of a grid (or the rows of a list): between columns and,
 * along the orientation, between rows, with none at the outer edges.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final int mOrientation;

    public GridItemDecoration(Context context, int orientation) {
        mSpace = (int) (8 * context.getResources().getDisplayMetrics().density);
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        int across = column * mSpace / spanCount;
        int acrossEnd = mSpace - (column + 1) * mSpace / spanCount;
        int along = position >= spanCount ? mSpace : 0;
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(across, along, acrossEnd, 0);
        } else {
            outRect.set(along, across, 0, acrossEnd);
        }
    }
}
