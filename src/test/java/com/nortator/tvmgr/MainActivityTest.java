package com.nortator.tvmgr;

import static com.nortator.tvmgr.net2.TvLinkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortator.tvmgr.net2.MessageHub;
import com.nortator.tvmgr.net2.TvLinkTest;
import com.nortator.tvmgr.remotecontrol.RemoteControlService;
import com.nortator.tvmgr.umeng.CustomActivity;
import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.view.DropDownLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.TvBox;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;

	@After
	public void leave() throws Exception {
		closeApp(controller);
	}

	/** Ends the main screen as the app's end would: its scan, link, handlers and tasks. */
	static void closeApp(ActivityController<MainActivity> controller) throws Exception {
		if (controller != null) {
			Thread.sleep(5200);
			controller.pause().stop().destroy();
		}
		TvLinkTest.dropLink();
		DropDownLayout.autoConnected = false;
		// The app's process would end here; in this one the main screen's handlers must go before
		// the tasks still under way finish.
		for (int key : new int[] {0, 1, 2, 7, 9, 21}) {
			new MessageHub().removeHandler(key);
		}
		Thread.sleep(1000);
	}

	@Test
	public void bottomBarSwitchesTabsTopBarFollowsAndHotMoviesAsksOnceWhileNotConnected() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertSame(main.launchFragment, main.currentFragment);
		View search = main.findViewById(R.id.imgview_search_toplayout);
		View apps = main.findViewById(R.id.imgview_apps_toplayout);
		assertEquals(View.VISIBLE, apps.getVisibility());

		main.findViewById(R.id.relativelayout_hotmovie).performClick();
		waitFor(() -> main.hotMovieFragment.isAdded());
		assertSame(main.hotMovieFragment, main.currentFragment);
		assertTrue(main.launchFragment.isHidden());
		assertEquals(View.VISIBLE, search.getVisibility());
		assertEquals(View.GONE, apps.getVisibility());
		// The remote-mode button shows here; its popup saves the mode the remote screen opens in.
		View moving = main.findViewById(R.id.imgview_moving_toplayout);
		assertEquals(View.VISIBLE, moving.getVisibility());
		moving.performClick();
		PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(modes.isShowing());
		modes.getContentView().findViewById(R.id.linearlayout_mouse).performClick();
		assertFalse(modes.isShowing());
		assertEquals(3, SettingUtils.getInstance(main).getRcModel());
		RemoteControlActivity remote = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		assertEquals(View.VISIBLE, remote.findViewById(R.id.mouseRL).getVisibility());
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		// "OK" opens the device drop-down.
		DropDownLayout dropDown = (DropDownLayout) main.findViewById(R.id.dropdownlayout_toplayout);
		dropDown.setVisibility(View.GONE);
		confirm.findViewById(R.id.btn_ok).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(View.VISIBLE, dropDown.getVisibility());

		// The store tab's loading spinner steps its level while the store loads.
		main.findViewById(R.id.relativelayout_store).performClick();
		waitFor(() -> main.storeFragment.isVisible());
		ImageView spinner = (ImageView) main.storeFragment.getView().findViewById(R.id.imageview_img_2);
		assertTrue(spinner.getDrawable() instanceof ClipDrawable);
		long until = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > until);

		main.findViewById(R.id.relativelayout_local).performClick();
		waitFor(() -> main.hotMovieFragment.isHidden() && main.storeFragment.isHidden());
		assertEquals(View.GONE, search.getVisibility());
		main.findViewById(R.id.relativelayout_hotmovie).performClick();
		waitFor(() -> main.hotMovieFragment.isVisible());
		assertSame(confirm, ShadowDialog.getLatestDialog());

		// The top bar's back icon toggles the drop-down; a tap outside it hides it.
		main.findViewById(R.id.imgview_back_toplayout).performClick();
		assertEquals(View.GONE, dropDown.getVisibility());
		main.findViewById(R.id.imgview_back_toplayout).performClick();
		assertEquals(View.VISIBLE, dropDown.getVisibility());
		dropDown.findViewById(R.id.textview_help).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		dropDown.findViewById(R.id.textview_otherarea).performClick();
		assertEquals(View.GONE, dropDown.getVisibility());
	}

	@Test
	public void globalMenuFromKeyAndIconActsOnTheConnectedTvAndBackTwiceExits() throws Exception {
		TvBox box = new TvBox("letv_x60");
		box.start();
		try {
			controller = Robolectric.buildActivity(MainActivity.class).setup();
			MainActivity main = controller.get();
			waitFor(() -> TvApplication.pausedFlag && TvApplication.stoppedFlag);
			assertEquals("乐视TV", ((TextView) main.findViewById(R.id.tv_device_toplayout)).getText().toString());

			main.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
			assertTrue(main.menuPopup.isShowing());
			main.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
			assertFalse(main.menuPopup.isShowing());
			main.findViewById(R.id.imgview_menu_toplayout).performClick();
			assertTrue(main.menuPopup.isShowing());
			View menu = main.menuPopup.getContentView();
			menu.findViewById(R.id.linearlayout_accelerate).performClick();
			assertFalse(main.menuPopup.isShowing());
			waitFor(() -> box.received.contains("9::380007"));
			menu.findViewById(R.id.linearlayout_filemgr).performClick();
			waitFor(() -> box.received.contains("7::com.nortator.filemanager:com.nortator.filemanager.activity.MainActivity"));
			String[][] screens = {{"linearlayout_input", WirelessInputActivity.class.getName()},
					{"linearlayout_remotecontrol", RemoteControlActivity.class.getName()},
					{"linearlayout_setting", SettingActivity.class.getName()},
					{"linearlayout_feedback", CustomActivity.class.getName()}};
			for (String[] screen : screens) {
				menu.findViewById(main.getResources().getIdentifier(screen[0], "id", main.getPackageName())).performClick();
				assertEquals(screen[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}

			// Back once only warns; twice within 2 s finishes, and leaving closes the link.
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertFalse(main.isFinishing());
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertTrue(main.isFinishing());
			controller.pause().stop().destroy();
			controller = null;
			// The app's process ends in onDestroy, so the main looper is not run again here.
			long end = System.currentTimeMillis() + 5000;
			while (box.isPhoneConnected() && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertFalse(box.isPhoneConnected());
			assertEquals(RemoteControlService.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		} finally {
			box.stop();
		}
	}

	@Test
	public void wifiLossDropsTheLinkAndTellsTheHandlersWifiBackRescansAndReconnects() throws Exception {
		TvBox box = new TvBox("letv_x60");
		box.start();
		try {
			controller = Robolectric.buildActivity(MainActivity.class).setup();
			MainActivity main = controller.get();
			ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			shadowOf(cm).setActiveNetworkInfo(wifi);
			main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			waitFor(() -> TvApplication.pausedFlag);
			Thread.sleep(5200);
			final List<Integer> told = new CopyOnWriteArrayList<Integer>();
			new MessageHub().registerHandler(102, new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					told.add(msg.what);
				}
			});

			shadowOf(cm).setActiveNetworkInfo(null);
			main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
					.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
			waitFor(() -> told.contains(5002) && !box.isPhoneConnected());

			shadowOf(cm).setActiveNetworkInfo(wifi);
			main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			waitFor(() -> box.isPhoneConnected());
		} finally {
			new MessageHub().removeHandler(102);
			box.stop();
		}
	}
}
