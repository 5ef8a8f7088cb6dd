package com.velsavel.pghonline;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * Slides the panel right, uncovering the menu under it, and leaves it the menu's width to the
 * right. Starts on the panel as soon as it is created.
 */
public class ExpandAnimation extends TranslateAnimation implements
		Animation.AnimationListener {

	RelativeLayout slidingPanel;
	int panelWidth;

	public ExpandAnimation(RelativeLayout layout, int width, int fromXType,
			float fromXValue, int toXType, float toXValue, int fromYType,
			float fromYValue, int toYType, float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue,
				toYType, toYValue);
		slidingPanel = layout;
		panelWidth = width;
		setDuration(400);
		setInterpolator(new AccelerateDecelerateInterpolator());
		setAnimationListener(this);
		slidingPanel.startAnimation(this);
	}

	void moveLeftEdgeTo(int leftMargin) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		params.leftMargin = leftMargin;
		slidingPanel.setLayoutParams(params);
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		slidingPanel.clearAnimation();
		moveLeftEdgeTo(panelWidth);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
