/*
 * Pager adapter over a list of ready-made Views supplied by the caller: each page object is the
 * View itself, added to and removed from the ViewPager by its position.
 */
package com.nortator.tvmgr;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
    private final GuideActivity activity;
    private final ArrayList data;

    GuidePagerAdapter(GuideActivity activity, ArrayList data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The identity check works because instantiateItem returns the very View it added.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    /**
     * Removes the View at this position from the pager but keeps it in the list, so the pager can
     * add it again later.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.data.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.data.get(position));
        return this.data.get(position);
    }
}
