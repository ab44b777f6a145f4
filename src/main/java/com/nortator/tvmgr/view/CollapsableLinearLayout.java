/*
 * Shows and hides a LinearLayout with a height animation and an optional indicator view that turns
 * half a circle to match. expand measures the full content height against the parent's width, then
 * starts ExpandAnimation toward it. animateCollapse starts CollapseAnimation from the last
 * measured height. Both set the expanded flag as soon as the animation starts, and toggle chooses
 * between them from that flag.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

public class CollapsableLinearLayout extends LinearLayout {

	/**
	 * Static, so a new value applies to the later animations of every instance.
	 */
	public static int expandDuration = 300;
	public static int collapseDuration = 300;

	public boolean expanded = false;

	private OnCollapseListener listener;
	
	private View indicator;
	
	public interface OnCollapseListener {
		void onCollapseChanged(boolean expanded);
	}

	public CollapsableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CollapsableLinearLayout(Context context) {
		super(context);

	}

	public void setOnCollapseListener(OnCollapseListener listener) {
		this.listener = listener;
	}

	/**
	 * A listener must be set first, because it is called with no null check. It receives the
	 * flag's value from before the toggle: true when collapsing and false when expanding.
	 */
	public void toggle() {
		if (this.expanded) {
			animateCollapse();
			this.listener.onCollapseChanged(true);
		} else {
			expand();
			this.listener.onCollapseChanged(false);
		}
	}

	public void collapse() {
		animateCollapse();
	}

	public void expand() {
		int parentWidth = ((View) getParent()).getWidth();
		// Exact parent width with an unspecified height yields the height the children need when
		// laid out at that width.
		measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int targetHeight = getMeasuredHeight();

		// The height is set to zero before the view becomes visible, so it is not laid out at full
		// size before the animation begins.
		getLayoutParams().height = 0;
		setVisibility(View.VISIBLE);
		Animation expandAni = new ExpandAnimation(this, targetHeight);
		expandAni.setDuration(expandDuration);

		startAnimation(expandAni);
		expanded = true;
		if(indicator != null) {
			rotateIndicator(indicator, expanded);
		}
		
	}
	public void animateCollapse() {
		int targetHeight = getMeasuredHeight();
		Animation collapseAni = new CollapseAnimation(this, targetHeight);
		collapseAni.setDuration(collapseDuration);
		startAnimation(collapseAni);
		expanded = false;
		if(indicator != null) {
			rotateIndicator(indicator, expanded);
		}
	}

	public void setIndicator(View indicator) {
		this.indicator = indicator;
	}
	
	private void rotateIndicator(View indicator, boolean expanded) {
		float fromDegrees = 0;
		// Expanding turns the indicator from 0 to -180 degrees about its centre and collapsing
		// turns it back. setFillAfter keeps the end angle once the animation is over.
		float toDegrees = -180;
		if(!expanded) {
			fromDegrees = -180;
			toDegrees = 0;
		}
		// 下拉箭头转动动画
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(300);
		rotate.setFillAfter(true);
		indicator.startAnimation(rotate);
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
}
