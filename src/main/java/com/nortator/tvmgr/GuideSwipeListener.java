/*
 * Touch listener for the guide pages that ends the guide when the user swipes left on the last
 * page. It stores the x position on down and the latest x on each move, then compares the two on
 * up. On the last page it clears the first-start setting, opens MainActivity and finishes the
 * guide.
 */
package com.nortator.tvmgr;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.nortator.tvmgr.utils.SettingUtils;

import java.util.ArrayList;

class GuideSwipeListener implements View.OnTouchListener {
    GuideSwipeListener(GuideActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    final GuideActivity activity;
    final ArrayList items;
    private int lastX;
    private int downX;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A negative difference means the finger ended left of where it started; for
                // example, down at 400 and last move at 150 gives -250.
                if ((lastX - downX) < 0) {
                    if (activity.currentIndex == items.size() - 1) {
                        SettingUtils.getInstance(activity.context).setFirstStart(false);
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's own handling of the touch
        // still runs.
        return false;
    }
}
