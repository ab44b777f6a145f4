/*
 * Fills a swipe menu of the history list with one delete item when create is called: a solid
 * background from Color.rgb(249, 63, 37), a width of 65 passed through the activity's dpToPx, and
 * the delete_icon drawable, all built on the application context.
 */
package com.nortator.tvmgr;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nortator.tvmgr.view.SwipeMenu;
import com.nortator.tvmgr.view.SwipeMenuCreator;
import com.nortator.tvmgr.view.SwipeMenuItem;

class VideoHistorySwipeMenuCreator implements SwipeMenuCreator {
    final VideoHistoryActivity activity;

    VideoHistorySwipeMenuCreator(VideoHistoryActivity videohistoryactivity) {
        activity = videohistoryactivity;
    }

    @Override
    public void create(SwipeMenu swipemenu) {
        SwipeMenuItem swipemenuitem = new SwipeMenuItem(activity.getApplicationContext());
        swipemenuitem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        swipemenuitem.setWidth(activity.dpToPx(65));
        swipemenuitem.setIcon(R.drawable.delete_icon);
        swipemenu.addMenuItem(swipemenuitem);
    }
}
