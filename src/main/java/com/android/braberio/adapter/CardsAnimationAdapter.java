/*
 * Wraps a BaseAdapter so that each list item view enters by sliding up from 400 pixels below and
 * untilting from 15 degrees around the X axis to flat, both over 400 ms.
 */
package com.android.braberio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class CardsAnimationAdapter extends AnimationAdapter {

	private final long durationMillis = 400L;
	private final float translationOffset = 400;
	private final float rotationOffset = 15;

	public CardsAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	public Animator[] getAnimators(ViewGroup parent, View view) {
		return new Animator[] {
				ObjectAnimator.ofFloat(view, "translationY", translationOffset,
						0),
				ObjectAnimator.ofFloat(view, "rotationX", rotationOffset, 0) };
	}

	@Override
	protected long getAnimationDelayMillis() {
		// Successive item animations are staggered by 30 ms.
		return 30L;
	}

	@Override
	protected long getAnimationDurationMillis() {
		return durationMillis;
	}
}
