/*
 * Closes the open swipe menus of other rows whenever a new touch starts in the list. On each
 * ACTION_DOWN it finds the row under the finger and asks every other open SwipeMenuLayout row to
 * close smoothly. It then lets RecyclerView decide interception as usual.
 */
package com.fennolor.Utils.SwipeRecylerMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows may be SwipeMenuLayouts. Touching one row closes the menu of any
 * other row that is open.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // findChildViewUnder gives null when the touch falls between or outside rows, and then
            // every open row is closed.
            View touched = findChildViewUnder(ev.getX(), ev.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched && child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).isMenuOpen()) {
                    ((SwipeMenuLayout) child).smoothCloseMenu();
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
