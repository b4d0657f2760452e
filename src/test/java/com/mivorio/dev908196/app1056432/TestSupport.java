/*
 * Gives the tests the asset folder that holds the photos, plus two helpers: one polls until
 * asynchronous work shows a result, the other drives a context menu through the dialog it opens.
 */
package com.mivorio.dev908196.app1056432;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** What the tests do as a user would: wait for the app, pick from a context menu. */
final class TestSupport {

    /**
     * Asset subfolder holding the photos. Tests join it with a file name both for
     * AssetManager.open and for provider URIs.
     */
    static final String PHOTO_DIR = "Gallery223507/gallery_1056432_908196_223507/";

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; Glide decodes on its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling the main looper plus a 10 ms sleep, about five seconds in
        // all. Idling runs the callbacks that background decoding posted back to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After a timeout this fails the test instead of letting it go on with an unloaded view.
        assertTrue(condition.getAsBoolean());
    }

    /** Long-presses the view and picks the context menu item with the given title. */
    static void chooseFromContextMenu(View view, String title) {
        // performLongClick is true only if a listener handled the press, so a view without a
        // context menu fails here.
        assertTrue(view.performLongClick());
        // The context menu appears as the latest dialog, an AlertDialog whose list rows are the
        // menu items.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Each row's toString is compared, which for a menu item is its title.
            if (title.equals(items.getItemAtPosition(i).toString())) {
                // The click needs no row view, so null is passed, with position i as both position
                // and id.
                items.performItemClick(null, i, i);
                // Idling lets the selection's posted work run before the caller checks started
                // activities or dialogs.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no context menu item " + title);
    }
}
