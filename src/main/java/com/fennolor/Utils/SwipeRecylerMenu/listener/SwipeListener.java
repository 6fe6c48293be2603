package com.fennolor.Utils.SwipeRecylerMenu.listener;

import com.fennolor.Utils.SwipeRecylerMenu.SwipeMenuLayout;

/**
 * Gets the current offset while the finger moves, then once more when the swipe is released.
 */
public interface SwipeListener {
    void onSwipeMoved(SwipeMenuLayout view, float offset);

    void onSwipeReleased(SwipeMenuLayout view, float offset);
}
