/*
 * Footer row for pull-up loading, inflated from vw_footer and added as this layout's child.
 * setState swaps the hint text and the progress bar and picks the hint string for the normal,
 * ready and complete states. The pull distance lives in the inner view's bottom margin, read and
 * written through getBottomMargin and setBottomMargin. hideFooter and showFooter collapse or
 * restore the row's height.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.tvmgr.R;

public class XFooterView extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_COMPLETE = 3;

	private View footerView;
	private View progressBar;
	private TextView hintText;
	/**
	 * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) returns early and leaves the
	 * inflated layout's initial hint.
	 */
	private int state = STATE_NORMAL;

	private Animation rotateUp;
	private Animation rotateDown;

	private final int ANIMATION_DURATION = 180;

	public XFooterView(Context context) {
		super(context);
		initView(context);
	}

	public XFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		footerView = LayoutInflater.from(context).inflate(R.layout.vw_footer,
				null);
		// These params are LinearLayout.LayoutParams, which the margin and height methods below
		// cast back to.
		footerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(footerView);

		progressBar = footerView.findViewById(R.id.footer_progressbar);
		hintText = (TextView) footerView.findViewById(R.id.footer_hint_text);

		rotateUp = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(ANIMATION_DURATION);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(ANIMATION_DURATION);
		rotateDown.setFillAfter(true);
	}

	public void setState(int i) {
		// Returning on an unchanged state lets a drag call this on every move without resetting
		// the text each time.
		if (i == this.state) {
			return;
		}
		// Loading hides the text but keeps its space (INVISIBLE), unlike showProgress, which uses
		// GONE.
		if (i == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.INVISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		switch (i) {
		case STATE_NORMAL:
			hintText.setText(R.string.footer_hint_load_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				hintText.setText(R.string.footer_hint_load_ready);
			}
			break;
		case STATE_LOADING:
			break;
		case STATE_COMPLETE:
			hintText.setText(R.string.footer_hint_load_complete);
			break;
		}
		this.state = i;
	}

	/**
	 * 设置最底部多出部分marginBottom
	 * 
	 * @param bottomMargin
	 */
	public void setBottomMargin(int bottomMargin) {
		// Negative values are ignored, so the margin never drops below 0 and the previous value
		// stays.
		if (bottomMargin < 0) {
			return;
		}
		LayoutParams layoutParams = (LayoutParams) footerView
				.getLayoutParams();
		layoutParams.bottomMargin = bottomMargin;
		// Setting the params again is what makes the new margin apply at the next layout.
		footerView.setLayoutParams(layoutParams);
	}

	/**
	 * 获得最底部多出部分marginBottom
	 * 
	 * @return marginBottom
	 */
	public int getBottomMargin() {
		LayoutParams layoutParams = (LayoutParams) footerView
				.getLayoutParams();
		return layoutParams.bottomMargin;
	}

	public void showHintText() {
		hintText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public void showProgress() {
		hintText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideFooter() {
		LayoutParams layoutParams = (LayoutParams) footerView
				.getLayoutParams();
		// Height 0 collapses the row while it stays in the list; showFooter returns it to
		// WRAP_CONTENT.
		layoutParams.height = 0;
		footerView.setLayoutParams(layoutParams);
	}

	public void showFooter() {
		LayoutParams layoutParams = (LayoutParams) footerView
				.getLayoutParams();
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		footerView.setLayoutParams(layoutParams);
	}
}
