/*
 * A fluent contract for configuring a press-down animation on views: each setter returns the
 * PushDown, so calls chain the way ProfileChange and RecoveryOTP chain them.
 */
package com.example.academics;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public interface PushDown {

    PushDown setDurationPush(long DURATION_PUSH);

    PushDown setDurationRelease(long DURATION_RELEASE);

    PushDown setInterpolatorPush(AccelerateDecelerateInterpolator INTERPOLATOR_PUSH);

    PushDown setInterpolatorRelease(AccelerateDecelerateInterpolator INTERPOLATOR_RELEASE);

    PushDown setOnClickListener(final View.OnClickListener onClickListener);

    PushDown setOnLongClickListener(final View.OnLongClickListener onLongClickListener);

    PushDown setOnTouchEvent(final View.OnTouchListener onTouchListenerCall);

    PushDown setScale(final float SCALE);

    /**
     * An overload of setScale that also takes a width, which is given as an int.
     */
    PushDown setScale(final int pushDownAnimWidth, final float SCALE);
}
