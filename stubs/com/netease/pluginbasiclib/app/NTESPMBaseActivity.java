// Stand-in for the host base library's NTESPMBaseActivity (com.netease.pluginbasiclib.app.NTESPMBaseActivity):
// the plug-in screens' base activity. It creates the presenter named by @RequiresPresenter, sets up a
// toolbar with back and title, and offers the shortcuts the screens use (start a screen, dialog, toast).
package com.netease.pluginbasiclib.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.ntespmmvp.factory.RequiresPresenter;
import com.netease.pluginbasiclib.view.CustomAlertDialog;

public class NTESPMBaseActivity<P> extends Activity {
    private P presenter;
    private Toolbar toolbar;
    private View toolbarDivLine;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequiresPresenter requiresPresenter = getClass().getAnnotation(RequiresPresenter.class);
        if (requiresPresenter != null) {
            try {
                presenter = (P) requiresPresenter.value().getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create presenter " + requiresPresenter.value().getName(), e);
            }
        }
    }

    /**
     * The presenter created in onCreate, or null when the activity names none.
     */
    public P getPresenter() {
        return presenter;
    }

    /**
     * Uses the toolbar in the content view, or puts a new one with a divider line above the
     * content. Call it after setContentView. The navigation button closes the screen.
     */
    protected void createToolbar() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        toolbar = findToolbar(content);
        if (toolbar == null) {
            toolbar = new Toolbar(this);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(toolbar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toolbarDivLine = new View(this);
            toolbarDivLine.setBackgroundColor(Color.LTGRAY);
            column.addView(toolbarDivLine, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TypedValue backIcon = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.homeAsUpIndicator, backIcon, true) && backIcon.resourceId != 0) {
            toolbar.setNavigationIcon(backIcon.resourceId);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void initToolbar(int titleResId) {
        createToolbar();
        toolbar.setTitle(titleResId);
    }

    /**
     * Hides the line under a toolbar that createToolbar added; a toolbar from the layout has none.
     */
    public void hideToolbarDivLine() {
        if (toolbarDivLine != null) {
            toolbarDivLine.setVisibility(View.GONE);
        }
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        startActivity(newIntent(cls, extras));
    }

    public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(newIntent(cls, extras), requestCode);
    }

    private Intent newIntent(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public void showAlertDialog(String title, String message, String negativeText, DialogInterface.OnClickListener negativeListener,
                                String positiveText, DialogInterface.OnClickListener positiveListener) {
        new CustomAlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .create().show();
    }

    /**
     * A toast in the middle of the screen with an icon above the text.
     */
    public void showCustomToast(int iconResId, int textResId) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(this);
        icon.setImageResource(iconResId);
        box.addView(icon);
        TextView text = new TextView(this);
        text.setText(textResId);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, padding / 2, 0, 0);
        box.addView(text);
        Toast toast = new Toast(this);
        toast.setView(box);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
