// Stand-in for the host app's new-user hint service, which builds the helper dialogs (the getter's
// type is never named in the project; named here after PluginServiceRepo.getNewUserHintService).
package com.netease.ntespm.publicservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Plain alert dialogs with one hint text each; the caller shows them.
 */
public class NewUserHintService {

    /**
     * @param helperType 5 for a product without trading, else a trading helper (41 njs, 42 pmec,
     *                   43 hht, 4 other partners)
     */
    public Dialog getNewUserHelperDialog(Context context, int helperType, int step) {
        String hint = helperType == 5
                ? "左右滑动切换行情周期，长按图表查看每一时刻的价格。"
                : "点击下方“买入”或“卖出”即可下单，横屏看图同样可以交易。";
        return hintDialog(context, hint);
    }

    public Dialog getSharkHintDialog(Context context) {
        return hintDialog(context, "摇一摇手机，随时打开新手帮助。");
    }

    private static Dialog hintDialog(Context context, String hint) {
        return new AlertDialog.Builder(context)
                .setTitle("新手帮助")
                .setMessage(hint)
                .setPositiveButton("知道了", null)
                .create();
    }
}
