/*
 * Checks the full-screen viewer. It opens at the position passed in "index_position", with its
 * theme and page margin, and each page shows the photo's title and caption. The pager turns pages,
 * and the captions menu item hides captions on every live page. The test recreates the activity to
 * show that both the current page and the hidden state survive. The helpers read a page's views
 * through the pager adapter's fragments and count attached pages whose text is visible.
 */
package com.mivorio.dev908196.app1056432;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private static View page(Gallery223507_Content viewer, int position) {
        // Fragments are kept by position. get() reaches the fragment, and its view is the page's
        // root.
        return viewer.pagerAdapter.fragments.get(position).get().getView();
    }

    private static String text(View page, int id) {
        View view = page.findViewById(id);
        // A hidden view gives null rather than its stale text, so callers can use one null check
        // for "not shown".
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /** Live pages that show their title or caption. */
    private static int captionsShown(Gallery223507_Content viewer) {
        int shown = 0;
        // Only pages attached to the pager are counted: the current one and the neighbours it
        // keeps.
        for (int i = 0; i < viewer.pager.getChildCount(); i++) {
            View page = viewer.pager.getChildAt(i);
            if (text(page, R.id.title) != null || text(page, R.id.caption) != null) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void viewerOpensAtThePositionPagesOnAndTogglesCaptionsAcrossARotation() throws Exception {
        ActivityController<Gallery223507_Content> controller = Robolectric.buildActivity(
                Gallery223507_Content.class, new Intent().putExtra("index_position", 2)).setup();
        Gallery223507_Content viewer = controller.get();
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
        // 16 pixels between pages, which is also 16dp at the default mdpi density.
        assertEquals(16, viewer.pager.getPageMargin());
        assertEquals(2, viewer.pager.getCurrentItem());
        View sunset = page(viewer, 2);
        assertEquals("Sunset", text(sunset, R.id.title));
        assertEquals("The sun going down over the bay", text(sunset, R.id.caption));
        ImageView photo = sunset.findViewById(R.id.photo);
        // The sunset photo must load before the test turns the page.
        TestSupport.waitFor(() -> photo.getDrawable() != null);

        viewer.pager.setCurrentItem(1);
        // Idling completes the page switch and any work it posted before the new page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sea", text(page(viewer, 1), R.id.title));

        // The captions item hides the captions of the current page and of the other live ones.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Zero here means the toggle reached the neighbouring live pages, not only the current
        // one.
        assertEquals(0, captionsShown(viewer));

        // A rotation re-makes the pages, which keep the state the user chose.
        controller.recreate();
        viewer = controller.get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(0, captionsShown(viewer));
        // Toggling again after the rotation shows page 1's caption, so the restored hidden state
        // is still live rather than a one-off layout.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals("Clear water by the shore", text(page(viewer, 1), R.id.caption));
    }
}
