package com.nortator.tvmgr.adapter;

import android.view.View;

/**
 * 为 ScrollingTabsView 的第 index 个标签生成视图
 */
public interface TabFactory {
    View createTabView(int index);
}
