package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在滚动视图中显示全部行的宫格（高度不受限制）。
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
