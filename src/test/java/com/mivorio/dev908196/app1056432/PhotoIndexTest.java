/*
 * Checks the photo index screen and the thumbnail loading behind it. The first test builds the
 * index and checks its title, theme, the four-cell grid and its spacing, that a thumbnail is
 * decoded from the asset, that rebinding a cell reuses the memory copy, and that a tap starts the
 * viewer at that position. The second test calls ThumbnailRequest.onLoaded directly to show that a
 * result is applied only while the view's tag still names the request's path. The @Before step
 * clears the static ImageCache before each test, so the first load always goes through a request.
 */
package com.mivorio.dev908196.app1056432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    @Before
    public void startWithAnEmptyCache() {
        // A static cache can outlive a single test, so it is reset here. Without the reset, the
        // sea thumbnail could come from memory, and the asynchronous path and tag checks would not
        // be exercised.
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
    }

    @Test
    public void indexShowsSquareThumbnailsFromTheAssetsAndATapOpensTheViewer() throws Exception {
        Gallery223507 index = Robolectric.buildActivity(Gallery223507.class).setup().get();
        assertEquals("Beach Photos", index.getSupportActionBar().getTitle());
        assertEquals(R.style.AppTheme, index.getThemeResId());
        RecyclerView grid = index.findViewById(R.id.recycler);
        assertEquals(4, grid.getChildCount());
        // 4dp between cells, at mdpi.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
        ImageView sea = grid.getChildAt(1).findViewById(R.id.thumbnail);

        // The cache starts empty, so the thumbnail comes through the request once decoded.
        TestSupport.waitFor(() -> sea.getDrawable() != null);
        // A null tag shows the finished request released the view, as onLoaded does in the second
        // test.
        assertNull(sea.getTag());
        // Cells are square: the thumbnail's measured width equals its height.
        assertEquals(sea.getWidth(), sea.getHeight());
        Bitmap bitmap = ((BitmapDrawable) sea.getDrawable()).getBitmap();
        // GlideConfiguration asks for ARGB_8888; Glide 3 would decode a JPEG as RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        // Decoding the same asset directly and comparing the pixel at (10, 10) ties the shown
        // bitmap to sea_thumb.jpg.
        Bitmap asset = BitmapFactory.decodeStream(index.getAssets().open(TestSupport.PHOTO_DIR + "sea_thumb.jpg"));
        assertEquals(asset.getPixel(10, 10), bitmap.getPixel(10, 10));

        // A second bind of the cell is served from memory at once.
        ImageView sunset = grid.getChildAt(2).findViewById(R.id.thumbnail);
        TestSupport.waitFor(() -> sunset.getDrawable() != null);
        // Rebinding cell 1's holder to position 2, whose photo cell 2 already loaded, must set the
        // drawable at once with no waitFor. assertSame then proves the cache hands out the very
        // same drawable object.
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(grid.getChildAt(1)), 2);
        assertSame(sunset.getDrawable(), sea.getDrawable());
        assertNull(sea.getTag());

        grid.getChildAt(3).performClick();
        Intent viewer = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery223507_Content.class.getName(), viewer.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check, not pass as 0.
        assertEquals(3, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void aLoadedThumbnailOnlyGoesToAViewStillWaitingForItsPath() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable loaded = new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // This drawable only marks what the view showed before, so assertSame can tell whether
        // onLoaded replaced it.
        ColorDrawable rebound = new ColorDrawable();
        view.setImageDrawable(rebound);
        view.setTag("b.jpg");
        // The request for a.jpg finishes while the view's tag names b.jpg, as happens when a
        // recycled cell was rebound. Its result must be dropped, leaving both the drawable and the
        // tag untouched.
        new ThumbnailRequest(view, "a.jpg").onLoaded(loaded);
        assertSame(rebound, view.getDrawable());
        assertEquals("b.jpg", view.getTag());

        // When the paths match, the drawable is set and the tag cleared, so a later stale result
        // finds no match.
        new ThumbnailRequest(view, "b.jpg").onLoaded(loaded);
        assertSame(loaded, view.getDrawable());
        assertNull(view.getTag());
    }

}
