/*
 * Builds a static table indexed by xUtils HttpHandler.State ordinal: WAITING 1, STARTED 2, LOADING
 * 3, CANCELLED 4, FAILURE 5 and SUCCESS 6, with any other state left at 0. It differs from
 * LoaderStateMapping only by the SUCCESS entry, so a switch over this table can give a finished
 * download its own branch. Each entry sits in its own try that swallows NoSuchFieldError, so a
 * missing constant does not stop the others or class loading.
 */
package com.nortator.tvmgr;

import com.lidroid.xutils.http.HttpHandler;

// 下载状态到分支序号的映射（含成功状态）
class LoaderStateMappingExt {
    /**
     * The table is sized from State.values(), so any State ordinal indexes it safely.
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
        try {
            $SwitchMap$com$lidroid$xutils$http$HttpHandler$State[HttpHandler.State.SUCCESS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
