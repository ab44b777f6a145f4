/*
 * Touch handler for the global menu popup: when the touch is released above the top edge of the
 * menu layout, it closes the popup.
 */
package com.nortator.tvmgr.view;

import android.view.MotionEvent;
import android.view.View;

import com.nortator.tvmgr.R;

class MenuTouchListener implements View.OnTouchListener {

    final GlobalMenuPopupWindow popupWindow;

    MenuTouchListener(GlobalMenuPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // getTop is measured from the menu's parent, and event.getY from the touched view. The
        // comparison only works while both use the same origin.
        int height = popupWindow.contentView.findViewById(R.id.linearlayout_menu).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popupWindow.dismiss();
            }
        }
        // Returns true for every event, including those below the menu edge, so this listener
        // consumes every touch it receives.
        return true;
    }
}
