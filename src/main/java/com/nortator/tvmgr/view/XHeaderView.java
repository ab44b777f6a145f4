/*
 * Pull-down header for XListView: an inflated vw_header container that starts at height 0 and is
 * pinned to the bottom, so raising its height through setVisibleHeight reveals the content from
 * the bottom up. setState swaps the arrow and the progress bar, rotates the arrow between its down
 * and up positions, and sets the hint for the normal, ready and loading states.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortator.tvmgr.R;

public class XHeaderView extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private Animation rotateUp;
	private Animation rotateDown;

	private final int ANIMATION_DURATION = 180;

	private LinearLayout headerContainer;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	private int state;
	private boolean loaded;

	public XHeaderView(Context context) {
		super(context);
		state = STATE_NORMAL;
		initView(context);
	}

	public XHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		state = STATE_NORMAL;
		initView(context);
	}

	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.vw_header, null);
		addView(headerContainer, layoutParams);
		// Bottom gravity keeps the arrow and hint against the list as the container grows.
		setGravity(Gravity.BOTTOM);

		// Looked up after addView, because findViewById searches this layout's children and the
		// inflated views are only reachable once added.
		arrowImage = (ImageView) findViewById(R.id.header_arrow);
		hintText = (TextView) findViewById(R.id.header_hint_text);
		progressBar = (ProgressBar) findViewById(R.id.header_progressbar);

		rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(ANIMATION_DURATION);
		// Fill-after holds the arrow at the end angle once the animation stops, so it stays
		// flipped while the state is READY.
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(ANIMATION_DURATION);
		rotateDown.setFillAfter(true);
	}

	public void setState(int i) {
		if (i == state && loaded) {
			loaded = true;
			return;
		}
		if (i == STATE_LOADING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		switch (i) {
		case STATE_NORMAL:
			// Leaving READY rolls the arrow back from -180 to 0; leaving LOADING just drops any
			// animation.
			if (state == STATE_READY) {
				arrowImage.startAnimation(rotateDown);
			}
			if (state == STATE_LOADING) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.header_hint_refresh_normal);
			break;
		case STATE_READY:
			// The previous-state check keeps the flip from restarting while a drag keeps reporting
			// READY.
			if (state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUp);
				hintText.setText(R.string.header_hint_refresh_ready);
			}
			break;
		case STATE_LOADING:
			hintText.setText(R.string.header_hint_refresh_loading);
			break;
		default:
			break;
		}
		state = i;
	}

	public void setVisibleHeight(int height) {
		// Negative heights become 0, so an upward drag cannot shrink the container below nothing.
		if (height < 0)
			height = 0;
		LayoutParams layoutParams = (LayoutParams) headerContainer
				.getLayoutParams();
		layoutParams.height = height;
		headerContainer.setLayoutParams(layoutParams);
	}

	public int getVisibleHeight() {
		// Returns the laid-out height, which reflects setVisibleHeight only after the next layout
		// pass.
		return headerContainer.getHeight();
	}
}
