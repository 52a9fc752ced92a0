/*
 * Gives views press feedback: the constructor puts one touch listener on each view that animates
 * its scale down on ACTION_DOWN and back to 1 on ACTION_UP or ACTION_CANCEL, reading the fields at
 * the time of each touch. The setters only change those fields and return this, so they can be
 * chained after setPushDownAnimTo and take effect on the next touch. One instance holds the
 * settings for all the views passed in together.
 */
package com.example.academics;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Shrinks views a little while they are pressed and brings them back on release.
 */
public class PushDownAnim implements PushDown {

    public static final AccelerateDecelerateInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    static final float DEFAULT_PUSH_SCALE = 0.97f;

    /**
     * Every view given at creation; the click setters below apply to each of them.
     */
    final View[] views;
    /**
     * Scale the pressed view shrinks to, 1 being full size; the default 0.97 turns a
     * 200-pixel-wide button into 194 pixels.
     */
    float scale = DEFAULT_PUSH_SCALE;
    /** When above 0, the pressed view narrows by this many pixels instead of by scale. */
    int pushDownAnimWidth;
    long durationPush = 50, durationRelease = 125;
    AccelerateDecelerateInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    AccelerateDecelerateInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;
    View.OnTouchListener onTouchListenerCall;

    private PushDownAnim(View... views) {
        this.views = views;
        for (View view : views) {
            // Replaces any touch listener the view already had, so a caller's own touch handling
            // must go through setOnTouchEvent instead.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        float pushed = scale;
                        if (pushDownAnimWidth > 0 && v.getWidth() > 0) {
                            // Width mode: a 200-pixel view with pushDownAnimWidth 10 scales to 190
                            // / 200 = 0.95 on both axes. The width check avoids dividing by zero
                            // before layout, and then scale is used instead.
                            pushed = (v.getWidth() - pushDownAnimWidth) / (float) v.getWidth();
                        }
                        animate(v, pushed, durationPush, interpolatorPush);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // Cancel is treated as release so that an interrupted press does not leave
                        // the view shrunk.
                        animate(v, 1f, durationRelease, interpolatorRelease);
                    }
                    // The extra listener's return value is ignored; this listener still returns
                    // false.
                    if (onTouchListenerCall != null) {
                        onTouchListenerCall.onTouch(v, event);
                    }
                    // Not consumed, so the view's own click still fires.
                    return false;
                }
            });
        }
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    static void animate(View view, float to, long duration, AccelerateDecelerateInterpolator interpolator) {
        // The animator starts from the current scale, so a release during the push animates back
        // from wherever the push had reached.
        view.animate().scaleX(to).scaleY(to).setDuration(duration).setInterpolator(interpolator).start();
    }

    @Override
    public PushDown setDurationPush(long DURATION_PUSH) {
        durationPush = DURATION_PUSH;
        return this;
    }

    @Override
    public PushDown setDurationRelease(long DURATION_RELEASE) {
        durationRelease = DURATION_RELEASE;
        return this;
    }

    @Override
    public PushDown setInterpolatorPush(AccelerateDecelerateInterpolator INTERPOLATOR_PUSH) {
        interpolatorPush = INTERPOLATOR_PUSH;
        return this;
    }

    @Override
    public PushDown setInterpolatorRelease(AccelerateDecelerateInterpolator INTERPOLATOR_RELEASE) {
        interpolatorRelease = INTERPOLATOR_RELEASE;
        return this;
    }

    @Override
    public PushDown setOnClickListener(final View.OnClickListener onClickListener) {
        for (View view : views) {
            // The same listener object is set on every view.
            view.setOnClickListener(onClickListener);
        }
        return this;
    }

    @Override
    public PushDown setOnLongClickListener(final View.OnLongClickListener onLongClickListener) {
        for (View view : views) {
            view.setOnLongClickListener(onLongClickListener);
        }
        return this;
    }

    @Override
    public PushDown setOnTouchEvent(final View.OnTouchListener onTouchListenerCall) {
        this.onTouchListenerCall = onTouchListenerCall;
        return this;
    }

    @Override
    public PushDown setScale(final float SCALE) {
        scale = SCALE;
        return this;
    }

    @Override
    public PushDown setScale(final int pushDownAnimWidth, final float SCALE) {
        // Both values are stored; the width takes over whenever it is above 0 and the view has a
        // width, otherwise SCALE is used.
        this.pushDownAnimWidth = pushDownAnimWidth;
        scale = SCALE;
        return this;
    }
}
