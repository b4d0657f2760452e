/*
 * Checks how AspectRatioImageView measures itself. A 200x100 drawable is scaled to fill the
 * AT_MOST limits inside the padding. Scaling one side derives the other side from the aspect
 * ratio. An ancestor whose id matches parentId caps the size by heightFactor, and without that
 * ancestor only the spec limits it.
 */
package com.mivorio.dev908196.app1056432;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    /** A view showing a 200x100 drawable, measured within the given size. */
    private static AspectRatioImageView measure(String scale, String heightFactor, int padding,
                                                int width, int height) {
        // The attributes say which sides scale, the factor on the ancestor's height and the id of
        // the ancestor to look for.
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.dimensionsToScale, scale)
                        .addAttribute(R.attr.heightFactor, heightFactor)
                        .addAttribute(R.attr.parentId, "@id/pager")
                        .build());
        view.setImageDrawable(new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.setPadding(padding, padding, padding, padding);
        // The pager is never measured or laid out; only its layout params carry 1000x500.
        FrameLayout pager = new FrameLayout(view.getContext());
        pager.setId(R.id.pager);
        pager.setLayoutParams(new FrameLayout.LayoutParams(1000, 500));
        // A page sits in between, so the pager is a grandparent and the lookup must climb more
        // than one level.
        FrameLayout page = new FrameLayout(view.getContext());
        pager.addView(page);
        page.addView(view);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        return view;
    }

    private static void assertMeasured(int width, int height, View view) {
        // Compares one "WxH" string, so a failure shows both sizes at once.
        assertEquals(width + "x" + height, view.getMeasuredWidth() + "x" + view.getMeasuredHeight());
    }

    @Test
    public void scalingBothSidesFitsTheDrawableInsideTheLimitsAndPadding() {
        // Within 400x300 the width is the tighter fit (2x against 3x), so the result is 400x200.
        assertMeasured(400, 200, measure("width|height", "1", 0, 400, 300));
        // 380x280 inside the padding: 1.9 times 200x100, plus 10 on each side.
        assertMeasured(400, 210, measure("width|height", "1", 10, 400, 300));
    }

    @Test
    public void scalingOneSideFollowsTheOther() {
        // Width 300 fixes the scale at 1.5, so the height is 100 x 1.5 = 150 although 1000 is
        // allowed.
        assertEquals(150, measure("width", "1", 0, 300, 1000).getMeasuredHeight());
        // Height 150 fixes the scale at 1.5, so the width is 200 x 1.5 = 300.
        assertEquals(300, measure("height", "1", 0, 1000, 150).getMeasuredWidth());
    }

    @Test
    public void theAncestorWithTheIdLimitsTheSizeByItsFactor() {
        // The pager is 1000x500; half its height leaves 250, so 2.5 times 200x100.
        assertMeasured(500, 250, measure("width|height", "0.5", 0, 2000, 2000));
    }

    @Test
    public void withoutTheAncestorInTheWindowTheSpecAloneLimitsTheSize() {
        // With the pager present, 0.5 of its 500 would cap the height at 250; the steps below
        // remove the pager.
        AspectRatioImageView view = measure("width|height", "0.5", 0, 400, 300);
        ((ViewGroup) view.getParent()).removeView(view);
        // A real window holds the view now, so the lookup searches a live hierarchy that has no
        // view with the pager id.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        // The 400x300 spec alone gives the same 400x200 as with no factor.
        assertMeasured(400, 200, view);
    }
}
