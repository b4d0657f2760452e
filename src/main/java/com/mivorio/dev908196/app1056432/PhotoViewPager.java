/*
 * A ViewPager with a public slot for the current page view and a named method for changing pages.
 */
package com.mivorio.dev908196.app1056432;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    /**
     * The page view in use; the screen clears it when another page is selected.
     */
    public View currentView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void moveToPage(int page, boolean animate) {
        // Delegates to setCurrentItem; passing false jumps straight to the page with no scroll.
        setCurrentItem(page, animate);
    }
}
