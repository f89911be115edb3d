/*
 * Extends GridLayoutManager so that, on large screens, the number of columns is fitted to the
 * RecyclerView's width. setSpanCount records the requested count as a minimum. When the manager
 * attaches to a window, and at the first global layout if the view had zero width,
 * computeSpanCount turns that minimum into a column count. The result goes straight to the
 * superclass, so the stored minimum stays unchanged. On detach the view reference is cleared, and
 * later computations return the minimum.
 */
package com.mivorio.dev637672.app707940;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Last count passed to setSpanCount; computeSpanCount treats it as the minimum number of
     * columns. Computed counts go to the superclass, so they never raise this minimum.
     */
    protected int spanCount;
    /**
     * Weak, so this manager does not keep the RecyclerView from being garbage collected; it holds
     * null while detached.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);


    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);
        this.recyclerRef = new WeakReference<>(recyclerView);
        // The reference is stored before computing, since computeSpanCount reads the view from
        // recyclerRef.
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerRef = new WeakReference<>(null);
    }

    protected final class GridSpanLayoutListener
            implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public GridSpanLayoutListener(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout()
        {
            // The listener removes itself first, so each registration runs once; if the width is
            // still zero, computeSpanCount registers a new listener. Below API level 16 only the
            // older method name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    protected final int computeSpanCount(int minSpanCount)
    {
        RecyclerView view = this.recyclerRef.get();
        if (view == null) {
            return minSpanCount;
        }
        if (view.getWidth() == 0)
        {
            // not laid out yet; recompute once the width is known
            view.getViewTreeObserver().addOnGlobalLayoutListener(new GridSpanLayoutListener(view));
            return minSpanCount;
        }
        Context context = view.getContext();
        if (ScreenHelper.isLargeScreen(context))
        {
            int width = view.getWidth();
            // Example: a width of 1200, a reference width of 800 and a minimum of 2 give a target
            // of 400. Two columns are 600 wide (delta 200) and three are 400 (delta 0). Four are
            // 300 (delta 100, above the previous 0), so the loop stops and returns 3.
            int targetWidth = ScreenHelper.getReferenceWidth(context) / minSpanCount;

            // pick the column count whose column width is closest to the target width
            int bestCount = minSpanCount;
            int bestDelta = Integer.MAX_VALUE;
            int prevDelta = bestDelta;
            // At most nine counts are tried, from the minimum up to the minimum plus eight; on a
            // tie the smaller count is kept.
            for (int i = 0; i < 9; i++)
            {
                int spanCount = minSpanCount + i;
                int delta = Math.abs(width / spanCount - targetWidth);
                if (delta < bestDelta)
                {
                    bestCount = spanCount;
                    bestDelta = delta;
                }
                else if (delta > prevDelta)
                {
                    break;
                }
                prevDelta = delta;
            }
            return bestCount;
        }
        return minSpanCount;
    }
}
