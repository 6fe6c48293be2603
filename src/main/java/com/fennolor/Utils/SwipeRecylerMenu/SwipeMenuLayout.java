package com.fennolor.Utils.SwipeRecylerMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.fennolor.Utils.SwipeRecylerMenu.behavior.LeftMenuBehavior;
import com.fennolor.Utils.SwipeRecylerMenu.behavior.RightMenuBehavior;
import com.fennolor.Utils.SwipeRecylerMenu.behavior.SwipeBehavior;
import com.fennolor.Utils.SwipeRecylerMenu.listener.SwipeListener;
import com.fennolor.Utils.SwipeRecylerMenu.listener.SwipeStateListener;

/**
 * A row holding a content view and up to two menu views. A child with layout_gravity start/left
 * is the left menu, one with end/right the right menu, and the other child is the content. The
 * menus are laid out beside the content and are shown by scrolling the row horizontally: a
 * negative scrollX shows the left menu, a positive one the right menu.
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int DURATION = 300;

    private View contentView;
    private SwipeBehavior leftBehavior;
    private SwipeBehavior rightBehavior;
    private SwipeBehavior currentBehavior;
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean animating;
    private SwipeListener swipeListener;
    private SwipeStateListener swipeStateListener;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            int horizontal = gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0 : gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT) {
                leftBehavior = new LeftMenuBehavior(child);
            } else if (horizontal == Gravity.RIGHT) {
                rightBehavior = new RightMenuBehavior(child);
            } else {
                contentView = child;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        if (leftBehavior != null) {
            View menu = leftBehavior.getView();
            menu.layout(-menu.getMeasuredWidth(), menu.getTop(), 0, menu.getBottom());
        }
        if (rightBehavior != null) {
            View menu = rightBehavior.getView();
            menu.layout(width, menu.getTop(), width + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setSwipeStateListener(SwipeStateListener swipeStateListener) {
        this.swipeStateListener = swipeStateListener;
    }

    public boolean isMenuOpen() {
        return currentBehavior != null && currentBehavior.isReachedThreshold(getScrollX());
    }

    public void smoothOpenMenu() {
        if (currentBehavior == null) {
            return;
        }
        animating = true;
        if (swipeStateListener != null) {
            swipeStateListener.onMenuOpening(this);
        }
        currentBehavior.animateToEnd(scroller, getScrollX(), DURATION);
        postInvalidateOnAnimation();
    }

    public void smoothCloseMenu() {
        if (currentBehavior == null) {
            return;
        }
        animating = true;
        if (swipeStateListener != null) {
            swipeStateListener.onMenuClosing(this);
        }
        currentBehavior.animateToStart(scroller, getScrollX(), DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (currentBehavior == null || !scroller.computeScrollOffset()) {
            return;
        }
        // The behaviours scroll over absolute distances; the direction gives the sign.
        scrollTo(-currentBehavior.getDirection() * Math.abs(scroller.getCurrX()), 0);
        if (!scroller.isFinished()) {
            postInvalidateOnAnimation();
        } else if (animating) {
            animating = false;
            if (swipeStateListener != null) {
                if (currentBehavior.isReachedThreshold(getScrollX())) {
                    swipeStateListener.onMenuOpened(this);
                } else {
                    swipeStateListener.onMenuClosed(this);
                }
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (currentBehavior == null) {
            super.scrollTo(x, y);
            return;
        }
        SwipeBehavior.ScrollResult result = currentBehavior.computeTarget(x, y);
        if (result.position != getScrollX()) {
            super.scrollTo(result.position, y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    startDragging();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes the menu instead of clicking.
                if (isMenuOpen() && currentBehavior.isClickOnContentView(this, ev.getX())) {
                    smoothCloseMenu();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startDragging() {
        dragging = true;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        cancelPress();
    }

    /** Clears this row's own pressed state, so a swipe or a closing tap is not taken as a click. */
    private void cancelPress() {
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // The row keeps the gesture even when it is not clickable itself.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    startDragging();
                }
                if (dragging) {
                    int dx = (int) (lastX - ev.getX());
                    lastX = ev.getX();
                    // Pick the side from the way the row is moving while it is closed.
                    if (currentBehavior == null || !currentBehavior.isNotZero(getScrollX())) {
                        currentBehavior = getScrollX() + dx < 0 ? leftBehavior : rightBehavior;
                    }
                    if (currentBehavior != null) {
                        scrollTo(getScrollX() + dx, 0);
                        if (swipeListener != null) {
                            swipeListener.onSwipeMoved(this, getScrollX());
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = dragging;
                if (dragging && currentBehavior != null) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityX = velocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(velocityX) > minFlingVelocity) {
                        // A fling towards the menu's side of the row opens it.
                        open = velocityX * currentBehavior.getDirection() > 0;
                    } else {
                        open = Math.abs(getScrollX()) * 2 >= currentBehavior.getViewWidth();
                    }
                    if (swipeListener != null) {
                        swipeListener.onSwipeReleased(this, getScrollX());
                    }
                    if (open) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && isMenuOpen() && currentBehavior.isClickOnContentView(this, ev.getX())) {
                    // A tap on the content of an open row closes the menu instead of clicking.
                    smoothCloseMenu();
                    cancelPress();
                    handled = true;
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                if (handled) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        scroller.abortAnimation();
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
