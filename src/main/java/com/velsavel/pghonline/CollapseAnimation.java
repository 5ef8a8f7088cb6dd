package com.velsavel.pghonline;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Slides the panel back over the menu and leaves it at the left edge. The panel moves to the
 * left edge when the slide starts, so the slide runs from where the menu left it.
 */
public class CollapseAnimation extends ExpandAnimation {

	public CollapseAnimation(RelativeLayout layout, int width, int fromXType,
			float fromXValue, int toXType, float toXValue, int fromYType,
			float fromYValue, int toYType, float toYValue) {
		super(layout, width, fromXType, fromXValue, toXType, toXValue,
				fromYType, fromYValue, toYType, toYValue);
	}

	public void onAnimationStart(Animation animation) {
		moveLeftEdgeTo(0);
	}

	public void onAnimationEnd(Animation animation) {
		slidingPanel.clearAnimation();
	}
}
