/*
 * Number pad listener that forwards each pressed digit to the remote control activity as a decimal
 * string with argument 5, so 7 becomes "7".
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.view.NumberPad;

class DigitInputListener implements NumberPad.NumberPadListener {
    private final RemoteControlActivity activity;

    DigitInputListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDigitPressed(int digit) {
        try {
            this.activity.sendCommand(Integer.toString(digit), 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
