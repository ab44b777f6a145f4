/*
 * Animation that grows a collapsible layout from zero toward a given height and ends at
 * wrap-content.
 */
package com.nortator.tvmgr.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
    final CollapsableLinearLayout target;
    final int startHeight;


    ExpandAnimation(CollapsableLinearLayout collapsableLinearLayout, int height) {
        super();
        target = collapsableLinearLayout;
        startHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // -2 is LayoutParams.WRAP_CONTENT, so the final size follows the content rather than
        // startHeight. Example: with a start of 200 at time 0.5, the height is 100.
        target.getLayoutParams().height = (interpolatedTime == 1.0F) ? -2 : (int) (startHeight * interpolatedTime);
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
