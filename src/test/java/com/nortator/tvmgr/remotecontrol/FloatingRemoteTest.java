package com.nortator.tvmgr.remotecontrol;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nortator.tvmgr.AppStartActivityTest;
import com.nortator.tvmgr.HelpActivity;
import com.nortator.tvmgr.RemoteControlActivity;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingRemoteTest {

	private static void setTop(Application app, Class<?> activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, activity);
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setTasks(Collections.singletonList(task));
	}

	/** The service asked to show the bubble while another of the app's screens is on top. */
	private static ServiceController<RemoteControlService> showBubble(Application app) throws Exception {
		setTop(app, HelpActivity.class);
		Intent show = new Intent(app, RemoteControlService.class).putExtra("content", "show");
		ServiceController<RemoteControlService> service = Robolectric.buildService(RemoteControlService.class, show)
				.create().startCommand(0, 1);
		waitFor(FloatWindowManager::isShowing);
		return service;
	}

	@Test
	public void bubbleShowsOutsideTheRemoteScreenAndATapOpensIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<RemoteControlService> service = showBubble(app);
		setTop(app, RemoteControlActivity.class);
		waitFor(() -> !FloatWindowManager.isShowing());
		setTop(app, HelpActivity.class);
		waitFor(FloatWindowManager::isShowing);

		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = windows.getViews();
		View bubble = views.get(views.size() - 1);
		long now = SystemClock.uptimeMillis();
		bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(RemoteControlActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertFalse(FloatWindowManager.isShowing());
		service.destroy();
	}

	/** The window manager's statics as a new process of the app has them. */
	private static void freshProcess() throws Exception {
		for (String name : new String[] {"floatView", "floatLayoutParams", "windowManager"}) {
			Field field = FloatWindowManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Test
	public void draggingMovesTheBubbleAndItsPlaceIsKeptForTheNextStart() throws Exception {
		new AppStartActivityTest().freshSettings();
		freshProcess();
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<RemoteControlService> service = showBubble(app);
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		View bubble = windows.getViews().get(windows.getViews().size() - 1);
		long now = SystemClock.uptimeMillis();
		bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 105, 0));
		// Along one axis: 60 px sideways, 6 px down.
		bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 65, 111, 0));
		bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 65, 111, 0));
		assertEquals(60, ((WindowManager.LayoutParams) bubble.getLayoutParams()).x);
		int[] saved = SettingUtils.getInstance(app).getFloatViewPosition();
		assertEquals(60, saved[0]);
		assertEquals(saved[1], ((WindowManager.LayoutParams) bubble.getLayoutParams()).y);
		// A drag is no tap: the remote did not open.
		assertNull(shadowOf(app).getNextStartedActivity());
		service.destroy();

		// The next start of the app shows the bubble where it was left.
		FloatWindowManager.hideFloatView(app);
		freshProcess();
		TvApplication.layoutParams = new WindowManager.LayoutParams();
		FloatWindowManager.showFloatView(app);
		assertEquals(60, TvApplication.layoutParams.x);
		assertEquals(saved[1], TvApplication.layoutParams.y);
		FloatWindowManager.hideFloatView(app);
	}
}
