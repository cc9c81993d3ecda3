/*
 * Stand-in for the host's data-collection monitor, the hooks its bytecode rewriter put around
 * clicks, touches, dialogs and popups. Nothing is recorded: click and touch hooks report "not
 * handled", and the dialog and popup wrappers do the call they wrap.
 */
package com.netease.lede.bytecode.monitor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class Monitor {

    /** True would mean the monitor consumed the click; here it never does. */
    public static boolean onViewClick(View view) {
        return false;
    }

    public static void onViewClickEnd(Object view) {
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
    }

    public static void onDialogClickEnd(Object dialog, int which) {
    }

    /** True would mean the monitor consumed the touch; here it never does. */
    public static boolean onTouchEvent(View view, MotionEvent event) {
        return false;
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void dismissPopupWindow(PopupWindow popupWindow) {
        popupWindow.dismiss();
    }

    public static void showAtLocation(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
