/*
 * Picks the grid's column count from the RecyclerView it is attached to. On tablets it looks for
 * the count whose column width comes closest to the screen width divided by the requested count;
 * on other devices the requested count is kept. The manager holds only a weak reference to the
 * view between attach and detach. If the view has no width yet, a one-shot global layout listener
 * recomputes the count after layout. Each result goes back through setSpanCount, which also stores
 * it as the next requested count.
 */
package com.mivorio.dev660614.app721450;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
    extends GridLayoutManager
{
    /**
     * Holds the count last given to setSpanCount and is the requested count for every later
     * recompute, including the one from the layout listener.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // The weak reference lets the view be collected while this manager is still referenced.
        // The count is recomputed now because the view may already have a width.
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        // With the reference emptied, computeSpanCount returns the requested count unchanged.
        recyclerViewRef = new WeakReference<>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final int computeSpanCount(int spanCount) {
        int newSpanCount = spanCount;
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            newSpanCount = spanCount;
        } else if (recyclerView.getWidth() == 0) {
            // The width is zero before the first layout pass, so the listener retries afterwards
            // and the requested count is kept for now.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            newSpanCount = spanCount;
        } else {
            Context context = recyclerView.getContext();
            if (!DeviceUtils.isTablet(context)) {
                newSpanCount = spanCount;
            } else {
                int recyclerViewWidth = recyclerView.getWidth();
                // Example: screen 1200 and spanCount 3 give a desired width of 400. A view 900
                // wide gives 900/3=300 (diff 100, best 3), then 900/4=225 (diff 175). That is
                // worse than 100, so 3 is returned. Equal diffs keep the earlier count and the
                // loop goes on.
                int desiredColumnWidth = DeviceUtils.screenWidth(context) / spanCount;
                newSpanCount = spanCount;
                int minDiff = Integer.MAX_VALUE;
                int lastDiff = Integer.MAX_VALUE;
                int offset = 0;
                int bestMatch = spanCount;
                // Try up to nine column counts from the given one and keep the one whose
                // column width comes closest to the desired width; stop once it gets worse.
                while (offset < 9) {
                    int currSpanCount = spanCount + offset;
                    int diff = Math.abs((recyclerViewWidth / currSpanCount) - desiredColumnWidth);
                    if (diff < minDiff) {
                        minDiff = diff;
                        bestMatch = currSpanCount;
                    } else {
                        if (diff > lastDiff) {
                            newSpanCount = bestMatch;
                            return newSpanCount;
                        }
                    }

                    offset++;
                    lastDiff = diff;
                }
                newSpanCount = bestMatch;
            }
        }
        return newSpanCount;
    }

    protected final class SpanCountListener
        implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Removing itself first makes the listener run once. API levels before Jelly Bean only
         * have the older method name.
         */
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
        }
    }

    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
}
