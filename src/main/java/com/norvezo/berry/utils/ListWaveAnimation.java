/*
 * Gives a list view a staggered row animation built from the wave_scale resource.
 */
package com.norvezo.berry.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.norvezo.berry.R;

public class ListWaveAnimation {

	public static void showTheWave(Context c, ListView list)
	{
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(c, R.anim.wave_scale);
		// Each row starts half an animation length after the one before it: with a 400 ms
		// animation, the third row starts at 400 ms.
		LayoutAnimationController mAnimationController = new LayoutAnimationController(myFadeInAnimation, 0.5f);
		list.setLayoutAnimation(mAnimationController);
	}

}
