package com.nortator.tvmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nortator.tvmgr.utils.SettingUtils;
import com.nortator.tvmgr.view.GlobalMenuPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void menuOpensSettingsWhichStoreChoicesAndRevealTheHiddenView() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GlobalMenuPopupWindow menu = new GlobalMenuPopupWindow(host);
		menu.getContentView().findViewById(R.id.linearlayout_setting).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		SettingUtils settings = SettingUtils.getInstance(activity);
		CheckBox screenLight = (CheckBox) activity.findViewById(R.id.setting_row_screenlight);
		boolean before = settings.isKeepScreenlight();
		screenLight.performClick();
		assertEquals(!before, settings.isKeepScreenlight());

		activity.findViewById(R.id.setting_row_homescreen).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.relativelayout_remotecontrol).performClick();
		assertEquals(1, settings.getCustomHomescreen());
		assertFalse(dialog.isShowing());
		assertEquals(activity.getString(R.string.homescreen_remotecontrol),
				((TextView) activity.findViewById(R.id.setting_custom_homescreen)).getText().toString());

		// Opened again, the screen shows what was saved.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		assertEquals(!before, ((CheckBox) again.findViewById(R.id.setting_row_screenlight)).isChecked());
		assertEquals(activity.getString(R.string.homescreen_remotecontrol),
				((TextView) again.findViewById(R.id.setting_custom_homescreen)).getText().toString());

		// Three taps inside the one-second window show the hidden view; a single tap hides it again.
		View about = activity.findViewById(R.id.setting_about);
		for (int i = 0; i < 3; i++) {
			about.performClick();
		}
		waitForIdle(activity);
		assertEquals(View.VISIBLE, activity.hiddenView.getVisibility());
		about.performClick();
		waitForIdle(activity);
		assertEquals(View.GONE, activity.hiddenView.getVisibility());
	}

	private static void waitForIdle(SettingActivity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (activity.clickCount != 0 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("tap window closed", activity.clickCount == 0);
	}
}
