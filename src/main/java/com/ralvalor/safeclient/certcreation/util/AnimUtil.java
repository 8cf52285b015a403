/*
 * Holds two static view animations. One plays the rotate animation resource on a view. The other
 * shakes a view sideways with translation keyframes.
 */
package com.ralvalor.safeclient.certcreation.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralvalor.safeclient.certcreation.R;

/**
 * 动画效果
 *
 */
public class AnimUtil {

    /**
     * 旋转动画
     *
     * @param context
     * @param imageView
     */
    public static void rotate(Context context, View imageView) {
        // The animation is loaded fresh on each call, so every view gets its own Animation
        // instance.
        Animation rotateAnimation = AnimationUtils.loadAnimation(
                context, R.anim.rotate);
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * 左右抖动动画
     */
    public static void nope(View view) {
        // The swing width comes from the dp4 dimension resource, converted to whole pixels so it
        // matches the screen density.
        final int delta = view.getResources().getDimensionPixelOffset(R.dimen.dp4);

        // The keyframes alternate between -delta and +delta at fractions 0.16 apart. Over 500 ms
        // that is 80 ms per swing, after a 50 ms first move. The view starts and ends at
        // translation 0, so it settles back where it was.
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0f)
        );
        ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500).start();
    }
}
