/*
 * Shows or hides a left and a right arrow image depending on whether the scroller is wider than
 * the screen and whether it sits at either end of its range. init stores the views, the activity
 * and the screen width, and must run before any scroll or updateArrows call, since both use the
 * activity without a null check. updateArrows judges by this view's measured width, while
 * onScrollChanged judges by contentView's laid-out width.
 */
package com.nortator.tvmgr.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View contentView;
    private Activity activity;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private int screenWidth = 0;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(View layout, ImageView leftArrow, ImageView rightArrow ,Activity activity) {
        this.activity = activity;
        this.contentView = layout;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        DisplayMetrics dm1 = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm1);
        screenWidth = dm1.widthPixels;
    }
    
    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the measured width is what the view asks for
     * without a limit, not the width it was laid out at.
     */
    public void updateArrows() {
        if (activity.isFinishing() || contentView == null) {
            return;
        }
        measure(0, 0);
        if (screenWidth >= this.getMeasuredWidth()) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else {
            if (this.getScrollX() == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (this.getScrollX() == this.getMeasuredWidth() - screenWidth) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * This is called in a frequent rate by android system to notify the change
     * in scroll view's position
     */
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (activity.isFinishing()) {
            return;
        }
        if (contentView == null || rightArrow == null || leftArrow == null) {
            return;
        }
        // E.g. on a 1080-pixel screen with content 1500 wide, scrollX 0 shows only the right
        // arrow, 420 only the left, and anything between shows both.
        if (contentView.getWidth() <= screenWidth) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else {
            if (scrollX == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (contentView.getWidth() - scrollX == screenWidth) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
