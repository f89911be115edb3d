/*
 * Insets every cell equally on all four sides, so two neighbours end up a full spacing apart and
 * the grid's outer edge gets half of it.
 */
package com.mivorio.dev637672.app707940;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between grid cells: half the given dp on each side of a cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(Context context, float dp) {
        // The value is converted from dp to px, halved and rounded, so 8 dp at density 2.0 gives
        // 16 px and 8 px per side.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
