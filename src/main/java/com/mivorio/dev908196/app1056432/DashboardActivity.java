/*
 * Abstract activity base that sets up the action bar, ads and options menu. Subclasses decide
 * through hidesActionBar and shouldShowAds. onCreate either hides the title or records where this
 * class appears in getActivityClasses. The menu adds an always-visible share action, and items
 * other than share go to OptionsMenuHelper.
 */
package com.mivorio.dev908196.app1056432;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Stays -1 when the action bar is hidden, because the lookup then never runs.
     */
    int classIndex = -1;

    private ImageView headerImage;

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        } else if (classIndex == -1) {
            // Find the position of this activity class in the list of
            // activity names; stays -1 when it is not listed.
            String[] classNames = getActivityClasses();
            String className = getClass().getName();
            // Entries are names relative to the application package, so only activity classes
            // directly in that package can match; an entry "Foo" matches <package>.Foo.
            String packageName = getPackageName() + ".";
            for (int i = 0, length = classNames.length; i < length; ++i) {
                if (className.equals(packageName + classNames[i])) {
                    classIndex = i;
                    break;
                }
            }
        }

        // Expects a LinearLayout with id contentAdLayout to be in the layout by now. AdLoader.init
        // below runs whether or not a banner is shown.
        if (shouldShowAds()) {
            LinearLayout adLayout = (LinearLayout) findViewById(
                    R.id.contentAdLayout);
            AdLoader.showBanner(this, adLayout, AdSettings.Placement.CONTENT);
        }
        AdLoader.init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after the inflated items and shown as an action bar icon at all times.
        MenuItem shareItem = menu.add(0, R.id.share, 0,
                R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    protected abstract boolean hidesActionBar();

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(AppFlags.createShareIntent(this));
            return true;
        }

        // Share is handled above; everything else goes to OptionsMenuHelper, and the superclass
        // sees the item only when the helper returns false.
        return OptionsMenuHelper.handleItem(this, item)
                || super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldShowAds();

}
