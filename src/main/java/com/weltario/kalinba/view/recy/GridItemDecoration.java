package com.weltario.kalinba.view.recy;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The divider between the rows of a list: the drawable given to setDrawable, as tall (or, across,
 * as wide) as its intrinsic size, between each pair of items.
 */
public class GridItemDecoration extends DividerItemDecoration {

    public GridItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
