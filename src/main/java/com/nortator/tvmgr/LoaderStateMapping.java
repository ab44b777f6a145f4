/*
 * Builds a static table indexed by xUtils HttpHandler.State ordinal. It maps WAITING to 1, STARTED
 * to 2, LOADING to 3, CANCELLED to 4 and FAILURE to 5, and any other state, SUCCESS included,
 * stays 0. Each entry is set in its own try that swallows NoSuchFieldError, so if State lacks one
 * of these constants only that entry is skipped and class initialisation still completes.
 */
package com.nortator.tvmgr;

import com.lidroid.xutils.http.HttpHandler;

// 下载状态到分支序号的映射
class LoaderStateMapping {
    /**
     * The table is sized from State.values(), so every ordinal is a valid index. For example, if
     * LOADING has ordinal 2, slot 2 holds 3.
     */
    static final int[] $SwitchMap$com$lidroid$xutils$http$HttpHandler$State = new int[HttpHandler.State.values().length];

    static {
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
    }
}
