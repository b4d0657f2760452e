/*
 * Checks "Set as wallpaper" from the index and from the viewer. Both ask for
 * WRITE_EXTERNAL_STORAGE with request code 2. After a grant, the photo is copied into
 * Pictures/Beach Wallpaper under the next free name, a media scan is broadcast for the copy, and
 * an ATTACH_DATA chooser is started. When that chooser cannot be started, the index opens an
 * ACTION_SET_WALLPAPER activity instead, and the viewer sets the wallpaper itself. The viewer then
 * shows one toast for its own change only.
 */
package com.mivorio.dev908196.app1056432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The requested permission, passed both to the grant calls and to onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** After a grant: the copy is made, scanned and offered through an ATTACH_DATA chooser. */
    private static void assertWallpaperOffered(Activity activity, String fileName, long length) {
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Beach Wallpaper/" + fileName);
        // An equal length to the asset shows the whole file was copied.
        assertEquals(length, copy.length());
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The scan must be the most recent broadcast, sent after the copy was written.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy).getPath(), scan.getData().getPath());
        // getNextStartedActivity removes the intent it returns, so later checks see only newer
        // starts.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data must be a MediaStore images content URI, not a file URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void indexAsksForStorageThenCopiesThePhotoAndOffersItAsWallpaper() throws Exception {
        Gallery223507 index = Robolectric.buildActivity(Gallery223507.class).setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Grid child 1 is sea.jpg, whose asset length is compared below.
        TestSupport.chooseFromContextMenu(grid.getChildAt(1), "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Under Robolectric the permission request itself shows as a started activity. It is taken
        // off the queue here so the assertNull below tests only the app's reaction.
        shadowOf(index).getNextStartedActivity(); // the system's permission screen

        // A cancelled or denied request does nothing.
        index.onRequestPermissionsResult(2, STORAGE, new int[0]);
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());

        long length = index.getAssets().openFd(TestSupport.PHOTO_DIR + "sea.jpg").getLength();
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertWallpaperOffered(index, "wallpaper.jpg", length);

        // Once granted, the menu goes on at once, and the next copy takes the next free name.
        shadowOf(index.getApplication()).grantPermissions(STORAGE);
        TestSupport.chooseFromContextMenu(grid.getChildAt(1), "Set as wallpaper");
        // wallpaper.jpg already exists from the first grant, so the second copy is named
        // wallpaper1.jpg.
        assertWallpaperOffered(index, "wallpaper1.jpg", length);

        // With no chooser to start, another app's wallpaper setter is opened instead.
        ResolveInfo setter = new ResolveInfo();
        setter.activityInfo = new ActivityInfo();
        setter.activityInfo.packageName = "com.example.wallpapers";
        setter.activityInfo.name = "com.example.wallpapers.Setter";
        shadowOf(index.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), setter);
        // With activity checking on, starting an intent that no activity resolves throws. The
        // chooser then fails, and only the registered ACTION_SET_WALLPAPER handler can be started.
        shadowOf(index.getApplication()).checkActivities(true);
        TestSupport.chooseFromContextMenu(grid.getChildAt(1), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    public void viewerExplainsThePermissionThenSetsTheWallpaperItself() throws Exception {
        Gallery223507_Content viewer = Robolectric.buildActivity(Gallery223507_Content.class,
                new Intent().putExtra("index_position", 3)).setup().get();
        // A true rationale flag makes the viewer explain the permission in a dialog before it
        // asks.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button is what sends the actual permission request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        shadowOf(viewer).getNextStartedActivity(); // the system's permission screen
        long length = viewer.getAssets().openFd(TestSupport.PHOTO_DIR + "palms.jpg").getLength();
        viewer.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // Each test starts with an empty Pictures folder, so this first copy is again
        // wallpaper.jpg. Position 3 is palms.jpg.
        assertWallpaperOffered(viewer, "wallpaper.jpg", length);

        // With no chooser to start, the photo goes straight to the WallpaperManager; only that
        // change, not one made elsewhere, gets the success toast.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // This change was not made by the app, so it gets no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        // The chooser now cannot start, so this grant leads the viewer to set the wallpaper
        // through WallpaperManager.
        shadowOf(viewer.getApplication()).checkActivities(true);
        viewer.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts after the app's own change give exactly one toast, so only one
        // change is matched to it.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
