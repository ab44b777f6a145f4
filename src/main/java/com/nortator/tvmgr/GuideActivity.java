package com.nortator.tvmgr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.nortator.tvmgr.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Four-page first-run guide. Page order is fixed by the order of the views list.
 */
public class GuideActivity extends Activity {
	private final String TAG = GuideActivity.class.getSimpleName();

	Context context;
	
	private ViewPager viewPager;
	private View hotMovieView;
	private View storeView;
	private View projectView;
	private View remoteControlView;
	
	/**
	 * 当前页卡编号
	 */
	int currentIndex = 0;

	private boolean isOnSecondPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		
		this.context = this;

		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		LayoutInflater container = LayoutInflater.from(this);
		hotMovieView = container.inflate(R.layout.guide_view_hotmovie, null);
		storeView = container.inflate(R.layout.guide_view_store, null);
		projectView = container.inflate(R.layout.guide_view_project, null);
		remoteControlView = container.inflate(R.layout.guide_view_remotecontrol, null);

		// Page index follows insertion order: 0 hot movie, 1 store, 2 project, 3 remote control.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(hotMovieView);
		views.add(storeView);
		views.add(projectView);
		views.add(remoteControlView);

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this, views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		
		viewPager.setOnTouchListener(new GuideSwipeListener(this, views));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( "GuideActivity" ); 
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "GuideActivity" );
		MobclickAgent.onPause(this);
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * 标题页面滑动后的动画效果
		 * 
		 * @param arg0
		 */
		@Override
		public void onPageSelected(int arg0) {
			// The offset is 20 px per page index, and the animation runs from the previous page's
			// offset to the new one. Example: moving from page 0 to 1 translates from 0 to 20.
			// Moving from 2 to 1 translates from 40 to 20.
			int one = 20;

			Animation animation = null;
			switch (arg0) {
			case 0:
				// isOnSecondPage is true only while page 1 is selected.
				isOnSecondPage = false;
				// With arg0 = 0, one stays 20. Coming from page 1 translates from 20 to 0, and
				// coming from page 2 from 40 to 0.
				one = (arg0 + 1) * one;
				if (currentIndex == arg0 + 1) {
					animation = new TranslateAnimation(one, arg0 * one, 0, 0);
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(2 * one, 0, 0, 0);
				}
				Logger.log(TAG, "currIndex:" + currentIndex);
				break;
			case 1:
				isOnSecondPage = true;
				if (currentIndex == arg0 - 1) {
					animation = new TranslateAnimation((arg0 - 1) * one,
							arg0 * one, 0, 0);
				} else if (currentIndex == arg0 + 1) {
					animation = new TranslateAnimation((arg0 + 1) * one,
							arg0 * one, 0, 0);
				}

				Logger.log(TAG, "currIndex:" + currentIndex);
				break;
				
			case 2:
				isOnSecondPage = false;
				if (currentIndex == arg0 - 1) {
					animation = new TranslateAnimation((arg0 - 1) * one,
							arg0 * one, 0, 0);
				} else if (currentIndex == arg0 + 1) {
					animation = new TranslateAnimation((arg0 + 1) * one,
							arg0 * one, 0, 0);
				}

				Logger.log(TAG, "currIndex:" + currentIndex);
				break;
				
			case 3:
				isOnSecondPage = false;
				if (currentIndex == arg0 - 1) {
					animation = new TranslateAnimation((arg0 - 1) * one,
							arg0 * one, 0, 0);
				}

				Logger.log(TAG, "currIndex:" + currentIndex);
				break;
			}

			// currentIndex is updated only after the switch, so each case above compares against
			// the previously selected page.
			currentIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
