package com.nortator.tvmgr.remotecontrol;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nortator.tvmgr.HelpActivity;
import com.nortator.tvmgr.RemoteControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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

	@Test
	public void bubbleShowsOutsideTheRemoteScreenAndATapOpensIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		setTop(app, HelpActivity.class);
		Intent show = new Intent(app, RemoteControlService.class).putExtra("content", "show");
		ServiceController<RemoteControlService> service = Robolectric.buildService(RemoteControlService.class, show)
				.create().startCommand(0, 1);
		waitFor(FloatWindowManager::isShowing);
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
}
