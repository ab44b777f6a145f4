/*
 * ViewPager that pages itself on a timer and pauses while touched. init replaces ViewPager's
 * internal scroller by reflection with a CustomDurationScroller. startAutoScroll posts a delayed
 * message to ScrollHandler; each tick calls scrollToNext and posts the next tick, until
 * stopAutoScroll removes the pending one. dispatchTouchEvent stops the loop on a press, restarts
 * it on release and, depending on slideBorderMode, lets the parent take swipes that push past the
 * first or last page.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * ViewPager实现的轮播图自定义视图，既支持自动轮播页面也支持手势滑动切换页面
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int DEFAULT_INTERVAL = 1500;
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    /**
     * Border modes read by dispatchTouchEvent; any value other than BORDER_TO_PARENT or
     * BORDER_AUTO_PAGE_UP behaves like BORDER_STOP.
     */
    public static final int BORDER_STOP = 0;
    public static final int BORDER_AUTO_PAGE_UP = 1;
    public static final int BORDER_TO_PARENT = 2;
    public static final int DEFAULT_BORDER_SLIDE_MODE = BORDER_STOP; //border滑动模式

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private  long interval = DEFAULT_INTERVAL;
    private  int direction = DIRECTION_RIGHT;
    private  boolean borderCycle = true;;
    private  boolean stopScrollOnTouch = true;
    private  int slideBorderMode = DEFAULT_BORDER_SLIDE_MODE;
    private  boolean smoothScroll = true;
    /**
     * Passed to the scroller before each automatic page change; startAutoScroll also divides the
     * scroll duration by it.
     */
    private double speedFactor = 1.0;
    /**
     * Passed to the scroller after each automatic page change, and multiplied into
     * startAutoScroll's first delay.
     */
    private double intervalMultiplier = 1.0;

    private boolean autoScrolling = false; //标记当前自动滑动状态
    private boolean pausedByTouch = false; //标记被触摸事件打断的自动滑动
    private float touchX = 0f, downX = 0f;
    private Handler scrollHandler;
    /**
     * Assigned only in injectScroller and stays null if the reflection there fails.
     */
    private CustomDurationScroller scroller = null;

	private void init() {
        scrollHandler = new ScrollHandler(this);
        injectScroller();
    }

    /**
     * 开启自动滑动.
     *
     */
    public void startAutoScroll() {
        autoScrolling = true;
        // First delay is interval + duration / speedFactor × intervalMultiplier, truncated to
        // long; e.g. 1500 + 250 / 1 × 1 = 1750 ms.
        scheduleNext((long) (interval + (scroller.getDuration() / speedFactor) * intervalMultiplier));
    }

    /**
     * 开始自动滑动.
     *
     * @param after 自动滑动延时
     */
    public void startAutoScrollAfter(int after) {
        autoScrolling = true;
        scheduleNext(after);
    }

    /**
     * 停止自动滑动.
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        scrollHandler.removeMessages(0);
    }

    /**
     * 设置自动滑动之后使用的滑动时长倍率
     *
     * @param mult
     */
    public void setIntervalMultiplier(double mult) {
        intervalMultiplier = mult;
    }

    /**
     * 设置自动滑动时使用的滑动时长倍率
     *
     * @param factor
     */
    public void setSpeedFactor(double factor) {
        speedFactor = factor;
    }

    private void scheduleNext(long delay) {
        // Removing first keeps at most one tick pending, so repeated starts do not speed up the
        // loop.
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessageDelayed(0, delay);
    }


    /**
     * 注入Scroller,使用幕后技巧，实现设置自动滑屏延时间隔时间和滑屏动画时间.
     */
    private void injectScroller() {
        // mScroller and sInterpolator are private ViewPager fields looked up by name;
        // sInterpolator is static, hence get(null). Any failure is only printed and the default
        // scroller stays.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new CustomDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动滑动到下一个页面，如果滑动到边界就根据是否边界循环处理.
     */
    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();

        if (adapter != null) {
            int totalCount = adapter.getCount();
            if (totalCount > 1) {
                // Example: 5 pages, moving right, on page 4 → next is 5, equal to the count, so
                // with borderCycle the pager jumps to 0 using smoothScroll, otherwise it stays.
                // Steps inside the range always animate. With no adapter or one page nothing
                // moves, but ScrollHandler still reschedules.
                int nextItem = (direction == DIRECTION_LEFT ? currentItem - 1 : currentItem + 1);

                if (nextItem < 0) {
                    if (borderCycle) {
                        setCurrentItem(totalCount - 1, smoothScroll);
                    }
                } else if (nextItem == totalCount) {
                    if (borderCycle) {
                        setCurrentItem(0, smoothScroll);
                    }
                } else {
                    setCurrentItem(nextItem, true);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        // A press during auto-scroll stops it and records why; only a later ACTION_UP restarts it,
        // with the full first delay.
        if (stopScrollOnTouch) {
            if ((action == MotionEvent.ACTION_DOWN) && autoScrolling) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && pausedByTouch) {
                pausedByTouch = false;
                startAutoScroll();
            }
        }

        //如果滑动在边界页上或者设置了边界滑动只选择TO_PARENT或者PAGE_UP就让父视图优先捕获切换边界页面的事件
        if (slideBorderMode == BORDER_TO_PARENT || slideBorderMode == BORDER_AUTO_PAGE_UP) {
        	// downX is fixed on ACTION_DOWN and compared with each later x: on the first page a
        	// rightward or zero move, and on the last page a leftward or zero move, counts as
        	// pushing past the border.
        	touchX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = touchX;
            }
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount = adapter == null ? 0 : adapter.getCount();
            if ((currentItem == 0 && downX <= touchX) || (currentItem == pageCount - 1 && downX >= touchX)) {
                switch (slideBorderMode) {
                    case BORDER_TO_PARENT:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case BORDER_AUTO_PAGE_UP:
                        if (pageCount > 1 && downX != touchX) {
                            // Jumps to the mirror page, e.g. with 5 pages 0 → 4 and 4 → 0; the
                            // downX != touchX check keeps the press itself from triggering it.
                            int revertPosition = pageCount - currentItem - 1;
                            setCurrentItem(revertPosition, smoothScroll);
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        break;
                }
            } else {
                // Away from the borders the parent is asked not to intercept, so the pager keeps
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

	
/***************************Handler*******************************/

    /**
     * 自定义的Handler，避免引用造成的内存泄漏.
     */
    private static class ScrollHandler extends Handler {
        /**
         * Weak so pending messages do not keep the pager alive; a tick after it is collected does
         * nothing.
         */
        private final WeakReference<AutoScrollViewPager> pagerRef;

        public ScrollHandler(AutoScrollViewPager pager) {
            this.pagerRef = new WeakReference<AutoScrollViewPager>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    AutoScrollViewPager pager = pagerRef.get();
                    if (pager != null) {
                        // speedFactor is set while scrollToNext starts the page change and
                        // intervalMultiplier right after, so getDuration in the next delay is read
                        // under intervalMultiplier.
                        pager.scroller.setScrollDurationFactor(pager.speedFactor);
                        pager.scrollToNext();
                        pager.scroller.setScrollDurationFactor(pager.intervalMultiplier);
                        pager.scheduleNext(pager.interval + pager.scroller.getDuration());
                    }
                    break;
            }
        }
    }

/*******************************get/set***********************************/

    public long getInterval() {
		return interval;
	}

	/**
	 * Takes effect when the next tick is scheduled; a pending tick keeps its delay.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

    /**
     * 获取当前滑动方向.
     * @return {@link #DIRECTION_LEFT} 或 {@link #DIRECTION_RIGHT}
     */
    public int getSlideDirection() {
        // Any value other than DIRECTION_LEFT reads back as 1, matching scrollToNext, which moves
        // right for every other value.
        return direction == DIRECTION_LEFT ? 0 : 1;
    }

    /**
     * 设置滑动方向.
     * @param direction 0 表示左滑(DIRECTION_LEFT)，1 表示右滑(DIRECTION_RIGHT)
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * 是否边界循环.
     * @return
     */
    public boolean isBorderCycle() {
        return borderCycle;
    }

    /**
     * 是否执行边界循环.
     * @param cycle
     */
    public void setBorderCycle(boolean cycle) {
        this.borderCycle = cycle;
    }

  
/***************其他*******************/
    public boolean isStopScrollOnTouch() {
        return stopScrollOnTouch;
    }

    public void setStopScrollOnTouch(boolean stopScrollOnTouch) {
        this.stopScrollOnTouch = stopScrollOnTouch;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    /**
     * Only used for the wrap-around jumps and the BORDER_AUTO_PAGE_UP jump.
     */
    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

}
