/*
 * Lays out children left to right and wraps to a new line when the next child would pass the width
 * left after horizontal padding. onMeasure runs the same wrapping to add up the widest line and
 * the sum of line heights. onLayout rebuilds the lines, lineHeights and lineStarts lists and then
 * places each child from them. The view's gravity shifts each line sideways and the whole block
 * vertically. A child's own LayoutParams.gravity moves it within its line. The layout-params
 * overrides make sure every child carries a FlowLayout.LayoutParams, which both passes cast to
 * without checking.
 */
package com.nortator.tvmgr.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.tvmgr.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {

    /**
     * Defaults to top-start on API 14 and later, and to top-left below it.
     */
    private int gravity = Gravity.TOP | (hasStartGravitySupport() ? Gravity.START : Gravity.LEFT);

    /**
     * These three lists are parallel and hold one entry per line. They are scratch state, cleared
     * and refilled on every onLayout, so they are valid only during that pass.
     */
    private final List<List<View>> lines = new ArrayList<List<View>>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineStarts = new ArrayList<Integer>();

    public FlowLayout(final Context context) {
        this(context, null);
    }

    public FlowLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyleAttr, 0);
        try {
            // Index 0 is the first attribute of the FlowLayout styleable. The default of -1 and a
            // value of 0 both fail the check below, so the field default is kept.
            final int layoutGravity = a.getInt(0, -1);
            if (layoutGravity > 0) {
                setGravity(layoutGravity);
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The wrap limit excludes horizontal padding. Padding is added back to the result once,
        // after the loop.
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        // Vertical padding is counted up front, and each finished line adds its height on top.
        int height = getPaddingTop() + getPaddingBottom();

        int lineWidth = 0;
        int lineHeight = 0;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            final boolean lastChild = i == childCount - 1;

            // A GONE child takes no space. If it is the last child, the open line still has to be
            // closed here, because the close at the end of the loop is never reached for it.
            if (child.getVisibility() == View.GONE) {
                if (lastChild) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight;
                }
                continue;
            }

            // This first measurement is replaced by the explicit child.measure call below, whose
            // specs follow the rules that come next.
            measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, height);

            final FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();

            int childWidthMode;
            int childWidthSize;

            // A MATCH_PARENT width spans the whole inner width minus the child's margins, so such
            // a child fills a line by itself.
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = sizeWidth - (lp.leftMargin + lp.rightMargin);
            } else if (lp.width >= 0) {
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = lp.width;
            } else {
                // A WRAP_CONTENT width may use up to the full inner width. If the parent width is
                // unspecified, the child's width is left unbounded as well.
                childWidthMode = modeWidth == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;
                childWidthSize = modeWidth == MeasureSpec.UNSPECIFIED ? 0 : sizeWidth;
            }

            int childHeightMode;
            int childHeightSize;

            // A MATCH_PARENT height gets AT_MOST here. onLayout measures it again to the exact
            // line height once the lines are known.
            if (lp.height >= 0) {
                childHeightMode = MeasureSpec.EXACTLY;
                childHeightSize = lp.height;
            } else if (modeHeight == MeasureSpec.UNSPECIFIED) {
                childHeightMode = MeasureSpec.UNSPECIFIED;
                childHeightSize = 0;
            } else {
                childHeightMode = MeasureSpec.AT_MOST;
                childHeightSize = sizeHeight;
            }

            child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode),
                    MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode));

            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Wrapping happens only when the width is bounded. Example: an inner width of 300 and
            // three children 120 wide. The third child makes 360 > 300, so line one closes at 240
            // and line two starts at 120, which gives a measured content width of 240. A first
            // child wider than the limit closes an empty line of height 0 and starts a new line by
            // itself.
            if (modeWidth != MeasureSpec.UNSPECIFIED && lineWidth + childWidth > sizeWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last visible child closes the open line, so its width and height are counted.
            if (lastChild) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        width += getPaddingLeft() + getPaddingRight();

        // EXACTLY reports the spec width or sizeHeight. Other modes report the content size, which is
        // not clamped to an AT_MOST limit.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : width,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }

    /**
     * Runs after onMeasure. It repeats the wrapping against the final width, groups children into
     * lines and then positions them. The lines are stored first because gravity needs each line's
     * total width and the block's total height before any child is placed.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        lines.clear();
        lineHeights.clear();
        lineStarts.clear();

        // Like onMeasure, this pass wraps against the width minus horizontal padding.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // This is the full height including padding, and vertical gravity is measured against it.
        final int height = getHeight();

        int currentHeight = getPaddingTop();

        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<View>();

        float horizontalGravityFactor;
        // START and END carry the LEFT and RIGHT bits under HORIZONTAL_GRAVITY_MASK, so they land
        // in the LEFT and RIGHT cases, with no mirroring for right-to-left layouts.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                horizontalGravityFactor = 0;
                break;

            case Gravity.CENTER_HORIZONTAL:
                horizontalGravityFactor = .5f;
                break;

            case Gravity.RIGHT:
                horizontalGravityFactor = 1;
                break;

            default:
                horizontalGravityFactor = 0;
                break;
        }

        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            final FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();

            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

            // Unlike onMeasure, this check does not look at the measure mode. A first child wider
            // than the line adds an empty line entry, which has no children to place.
            if (lineWidth + childWidth > width) {
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                lineStarts.add((int) (horizontalGravityFactor * (width - lineWidth)) + getPaddingLeft());

                currentHeight += lineHeight;

                lineHeight = 0;
                lineWidth = 0;
                lineViews = new ArrayList<View>();
            }

            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineViews.add(child);
        }
        // The line still open after the loop is always added. With no visible children, the lists
        // hold a single empty line.
        lineHeights.add(lineHeight);
        lines.add(lineViews);
        lineStarts.add((int) (horizontalGravityFactor * (width - lineWidth)) + getPaddingLeft());

        currentHeight += lineHeight;

        // currentHeight is the top padding plus every line height, without the bottom padding.
        // Example: a height of 500, top padding 10 and lines of 100 and 80 give currentHeight 190.
        // Centering shifts everything by (500 − 190) / 2 = 155, and bottom gravity shifts it by
        // 310. Top gravity leaves the shift at 0.
        int verticalGravityMargin = 0;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                verticalGravityMargin = (height - currentHeight) / 2;
                break;

            case Gravity.BOTTOM:
                verticalGravityMargin = height - currentHeight;
                break;
        }

        final int numLines = lines.size();

        int left;
        int top;
        int right;
        int bottom;
        int lineMargin;

        top = getPaddingTop();

        for (int i = 0; i < numLines; i++) {
            lineHeight = lineHeights.get(i);

            lineViews = lines.get(i);

            int childCount = lineViews.size();

            left = lineStarts.get(i);

            for (int j = 0; j < childCount; j++) {
                final View child = lineViews.get(j);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                final FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();

                // Children that match the parent's height are measured again so their height
                // equals the line height minus their vertical margins. Their width follows the
                // same rules as in onMeasure, except a wrap-content width is always AT_MOST the
                // inner width.
                if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    int childWidthMode;
                    int childWidthSize;

                    if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        childWidthMode = MeasureSpec.EXACTLY;
                        childWidthSize = width - lp.leftMargin - lp.rightMargin;
                    } else if (lp.width >= 0) {
                        childWidthMode = MeasureSpec.EXACTLY;
                        childWidthSize = lp.width;
                    } else {
                        childWidthMode = MeasureSpec.AT_MOST;
                        childWidthSize = width;
                    }

                    child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode),
                            MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
                }

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                lineMargin = 0;

                int verticalChildGravity = lp.gravity;

                if (Gravity.isVertical(verticalChildGravity)) {
                    switch (verticalChildGravity) {
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            lineMargin = (lineHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;

                        case Gravity.BOTTOM:
                            lineMargin = lineHeight - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                    }
                }

                right = left + childWidth;
                bottom = top + lineMargin + childHeight + lp.topMargin;

                // The child's box is shifted by its left and top margins, its offset within the
                // line and the block-wide vertical gravity offset. Width and height stay as
                // measured.
                child.layout(left + lp.leftMargin,
                        top + lp.topMargin + lineMargin + verticalGravityMargin,
                        right + lp.leftMargin,
                        bottom + verticalGravityMargin);

                // The next child starts after this child's width and both of its margins, which
                // matches how line widths were added up.
                left += childWidth + lp.leftMargin + lp.rightMargin;
            }
            // Lines are stacked from the top padding. Vertical gravity is applied to each child,
            // not to this running value.
            top += lineHeight;
        }
    }

    /**
     * This goes through the ViewGroup.LayoutParams constructor, so only width and height carry
     * over. Margins start at zero and gravity starts at -1.
     */
    protected FlowLayout.LayoutParams convertLayoutParams(final ViewGroup.LayoutParams p) {
        return new FlowLayout.LayoutParams(p);
    }

    public FlowLayout.LayoutParams createLayoutParams(final AttributeSet attrs) {
        return new FlowLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * A child added without params fills the full width, so it takes a line by itself, and it
     * fills that line's height.
     */
    protected FlowLayout.LayoutParams createDefaultLayoutParams() {
        return new FlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(final android.view.ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    /**
     * Returning false for any other params type makes addView convert them through
     * generateLayoutParams. That keeps the unchecked casts in onMeasure and onLayout from failing.
     */
    @Override
    protected boolean checkLayoutParams(final android.view.ViewGroup.LayoutParams p) {
        return p instanceof FlowLayout.LayoutParams;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            // A value with no horizontal part gets START (LEFT below API 14), and a value with no
            // vertical part gets TOP. That way the switches in onLayout always find a defined
            // axis.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= hasStartGravitySupport() ? Gravity.START : Gravity.LEFT;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;

            // The layout is requested again only when the value passed in differs from the stored
            // one.
            requestLayout();
        }
    }

    public int getGravity() {
        return gravity;
    }

    private static boolean hasStartGravitySupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static class LayoutParams extends MarginLayoutParams {

        /**
         * -1 means the child has no gravity of its own and stays at the top of its line.
         */
        public int gravity = -1;


        public LayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);

            // Index 0 of the FlowLayout_Layout styleable supplies the child's gravity. A missing
            // attribute leaves it at -1.
            final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {
                gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(final int width, final int height) {
            super(width, height);
        }

    }

}
