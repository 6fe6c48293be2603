package com.fennolor.Utils.SwipeRecylerMenu.behavior;

import android.view.View;
import android.widget.OverScroller;

/**
 * Direction 1: the menu sits on the left, so offsets are kept between minus the menu width and
 * zero.
 */
public class LeftMenuBehavior extends SwipeBehavior {

    public LeftMenuBehavior(View view) {
        super(1, view);
    }

    @Override
    public void animateToStart(OverScroller scroller, int offset, int duration) {
        scroller.startScroll(-Math.abs(offset), 0, Math.abs(offset), 0, duration);
    }

    @Override
    public void animateToEnd(OverScroller scroller, int offset, int duration) {
        scroller.startScroll(Math.abs(offset), 0, getViewWidth() - Math.abs(offset), 0, duration);
    }

    @Override
    public ScrollResult computeTarget(int targetX, int duration) {
        result.position = targetX;
        result.duration = duration;
        result.isSettled = false;

        // isSettled depends only on the raw target, before clamping. With width 200, a target of
        // 50 becomes 0 but stays unsettled, and -300 becomes -200.
        if (targetX == 0) {
            result.isSettled = true;
        }

        if(result.position >= 0) {
            result.position = 0;
        }

        if(result.position <= -getViewWidth()) {
            result.position = -getViewWidth();
        }

        return result;
    }

    @Override
    public boolean isClickOnContentView(View view, float x) {
        return x > getViewWidth();
    }

    @Override
    public boolean isReachedThreshold(int offset) {
        // With direction 1 the threshold is -width, and only offsets at or beyond it count.
        return offset <= -getViewWidth() * getDirection();
    }

    @Override
    public boolean isExceededThreshold(int offset) {
        return offset < -getViewWidth() * getDirection();
    }
}
