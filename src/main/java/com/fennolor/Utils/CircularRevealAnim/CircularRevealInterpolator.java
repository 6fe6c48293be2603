package com.fennolor.Utils.CircularRevealAnim;

import android.view.animation.DecelerateInterpolator;

/**
 * Eases out: fast at the start, slowing towards the end; a larger factor slows it sooner.
 */
public class CircularRevealInterpolator extends DecelerateInterpolator {

    public CircularRevealInterpolator(float factor) {
        super(factor);
    }
}
