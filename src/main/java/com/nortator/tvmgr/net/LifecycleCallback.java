package com.nortator.tvmgr.net;

/**
 * 标记接口：跟随界面生命周期的网络请求方（界面、商店页）。
 */
public interface LifecycleCallback {
}
