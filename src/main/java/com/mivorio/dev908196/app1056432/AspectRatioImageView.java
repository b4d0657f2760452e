/*
 * Measures an ImageView so its drawable keeps its aspect ratio. The constructor reads flag bits,
 * an ancestor id and two factors from styled attributes once. onMeasure starts from the space the
 * measure specs offer minus padding, may shrink it to a fraction of the matching ancestor's size,
 * then replaces one or both specs with EXACTLY sizes derived from the drawable's intrinsic size
 * before handing them to ImageView.
 */
package com.mivorio.dev908196.app1056432;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that scales its width, its height or both so that the drawable
 * keeps its aspect ratio. The available size can optionally be limited to a
 * fraction of an ancestor view's size.
 */
public class AspectRatioImageView extends ImageView {

    /**
     * Set from bit 1 of the flag attribute; when set alone, the offered width is kept and the
     * height is derived from it.
     */
    private final boolean scaleWidth;
    /**
     * Set from bit 2; when set alone, the offered height is kept and the width is derived. With
     * both bits (value 3) the drawable is fitted inside both limits.
     */
    private final boolean scaleHeight;
    /**
     * -1 when the attribute is absent, which turns off the ancestor lookup.
     */
    private final int parentId;
    private final double widthFactor;
    private final double heightFactor;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs,
                                int defaultStyle) {
        super(context, attrs, defaultStyle);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AspectRatioImageView, defaultStyle, 0);
        // Styleable index 0 is a flag value: 1 sets scaleWidth, 2 sets scaleHeight, 3 sets both
        // and 0 neither.
        int dim = a.getInt(0, 0);
        this.scaleWidth = ((dim & 1) == 1);
        this.scaleHeight = ((dim & 2) == 2);
        this.parentId = a.getResourceId(2, -1);
        this.widthFactor = a.getFloat(3, 1f);
        this.heightFactor = a.getFloat(1, 1f);
        // The TypedArray must be recycled once read; every value is already copied into final
        // fields.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        double maxWidth = widthSize - horizontalPadding;
        double maxHeight = heightSize - verticalPadding;

        // With both factors at 1 no ancestor limit applies at all, even when an id is set.
        if (parentId != -1 && (widthFactor != 1 || heightFactor != 1)) {
            View parent = (View) getParent();
            while (parent != null) {
                if (parent.getId() == parentId) {
                    ViewGroup.LayoutParams params = parent.getLayoutParams();
                    if (params != null) {
                        // A positive layout width is a fixed pixel size and is used directly;
                        // MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to the
                        // ancestor's last measured width. Example: parent width 1000, widthFactor
                        // 0.5 and padding 20 give availableWidth 480.
                        double parentWidth = (params.width > 0) ? params.width : parent.getMeasuredWidth();
                        double availableWidth = (parentWidth * widthFactor) - horizontalPadding;
                        double availableHeight;
                        if (params.height > 0) {
                            availableHeight = (params.height * heightFactor) - verticalPadding;
                        } else {
                            availableHeight = (parent.getMeasuredHeight() * heightFactor) - verticalPadding;
                        }
                        // A limit only ever lowers the maximum, and a non-positive result (padding
                        // larger than the scaled size) is ignored.
                        if (availableWidth > 0 && maxWidth > availableWidth) {
                            maxWidth = availableWidth;
                        }
                        if (availableHeight > 0 && maxHeight > availableHeight) {
                            maxHeight = availableHeight;
                        }
                    }
                    // Stops at the first ancestor with the id, whether or not it had layout
                    // params.
                    break;
                } else {
                    // The top view's parent is not a View, which ends the climb.
                    parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
                }
            }
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {

            if (scaleWidth && scaleHeight) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // Takes the smaller ratio so both sides fit. Example: intrinsic 400x300 with
                    // maxWidth 480 and maxHeight 300 gives ratios 1.2 and 1.0, so 1.0 and a
                    // 400x300 size plus padding. Adding 0.5 before the int cast rounds to nearest.
                    // Math.abs keeps the ratio positive when padding exceeds the spec size.
                    double result = Math.min(Math.abs(maxWidth / intrinsicWidth), Math.abs(maxHeight / intrinsicHeight));
                    int width = (int) (result * intrinsicWidth + 0.5) + horizontalPadding;
                    int height = (int) (result * intrinsicHeight + 0.5) + verticalPadding;
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            } else if (scaleWidth) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                if (intrinsicWidth > 0) {
                    double intrinsicHeight = drawable.getIntrinsicHeight();
                    // Only the height spec changes; the width spec passes through as given.
                    // Example: maxWidth 480 and a 400x300 drawable give 480*300/400 = 360 plus
                    // vertical padding.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            (int) ((maxWidth * intrinsicHeight) / intrinsicWidth + 0.5) + verticalPadding,
                            MeasureSpec.EXACTLY);
                }
            } else if (scaleHeight) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    double intrinsicWidth = drawable.getIntrinsicWidth();
                    // Mirror of the width case: maxHeight 300 with a 400x300 drawable gives a
                    // width of 400 plus horizontal padding.
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                            (int) ((maxHeight * intrinsicWidth) / intrinsicHeight + 0.5) + horizontalPadding,
                            MeasureSpec.EXACTLY);
                }
            }

        }
        // With no drawable, or one without a positive intrinsic size, the original specs reach
        // ImageView unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
