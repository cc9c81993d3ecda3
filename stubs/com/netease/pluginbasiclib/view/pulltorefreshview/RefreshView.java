// Stand-in for the host base library's pull-to-refresh container
// (com.netease.pluginbasiclib.view.pulltorefreshview.RefreshView): pulling its content down past
// the header height, or startRefresh(), shows a spinner and calls the listener's onRefresh();
// finishRefresh() puts the content back.
package com.netease.pluginbasiclib.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class RefreshView extends FrameLayout {
    private final ProgressBar header;
    private final int headerHeight;
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private RefreshListenerAdapter listener;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setVisibility(INVISIBLE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        // Loading more at the bottom is not offered here, so there is nothing to switch.
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while a refresh is running or when refreshing is switched off.
     */
    public void startRefresh() {
        if (!enableRefresh || refreshing) {
            return;
        }
        refreshing = true;
        showHeader(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void finishRefresh() {
        refreshing = false;
        showHeader(0);
    }

    /**
     * The content is the child the layout put in, after the header.
     */
    private View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void showHeader(float offset) {
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private boolean canPull() {
        View content = getContent();
        return enableRefresh && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && canPull()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                if (dragging) {
                    // The content follows the finger at half speed, down to twice the header height.
                    showHeader(Math.max(0, Math.min((ev.getY() - downY) / 2, headerHeight * 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Let go past the header height starts a refresh; otherwise the content springs back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && getContent().getTranslationY() >= headerHeight) {
                        startRefresh();
                    } else {
                        showHeader(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
