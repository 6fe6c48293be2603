package com.fennolor.Utils.SwipeRecylerMenu.listener;

import com.fennolor.Utils.SwipeRecylerMenu.SwipeMenuLayout;

/**
 * Each menu transition has a callback when it starts and a separate one when it finishes.
 */
public interface SwipeStateListener {

    void onMenuOpening(SwipeMenuLayout view);

    void onMenuOpened(SwipeMenuLayout menuView);

    void onMenuClosing(SwipeMenuLayout view);

    void onMenuClosed(SwipeMenuLayout menuView);
}
