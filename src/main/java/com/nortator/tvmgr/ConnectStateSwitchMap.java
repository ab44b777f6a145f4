/*
 * Maps the ordinal of each HttpHandler.State constant to a fixed case number from 1 to 6, so a
 * switch can branch on a state through a plain int table. For example, WAITING's slot holds 1 and
 * SUCCESS's slot holds 6.
 */
package com.nortator.tvmgr;

import com.lidroid.xutils.http.HttpHandler;

class ConnectStateSwitchMap {
    // Ordinal lookup table for switching on HttpHandler.State.
    static final int[] $SwitchMap$com$lidroid$xutils$http$HttpHandler$State = new int[HttpHandler.State.values().length];

    static {
        // Each entry has its own try, so a state constant missing from the library at run time
        // raises NoSuchFieldError for that entry only. That slot keeps 0 and the class still
        // loads.
        try {
            $SwitchMap$com$lidroid$xutils$http$HttpHandler$State[HttpHandler.State.WAITING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lidroid$xutils$http$HttpHandler$State[HttpHandler.State.STARTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lidroid$xutils$http$HttpHandler$State[HttpHandler.State.LOADING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lidroid$xutils$http$HttpHandler$State[HttpHandler.State.CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lidroid$xutils$http$HttpHandler$State[HttpHandler.State.FAILURE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lidroid$xutils$http$HttpHandler$State[HttpHandler.State.SUCCESS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
