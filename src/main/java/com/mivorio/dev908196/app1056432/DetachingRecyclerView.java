/*
 * RecyclerView that drops its adapter when detached from the window and recycles the existing item
 * views, so a detached list holds no adapter until one is set again.
 */
package com.mivorio.dev908196.app1056432;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        swapAdapter(/* adapter */null, /* removeAndRecycleExistingViews */true);
    }

}
