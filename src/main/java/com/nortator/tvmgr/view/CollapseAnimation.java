/*
 * Animation that shrinks a collapsible layout from a starting height toward zero and then hides
 * it.
 */
package com.nortator.tvmgr.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    final CollapsableLinearLayout target;
    final int startHeight;


    CollapseAnimation(CollapsableLinearLayout collapsableLinearLayout, int height) {
        super();
        target = collapsableLinearLayout;
        startHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // On the last frame the view is set GONE instead of getting height 0, so it no longer
        // takes part in layout.
        if (interpolatedTime == 1.0F) {
            target.setVisibility(View.GONE);
            return;
        }
        // Example: with a start of 200 at time 0.25, the height is 200 - 50 = 150.
        target.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
