/*
 * Grid layout manager that can raise its span count on tablets. Attaching to a RecyclerView stores
 * a weak reference and recomputes the count. If the view has no width yet, a one-shot layout
 * listener repeats the computation after the first layout pass. The setSpanCount override keeps
 * the spanCount field equal to the count in use, and that count is the minimum for the next
 * computation.
 */
package com.mivorio.dev908196.app1056432;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager that adjusts its span count to the width of the
 * attached RecyclerView. On large screens it tries spanCount up to
 * spanCount+8 spans and picks the one whose column width is closest to
 * the screen width divided by spanCount.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Held strongly, but only until the listener removes itself on its first layout callback.
         */
        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists only from API 16; older releases use the
            // deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(
                    computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }

    }

    /**
     * Weak so the manager does not keep a detached RecyclerView alive; it is emptied again on
     * detach, and computeSpanCount then returns its argument.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * The result is never below minCount, because the search starts at minCount and only moves
     * upward.
     */
    protected final int computeSpanCount(int minCount) {
        RecyclerView view = recyclerRef.get();
        if (view == null) {
            return minCount;
        }
        // A zero width means layout has not happened yet. Each such call adds another listener,
        // and each listener removes itself after it fires.
        if (view.getWidth() == 0) {
            // Need to wait for view to draw so that we can specify a
            // valid width.
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new GlobalLayoutListener(view));
            return minCount;
        }
        Context context = view.getContext();
        if (ScreenUtils.isTablet(context)) {
            int tries = 0;
            int bestSpanCount = minCount;
            int bestDiff = Integer.MAX_VALUE;
            int oldDiff = Integer.MAX_VALUE;
            // Tries minCount through minCount+8 spans and keeps the one whose column width is
            // closest to screen width / minCount, stopping once the difference grows. Example:
            // screen 1200, view 1800, minCount 3, target 400: 3 spans give 600 (diff 200), 4 give
            // 450 (50), 5 give 360 (40), 6 give 300 (100, above 40), so 5 is returned.
            for (int spans = minCount; tries < 9; ++spans) {
                int colWidth = view.getWidth() / spans;
                int diff = Math.abs(colWidth - (ScreenUtils.getScreenWidth(
                        context) / minCount));
                if (diff < bestDiff) {
                    bestSpanCount = spans;
                    bestDiff = diff;
                } else if (diff > oldDiff) {
                    return bestSpanCount;
                }
                ++tries;
                oldDiff = diff;
            }
            return bestSpanCount;
        }
        return minCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recycler) {
        super.onAttachedToWindow(recycler);
        this.recyclerRef = new WeakReference<>(recycler);
        setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view,
                                     RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Stored after super so a later computation starts from the count actually set.
        this.spanCount = spanCount;
    }

}
