/*
 * Updates LocalVideoPlayerActivity on the handler's thread according to each message's what code,
 * covering the projection overlay, pausing and resuming mediaPlayer, seeking, the play/pause icon,
 * the loading view, the surface size, the gesture overlays, control visibility and orientation. It
 * reads and writes the activity's fields directly, so isProjecting, playPosition and the others
 * are state shared with whatever posts these messages. Codes not listed do nothing.
 */
package com.nortator.tvmgr;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nortator.tvmgr.utils.TvUtils;

class LocalVideoPlayerHandler extends Handler {
	final LocalVideoPlayerActivity activity;

	LocalVideoPlayerHandler(LocalVideoPlayerActivity localvideoplayeractivity) {
		activity = localvideoplayeractivity;
	}

	@Override
	public void handleMessage(Message message) {
		boolean flag = true;
		super.handleMessage(message);
		// Messages that arrive once the activity is finishing are dropped, so the views and player
		// of a closing screen are left alone.
		if (activity.isFinishing())
			return;
		switch (message.what) {

		case 101:
			// Shows a toast, pauses playback if it is running, reveals projectToastLayout and sets
			// the pressed icon; case 104 reverses the last three steps.
			Toast.makeText(activity.context, activity.getString(R.string.video_project_message), Toast.LENGTH_SHORT).show();
			if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying())
				activity.mediaPlayer.pause();
			activity.projectToastLayout.setVisibility(View.VISIBLE);
			activity.projectionButton.setBackgroundResource(R.drawable.screen_pressed_icon);
			break;

		case 104:
			if (activity.mediaPlayer != null && !activity.mediaPlayer.isPlaying())
				activity.mediaPlayer.start();
			activity.projectToastLayout.setVisibility(View.GONE);
			activity.projectionButton.setBackgroundResource(R.drawable.screen_icon);
			break;

		case 5024:
			if (activity.isProjecting) {
				// This is ignored unless projecting. message.obj must hold a position as decimal
				// text in bytes: "15000" seeks mediaPlayer to 15000 ms and moves the bar and the
				// time label. Non-numeric text makes parseInt throw NumberFormatException.
				activity.playPosition = Integer.parseInt(new String((byte[]) message.obj));
				activity.mediaPlayer.seekTo(activity.playPosition);
				activity.seekBar.setProgress(activity.playPosition);
				activity.currentTimeText.setText(TvUtils.formatDuration(activity.playPosition));
			}
			break;

		case 5026:
			if (activity.isProjecting) {
				// isProjecting is already true here, so flag1 always becomes false. The case just
				// clears projection and restores the overlay and icon, exactly like case 5022.
				boolean flag1;
				if (!activity.isProjecting)
					flag1 = flag;
				else
					flag1 = false;
				activity.isProjecting = flag1;
				activity.projectToastLayout.setVisibility(View.GONE);
				activity.projectionButton.setBackgroundResource(R.drawable.screen_icon);
			}
			break;

		case 5022:
			if (activity.isProjecting) {
				boolean flag2;
				if (!activity.isProjecting)
					flag2 = flag;
				else
					flag2 = false;
				activity.isProjecting = flag2;
				activity.projectToastLayout.setVisibility(View.GONE);
				activity.projectionButton.setBackgroundResource(R.drawable.screen_icon);
			}
			break;

		case 5027:
			if (activity.isProjecting) {
				String s = new String((byte[]) message.obj);
				// ACTION_NAMES[0] picks the pause drawable and ACTION_NAMES[1] the play drawable;
				// any other text leaves the button unchanged.
				if (s.equals(LocalVideoPlayerActivity.ACTION_NAMES[0]))
					activity.pauseButton.setBackgroundResource(R.drawable.video_pause_selector);
				else
				if (s.equals(LocalVideoPlayerActivity.ACTION_NAMES[1]))
					activity.pauseButton.setBackgroundResource(R.drawable.video_play_selector);
			}
			break;

		case 103:
			activity.loadingView.setVisibility(View.GONE);
			activity.seekBar.setProgress(activity.playPosition);
			activity.currentTimeText.setText(TvUtils.formatDuration(activity.playPosition));
			break;

		case 102:
			Toast.makeText(activity.context, "\u8BF7\u68C0\u67E5\u60A8\u7684Wifi\u662F\u5426\u6253\u5F00", Toast.LENGTH_SHORT).show();
			break;

		case 105:
			if (activity.mediaPlayer != null) {
				int i = activity.mediaPlayer.getVideoWidth();
				int j = activity.mediaPlayer.getVideoHeight();
				Log.i(LocalVideoPlayerActivity.TAG, (new StringBuilder("VideoWidth:")).append(i).append("\tVideoHeight:").append(j).toString());
				// The box is titleLayout's size. For a 1920x1080 video in a 1080x1920 box,
				// 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 = 607 and width keeps
				// its old value. A 0x0 video takes the equal branch and fills the box.
				int k = activity.titleLayout.getWidth();
				int l = activity.titleLayout.getHeight();
				FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)
						activity.surfaceView.getLayoutParams();
				// fit the video into the container keeping its aspect ratio
				if (i * l > k * j)
					layoutparams.height = j * k / i;
				else
				if (i * l < k * j)
					layoutparams.width = i * l / j;
				else
				{
					layoutparams.height = l;
					layoutparams.width = k;
				} 
				layoutparams.gravity = 17;

				activity.surfaceView.setLayoutParams(layoutparams);
			}
			break;

		case 108:
			activity.gestureMode = 0;
			activity.volumeGestureLayout.setVisibility(View.INVISIBLE);
			activity.progressGestureLayout.setVisibility(View.INVISIBLE);
			break;

		case 106:
			activity.titleLayout.setVisibility(View.GONE);
			activity.controlLayout.setVisibility(View.GONE);
			activity.showControls = true;
			break;

		case 107:
			activity.titleLayout.setVisibility(View.VISIBLE);
			activity.controlLayout.setVisibility(View.VISIBLE);
			activity.showControls = false;
			break;

		case 109:
			activity.isSeeking = false;
			break;

		case 110:
			// arg1 carries the device orientation in degrees
			int k1 = message.arg1;
			// Only 225<k1<315 (landscape) and 0<k1<45 or 315<k1<360 (portrait) have an effect. 270
			// switches to landscape and 10 to portrait, while 0, 45 to 225, 315 and anything
			// outside 0 to 360 change nothing.
			if ((k1 <= 45 || k1 >= 135) && (k1 <= 135 || k1 >= 225))
				if (k1 > 225 && k1 < 315) {
					activity.switchToLandscape();
					activity.isSensorLandscape = false;
					activity.isPortrait = false;
				} else
				if (k1 > 315 && k1 < 360 || k1 > 0 && k1 < 45) {
					activity.switchToPortrait();
					activity.isSensorLandscape = true;
					activity.isPortrait = true;
				}
			break;
		}
	}
}
