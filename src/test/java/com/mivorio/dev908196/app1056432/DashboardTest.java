/*
 * Drives the real screens. It covers the dashboard's grid, its share action, navigation from a
 * tile and teardown. It also covers Up on a detail screen and each section's index, and
 * ColumnGridLayoutManager changing its span count on a wide tablet layout.
 */
package com.mivorio.dev908196.app1056432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void dashboardShowsItsSectionsSharesTheAppAndOpensASection() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity dashboard = controller.get();
        RecyclerView grid = dashboard.findViewById(R.id.recycler);
        assertTrue(grid instanceof DetachingRecyclerView);
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        // One child means one section in the class array.
        assertEquals(1, grid.getChildCount());
        TextView tile = (TextView) grid.getChildAt(0);
        // The label comes from the manifest; the raw class name would show only if the lookup
        // failed.
        assertEquals("Beach Photos", tile.getText().toString());

        // clickMenuItem returns true when the menu handled the item, and the chooser is then the
        // next started activity.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent as EXTRA_INTENT, as Intent.createChooser builds it.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Beach Wallpaper"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));

        // The dashboard asks for no interstitial, so Navigator starts the section at once and the
        // shadow records the start.
        tile.performClick();
        assertEquals(Gallery223507.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // Leaving the window drops the adapter and its views.
        controller.pause().stop().destroy();
        // Relies on the DetachingRecyclerView checked above, which clears its adapter on detach.
        assertNull(grid.getAdapter());
    }

    @Test
    public void upFinishesADetailScreenAndTheSectionKnowsItsPlace() {
        Gallery223507_Content viewer = Robolectric.buildActivity(Gallery223507_Content.class).setup().get();
        // The Up flag comes from setupActionBar using isDetailActivity.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // -1 because the viewer is not listed in its class array.
        assertEquals(-1, OptionsMenuHelper.getContentId(viewer));
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());

        // contentId is the gallery's index, 0 as the only entry.
        assertEquals(0, Robolectric.buildActivity(Gallery223507.class).setup().get().contentId);
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-xlarge-mdpi")
    public void spanCountWaitsForTheWidthThenFollowsTheScreenOnATablet() {
        // The activity is built but never set up, because only its context is needed.
        RecyclerView recycler = new RecyclerView(Robolectric.buildActivity(MainActivity.class).get());
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(recycler.getContext(), 2);
        recycler.setLayoutManager(manager);
        // Called by hand because the recycler is never attached to a window.
        manager.onAttachedToWindow(recycler);
        // Before any layout the width is unknown, so the starting count of 2 stays.
        assertEquals(2, manager.getSpanCount());

        // 1800 px wide on a 1200 px screen: 3 columns of 600 come closest to 1200 / 2.
        recycler.layout(0, 0, 1800, 400);
        // The manager reacts to a global layout, so the test dispatches one after giving the
        // recycler its size.
        recycler.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(3, manager.getSpanCount());
    }
}
