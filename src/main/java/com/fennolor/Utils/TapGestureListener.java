/*
 * Turns raw touch events into tap and horizontal swipe callbacks. onTouch feeds each event to a
 * GestureDetector, whose inner listener calls the overridable onTap, onSwipeLeft or onSwipeRight
 * hooks, which are empty by default.
 */
package com.fennolor.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a single tap into onTap() and a horizontal fling into onSwipeLeft()
 * or onSwipeRight(). Callers override the ones they need.
 */
public class TapGestureListener implements View.OnTouchListener {

    /**
     * A fling counts as a swipe only if it goes beyond this many pixels of horizontal travel and
     * this many pixels per second of horizontal speed.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public TapGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void onTap() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture at ACTION_DOWN. onTouch passes that result on, so
            // the view keeps getting the tap-up or fling events that follow.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onTap();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Without the down event no distance can be measured, so the fling is ignored.
            if (e1 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // Example: dx = -150, dy = 40 and velocityX = -800 pass all three tests, and dx < 0
            // calls onSwipeLeft.
            if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                if (dx > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            return false;
        }
    }
}
