/*
 * Shows a refresh icon inflated from a layout and spins it while a refresh is running.
 * startRefresh starts an endless rotation on the icon. finishRefresh posts a task that clears the
 * rotation and restores the toolbar refresh image. currentAnimation holds the running animation
 * between those two calls.
 */
package com.netease.plugincharts.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.plugincharts.R;

/**
 * 类RefreshActionView.java的实现描述：刷新ActionView
 */
public class RefreshActionView extends FrameLayout {
    static LedeIncementalChange $ledeIncementalChange;
    private ImageView refreshIcon;
    /**
     * Non-null from startRefresh until the reset task posted by finishRefresh runs.
     */
    private Animation              currentAnimation;

    public RefreshActionView(Context context) {
        super(context);
        initView();

    }

    private void initView() {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, 267248023, new Object[]{})) {
            $ledeIncementalChange.accessDispatch(this, 267248023, new Object[]{});
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as parent attaches the layout's views here, which lets findViewById
        // then locate the icon.
        inflater.inflate(R.layout.layout_refresh_action_view, this);
        refreshIcon = (ImageView) findViewById(R.id.refresh_action_view);
    }

    public void stopRefresh() {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, -493271667, new Object[]{})) {
            $ledeIncementalChange.accessDispatch(this, -493271667, new Object[]{});
            return;
        }
        if (currentAnimation != null) {

        }
    }

    public void startRefresh() {
        // A full turn around the icon's own centre (half its width and height), lasting 1000 ms
        // and repeating until cleared; each call replaces the previous animation.
        currentAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        currentAnimation.setDuration(1000);
        currentAnimation.setRepeatCount(Animation.INFINITE);
        refreshIcon.startAnimation(currentAnimation);
    }

    public void finishRefresh() {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, -1371966638, new Object[]{})) {
            $ledeIncementalChange.accessDispatch(this, -1371966638, new Object[]{});
            return;
        }
        // Posted with no delay, so the reset runs from the view's message queue after the current
        // work finishes rather than inside this call.
        postDelayed(new Runnable() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void run() {
                if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, 1548812690, new Object[]{})) {
                    $ledeIncementalChange.accessDispatch(this, 1548812690, new Object[]{});
                    return;
                }
                refreshIcon.clearAnimation();
                currentAnimation = null;
                refreshIcon.setImageResource(R.drawable.chart_toolbar_refresh);
            }
        }, 0);
    }
}
