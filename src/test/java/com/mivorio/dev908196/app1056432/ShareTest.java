/*
 * Checks the two share paths and the asset provider behind them. The index shares a content URI
 * that points straight at the asset through FileAssetProvider. The viewer shares a copy under the
 * app's own ".provider" authority and grants read access, and it starts nothing when the copy
 * cannot be written. The last test queries and opens the provider directly for a present and a
 * missing photo. read and sharedIntent are shared helpers: one reads a stream fully and closes it,
 * the other unwraps the chooser and returns the ACTION_SEND inside it.
 */
package com.mivorio.dev908196.app1056432;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The authority is the provider's full class name. A shared asset's URI is this prefix
     * followed by the asset path, with no copy made.
     */
    private static final String ASSETS =
            "content://com.mivorio.dev908196.app1056432.provider.FileAssetProvider/";

    private static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading throws, so a failed test leaves
        // no descriptor open.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static Intent sharedIntent(Intent chooser) {
        // The app wraps its send intent in a chooser, so the real intent is the EXTRA_INTENT
        // extra. Both actions are checked so that a direct send or another action fails here.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void indexSharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery223507 index = Robolectric.buildActivity(Gallery223507.class).setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Grid child 2 holds sunset.jpg, which the expected URI and bytes below refer to.
        TestSupport.chooseFromContextMenu(grid.getChildAt(2), "Share");
        Intent share = sharedIntent(shadowOf(index).getNextStartedActivity());
        Uri photo = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ASSETS + TestSupport.PHOTO_DIR + "sunset.jpg", photo.toString());
        byte[] asset = read(index.getAssets().open(TestSupport.PHOTO_DIR + "sunset.jpg"));
        // Reading the URI through the content resolver must return exactly the asset's bytes.
        assertArrayEquals(asset, read(index.getContentResolver().openInputStream(photo)));
    }

    @Test
    public void viewerSharesACopyOfThePhotoFromALongPress() throws Exception {
        Gallery223507_Content viewer = Robolectric.buildActivity(Gallery223507_Content.class,
                new Intent().putExtra("index_position", 1)).setup().get();
        TestSupport.chooseFromContextMenu(
                viewer.pagerAdapter.fragments.get(1).get().getView().findViewById(R.id.photo), "Share");
        Intent share = sharedIntent(shadowOf(viewer).getNextStartedActivity());
        // Without this flag, the receiving app could not open the copy's URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri copy = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Unlike the index, the viewer's URI has the package name plus ".provider" as its
        // authority, not the asset provider, because it points at a copy.
        assertEquals(viewer.getPackageName() + ".provider", copy.getAuthority());
        byte[] asset = read(viewer.getAssets().open(TestSupport.PHOTO_DIR + "sea.jpg"));
        assertArrayEquals(asset, read(viewer.getContentResolver().openInputStream(copy)));
    }

    @Test
    public void viewerSharesNothingWhenThePhotoCannotBeCopied() throws Exception {
        Gallery223507_Content viewer = Robolectric.buildActivity(Gallery223507_Content.class).setup().get();
        File files = viewer.getFilesDir();
        // Replacing the files directory with a plain file means nothing can be created under it,
        // so the copy must fail. The assertTrue makes sure this setup really took effect.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // A failed copy must not start a share with a broken URI.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void assetProviderDescribesAPhotoAndRefusesAMissingOne() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse(ASSETS + TestSupport.PHOTO_DIR + "palms.jpg");
        long length = resolver.openAssetFileDescriptor(photo, "r").getLength();
        // A positive length shows the provider found and opened the asset.
        assertTrue(length > 0);
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last path segment, the size matches the descriptor's length,
            // and the MIME type comes from the .jpg name.
            assertEquals("palms.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }

        Uri missing = Uri.parse(ASSETS + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // For a missing photo, the query still gives a row, but it has no SIZE column and puts
            // the name in the DATA column.
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            assertTrue(cursor.moveToFirst());
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Opening a missing photo must throw FileNotFoundException with this exact message,
            // not return null.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
