package com.nortator.tvmgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.tvmgr.view.DropDownLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.Servers;
import standin.TvBox;

/**
 * The app's start: brings up the stand-ins, launches AppStartActivity twice (a first launch, then
 * the next one), lets the splash hand on and prints the screen that shows with its visible texts.
 * Not part of the test run (see the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	@Test
	public void start() throws Exception {
		TvBox box = new TvBox(System.getProperty("start.tv", "客厅电视"));
		Servers servers = new Servers(new File("stubs/data"), 8360);
		box.start();
		servers.start();
		try {
			launch("first launch");
			launch("next launch");
		} finally {
			servers.stop();
			box.stop();
		}
	}

	private static void launch(String title) throws Exception {
		Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		print(title + ", splash", splash);
		run(2100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> shown = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> main = Robolectric.buildActivity(shown, next).setup();
		Activity screen = main.get();
		if (screen instanceof GuideActivity) {
			ViewPager pages = (ViewPager) screen.findViewById(R.id.viewpager);
			for (int i = 0; i < pages.getAdapter().getCount(); i++) {
				pages.setCurrentItem(i, false);
				run(200);
				print(title + ", guide page " + (i + 1), screen);
			}
			// A swipe to the left on the last page.
			long now = SystemClock.uptimeMillis();
			pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
			next = shadowOf(screen).getNextStartedActivity();
			main = Robolectric.buildActivity(MainActivity.class, next).setup();
			screen = main.get();
		}
		run(6000);
		print(title + ", then", screen);
		// Back twice leaves the app; the next launch is a new process, which auto-connects again.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.pause().stop().destroy();
		DropDownLayout.autoConnected = false;
	}

	/** Lets the app's threads and the main looper run for about the given time. */
	private static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	private static void print(String title, Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + title + ": " + activity.getClass().getSimpleName());
		System.out.println(texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new Rect())) {
			texts.append("   ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
