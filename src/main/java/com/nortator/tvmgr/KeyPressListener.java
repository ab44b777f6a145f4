/*
 * Number pad listener that sends each pressed digit to the remote control activity as a decimal
 * string with argument 5, so 3 becomes "3".
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.view.NumberPad;

class KeyPressListener implements NumberPad.NumberPadListener {
    private final RemoteControlActivity activity;

    KeyPressListener(RemoteControlActivity activity) {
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
