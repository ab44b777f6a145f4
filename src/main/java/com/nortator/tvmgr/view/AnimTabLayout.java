/*
 * Horizontal tab bar of RadioButtons with a sliding indicator. setTabCount sizes the indicator to
 * the screen width divided by the tab count, capped at four tabs' worth. setAdapter adds one
 * button per adapter item at that width, and selectTab checks a button, scrolls the strip in steps
 * and animates the indicator from its last position to the new one. Checking a button reports its
 * index to the OnTabSelectedListener. Call setTabCount before setAdapter, because setAdapter does
 * not recompute the width.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.Logger;

/**
 * Title tab 布局 选择tab时，移动高亮指示条
 * 
 */
public class AnimTabLayout extends LinearLayout implements
		RadioGroup.OnCheckedChangeListener {

	/** 当前类的名字 */
	private static final String TAG = AnimTabLayout.class.getSimpleName();

	/**
	 * Tab选择监听器
	 * 
	 */
	public interface OnTabSelectedListener {
		/**
		 * 选择Tab
		 * 
		 * @param index
		 *            被选择Tab的索引
		 */
		void onTabSelected(int index);
	}

	private OnTabSelectedListener tabSelectedListener;
	private BaseAdapter adapter;

	private RadioGroup radioGroup;
	private HorizontalScrollView scrollView;
	private LinearLayout tabContainer;
	private ImageView indicator;
	/**
	 * Full display width in pixels, read once in the constructor; basis for indicatorWidth.
	 */
	private int screenWidth;
	private int measuredHeight;
	private int tabCount = 0;
	/**
	 * Index selectTab last moved to; compared with the new index to choose scroll and indicator
	 * targets, then overwritten.
	 */
	private int currentIndex = 0;
	private int indicatorWidth = 0;
	/**
	 * X the indicator was last animated to; start of the next animation, reset to 0 by
	 * resetIndicator.
	 */
	private int indicatorLeft = 0;
	private LayoutInflater inflater;
	private Context context;

	public AnimTabLayout(Context context) {
		this(context, null);
	}

	public AnimTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		Logger.log(TAG, "init");
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;

		initView();
	}

	private void initView() {
		Logger.log(TAG, "initView");

		final View root = inflater.inflate(R.layout.view_tab_title, null);
		addView(root);
		scrollView = (HorizontalScrollView) root
				.findViewById(R.id.scrollview_horizontal);
		// Consuming every touch stops the user dragging the strip, so scrolling only comes from
		// smoothScrollTo in selectTab.
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		radioGroup = (RadioGroup) root.findViewById(R.id.container);
		indicator = (ImageView) root.findViewById(R.id.iv_line);
	}

	/**
	 * Must precede setAdapter; without it indicatorWidth is still 0 and every button is created 0
	 * pixels wide.
	 */
	public void setTabCount(int count) {
		this.tabCount = count;
		updateIndicatorWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureDimension(widthMeasureSpec, true),
				measureDimension(heightMeasureSpec, false));
		this.measuredHeight = getMeasuredHeight();

	}

	/**
	 * EXACTLY uses the spec size. Otherwise the start is the suggested minimum plus that axis's
	 * padding; under AT_MOST the width then takes the larger of that and the spec size, the height
	 * the smaller. Example: AT_MOST 1080 wide, minimum 0, padding 20 → 1080; AT_MOST 200 high,
	 * minimum 50, padding 10 → 60.
	 */
	private int measureDimension(int measureSpec, boolean isWidth) {
		int result;
		int mode = View.MeasureSpec.getMode(measureSpec);
		int i = View.MeasureSpec.getSize(measureSpec);
		int j;
		if (isWidth) {
			j = getPaddingLeft() + getPaddingRight();
		} else {
			j = getPaddingTop() + getPaddingBottom();
		}
		if (mode == MeasureSpec.EXACTLY) {
			result = i;
		} else {
			if (!isWidth) {
				result = getSuggestedMinimumHeight() + j;
			} else {
				result = getSuggestedMinimumWidth() + j;
			}
			if (mode == MeasureSpec.AT_MOST) {
				if (isWidth) {
					result = Math.max(result, i);
				} else {
					result = Math.min(result, i);
				}
			}
		}

		return result;
	}

	/**
	 * More than four tabs give screenWidth/4, otherwise screenWidth/tabCount: on 1080 px, 3 tabs →
	 * 360 and 6 tabs → 270. Skipped while either value is 0. The indicator's layout params must be
	 * LinearLayout.LayoutParams.
	 */
	private void updateIndicatorWidth() {
		if (tabCount != 0 && screenWidth != 0) {
			if (tabCount > 4) {
				indicatorWidth = screenWidth / 4;
			} else {
				indicatorWidth = screenWidth / tabCount;
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator
					.getLayoutParams();
			layoutParams.width = indicatorWidth;
			layoutParams.height = dpToPx(2.5f);
			indicator.setLayoutParams(layoutParams);

		}

	}

	/**
	 * 设置adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		// Appends buttons without removing earlier ones, so call clearTabs before loading another
		// adapter. Each button's view id and its tag under the color resource key are both set to
		// its position, which onCheckedChanged relies on.
		this.adapter = adapter;
		tabCount = this.adapter.getCount();
		if (tabCount > 0) {
			Logger.log(TAG, "setAdapter width:" + screenWidth + "\tIndicatorWidth:"
					+ indicatorWidth + "\tmTabCount:" + tabCount);
			for (int i = 0; i < tabCount; i++) {
				final RadioButton view = (RadioButton) this.adapter.getView(i,
						null, null);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						indicatorWidth, dpToPx(37.5f));
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				view.setId(i);
				view.setGravity(Gravity.CENTER);
				view.setTag(R.color.Color_Local_Projection_Title_Background, i);
				radioGroup.addView(view, lp);
				if (i == 0) {
					view.setChecked(true);
				}
				// On the first call this is attached only after button 0 is checked, so the
				// initial selection is not reported to the OnTabSelectedListener.
				radioGroup.setOnCheckedChangeListener(this);
			}
		}
	}

	private int dpToPx(float dp) {
		DisplayMetrics displayMetrics = getContext().getResources()
				.getDisplayMetrics();
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the cast truncates, e.g. 37.5 dp at density 1.5
		// is 56.25 → 56 px.
		return (int) TypedValue.applyDimension(1, dp,
				displayMetrics);
	}

	/**
	 * 清除所有的tab信息
	 */
	public void clearTabs() {
		// tabCount is left as it was; only the buttons, currentIndex and the indicator position
		// are reset.
		if (radioGroup != null && radioGroup.getChildCount() > 0) {
			radioGroup.removeAllViews();
		}
		currentIndex = 0;
		resetIndicator();

	}

	private void resetIndicator() {
		indicatorLeft = 0;
		// A zero-distance animation with fillAfter replaces the previous fill-after translation,
		// returning the indicator to its layout position.
		TranslateAnimation animation = new TranslateAnimation(0,
				0, 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(300);
		animation.setFillAfter(true);
		this.indicator.bringToFront();
		this.indicator.startAnimation(animation);
	}

	/**
	 * 设置动画条颜色
	 * 
	 * @param tabColor
	 */
	public void setIndicatorColor(int tabColor) {
		indicator.setBackgroundColor(tabColor);
		invalidate();
	}

	/**
	 * 设置TabLayout的动画条背景
	 * 
	 * @param resId
	 */
	public void setIndicatorBackgroundResource(int resId) {
		this.indicator.setBackgroundResource(resId);
		invalidate();
	}

	/**
	 * 选择Tab
	 * 
	 * @param index
	 *            Tab索引
	 */

	public void selectTab(int index) {
		int endLeft;
		if ((index < 0) || (index >= this.tabCount)) {
			return;
		}
		RadioButton targetView = (RadioButton) radioGroup.getChildAt(index);

		// Checking the button fires onCheckedChanged, so a programmatic selection also reaches the
		// OnTabSelectedListener when the checked button changes.
		targetView.setChecked(true);

		// endLeft is read while currentIndex still names the previous tab; startLeft is the
		// indicator's current slot, where the animation begins.
		int startLeft = indicatorLeft;
		endLeft = targetView.getLeft();

		Logger.log(TAG, "index:" + index + "\tcurr:" + this.currentIndex + "\tstart:"
				+ startLeft + "\tend:" + endLeft + "\tX:"
				+ this.scrollView.getScrollX());

		// For indexes 3 to 8 the scroll target is the tab's offset from the first tab, e.g. index
		// 3 with 270 px tabs → 810; any other index targets 0.
		int end_x = 0;
		if (index > 2 && index < 9) {
			end_x = endLeft - radioGroup.getChildAt(0).getLeft();
			Logger.log(TAG, "end_x:" + end_x);
		}

		// With more than four tabs, moving forward scrolls only on indexes divisible by 3, while
		// moving backward scrolls on every step; currentIndex still holds the old index here.
		if (index % 3 == 0 && tabCount > 4 && index > this.currentIndex) {
			scrollView.smoothScrollTo(end_x, 0);
		}
		if (tabCount > 4 && index < this.currentIndex) {
			scrollView.smoothScrollTo(end_x, 0);
		}

		int translate;

		// Up to four tabs, the indicator goes to the tab's own left. For five to nine tabs a
		// per-count table picks the left of one of children 0 to 3 instead, and with 8 or 9 tabs
		// indexes 4 and 5 also depend on direction. Example: 7 tabs of 270 px, index 5 → child 2's
		// left, 540. Ten or more tabs use the tab's own left.
		if (this.tabCount <= 4) {
			translate = radioGroup.getChildAt(index).getLeft();
		} else {

			if (tabCount == 5) {
				if (index < 3) {
					translate = radioGroup.getChildAt(index).getLeft();
				} else if (index == 3) {
					translate = radioGroup.getChildAt(2).getLeft();
				} else if (index == 4) {
					translate = radioGroup.getChildAt(3).getLeft();
				} else
					translate = radioGroup.getChildAt(index).getLeft();
			} else if (tabCount == 6) {
				if (index < 3) {
					translate = radioGroup.getChildAt(index).getLeft();
				} else if (index == 3) {
					translate = radioGroup.getChildAt(1).getLeft();
				} else if (index == 4) {
					translate = radioGroup.getChildAt(2).getLeft();
				} else if (index == 5) {
					translate = radioGroup.getChildAt(3).getLeft();
				} else
					translate = radioGroup.getChildAt(index).getLeft();
			} else if (tabCount == 7) {
				if (index < 3) {
					translate = radioGroup.getChildAt(index).getLeft();
				} else if (index == 3) {
					translate = radioGroup.getChildAt(0).getLeft();
				} else if (index == 4) {
					translate = radioGroup.getChildAt(1).getLeft();
				} else if (index == 5) {
					translate = radioGroup.getChildAt(2).getLeft();
				} else if (index == 6) {
					translate = radioGroup.getChildAt(3).getLeft();
				} else
					translate = radioGroup.getChildAt(index).getLeft();
			} else if (tabCount == 8) {
				if (index < 3) {
					translate = radioGroup.getChildAt(index).getLeft();
				} else if (index == 3) {
					translate = radioGroup.getChildAt(0).getLeft();
				} else if (index == 4) {
					if (index > this.currentIndex) {
						translate = radioGroup.getChildAt(1).getLeft();
					} else {
						translate = radioGroup.getChildAt(0).getLeft();
					}
				} else if (index == 5) {
					if (index > this.currentIndex) {
						translate = radioGroup.getChildAt(2).getLeft();
					} else {
						translate = radioGroup.getChildAt(1).getLeft();
					}
				} else if (index == 6) {
					translate = radioGroup.getChildAt(2).getLeft();
				} else if (index == 7) {
					translate = radioGroup.getChildAt(3).getLeft();
				} else
					translate = radioGroup.getChildAt(index).getLeft();
			} else if (tabCount == 9) {
				if (index < 3) {
					translate = radioGroup.getChildAt(index).getLeft();
				} else if (index == 3) {
					translate = radioGroup.getChildAt(0).getLeft();
				} else if (index == 4) {
					if (index > this.currentIndex) {
						translate = radioGroup.getChildAt(1).getLeft();
					} else {
						translate = radioGroup.getChildAt(0).getLeft();
					}
				} else if (index == 5) {
					if (index > this.currentIndex) {
						translate = radioGroup.getChildAt(2).getLeft();
					} else {
						translate = radioGroup.getChildAt(0).getLeft();
					}
				} else if (index == 6) {
					translate = radioGroup.getChildAt(1).getLeft();
				} else if (index == 7) {
					translate = radioGroup.getChildAt(2).getLeft();
				} else if (index == 8) {
					translate = radioGroup.getChildAt(3).getLeft();
				} else
					translate = radioGroup.getChildAt(index).getLeft();
			} else {
				translate = radioGroup.getChildAt(index).getLeft();
			}
		}

		// X-only translation from the previous end point; fillAfter keeps the indicator at
		// translate, which is saved below as the next start.
		TranslateAnimation animation = new TranslateAnimation(
				startLeft, translate, 0.0F, 0.0F);

		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(300);
		animation.setFillAfter(true);

		this.currentIndex = index;
		this.indicatorLeft = translate;
		this.indicator.bringToFront();
		this.indicator.startAnimation(animation);
	}

	/**
	 * 返回Tab选择监听器
	 * 
	 * @return Tab选择监听器
	 */
	public OnTabSelectedListener getOnTabSelectedListener() {
		return tabSelectedListener;
	}

	/**
	 * 设置Tab选择监听器
	 * 
	 * @param listener
	 *            Tab选择监听器
	 */
	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		tabSelectedListener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is used as the child position because setAdapter gave each button its index as
		// id; the index reported comes from the tag.
		int newCheckedId = ((Integer) ((RadioButton) group.getChildAt(checkedId))
				.getTag(R.color.Color_Local_Projection_Title_Background));
		if (tabSelectedListener != null) {
			tabSelectedListener.onTabSelected(newCheckedId);

		}
	}
}
