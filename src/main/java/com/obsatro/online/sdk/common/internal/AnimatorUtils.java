/*
 * Plays a list of animators together in an AnimatorSet after putting a ValueAnimator from 0 to 0
 * at the front, with a duration equal to the latest child end. For example, children ending at 300
 * ms and 500 ms give a 500 ms padder.
 */
package com.obsatro.online.sdk.common.internal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.List;

public abstract class AnimatorUtils
{
    public static void playTogetherPadded(AnimatorSet animatorSet, List<Animator> animators)
    {
        long maxDuration = 0L;
        for (int i = 0, len = animators.size(); i < len; i++)
        {
            Animator animator = animators.get(i);
            // End time is start delay plus duration, so a 100 ms delay and a 400 ms duration count
            // as 500.
            maxDuration = Math.max(maxDuration, animator.getStartDelay() + animator.getDuration());
        }

        // A no-op animator spanning the longest child fixes the set's total duration.
        Animator padder = ValueAnimator.ofInt(0, 0);
        padder.setDuration(maxDuration);
        // The caller's list is changed in place, so it must accept add.
        animators.add(0, padder);
        animatorSet.playTogether(animators);
    }
}
