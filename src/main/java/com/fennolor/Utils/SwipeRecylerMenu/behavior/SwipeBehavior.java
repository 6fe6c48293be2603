package com.fennolor.Utils.SwipeRecylerMenu.behavior;

import android.view.View;
import android.widget.OverScroller;

/**
 * Swipe rules for one side. Subclasses pass direction 1 or -1, and that sign flips every threshold
 * comparison.
 */
public abstract class SwipeBehavior {

    /**
     * One ScrollResult is made per instance and overwritten by every computeTarget call, so read
     * its fields before calling again.
     */
    protected ScrollResult result;
    private View view;
    private int direction;


    public SwipeBehavior(int direction, View view) {
        this.direction = direction;
        this.view = view;
        this.result = new ScrollResult();
    }

    /**
     * Scrolls from {@code -|offset|} back to zero.
     */
    public abstract void animateToStart(OverScroller scroller, int offset, int duration);

    /**
     * Scrolls from {@code |offset|} to the view's width.
     */
    public abstract void animateToEnd(OverScroller scroller, int offset, int duration);

    /**
     * Clamps targetX to the range allowed for this direction.
     */
    public abstract ScrollResult computeTarget(int targetX, int duration);

    public int getDirection() {
        return direction;
    }

    public View getView() {
        return view;
    }

    /**
     * Read on every call. Before layout it is 0, which collapses every clamp range and threshold
     * to zero.
     */
    public int getViewWidth() { return getView().getWidth(); }

    public abstract boolean isClickOnContentView(View view, float x);

    /**
     * @return true if the offset reaches the view's width in this direction.
     */
    public abstract boolean isReachedThreshold(int offset);

    /**
     * @return true if the offset exceeds the view's width in this direction.
     */
    public abstract boolean isExceededThreshold(int offset);

    public boolean isNotZero(int offset) {
        return offset != 0;
    }

    public boolean isPartiallyOpen(int offset) {
        int absOffset = Math.abs(offset);
        // Only offsets strictly between 0 and the width count as partial, so fully closed and
        // fully open both return false.
        return absOffset > 0 && absOffset < getView().getWidth();
    }

    public static final class ScrollResult {
        public int position;
        public int duration;
        public boolean isSettled;
    }
}
