/*
 * Shows one-time guide images as a full-window popup and, once the landmine_intro guide is
 * recorded, posts a delayed hint dialog from the new-user hint service. Which guides have been
 * shown is kept as a JSON list of UserGuideBO entries in ChartPreference; loadGuideList reads it,
 * hasGuideShown searches it and recordGuideShown appends to it. showLandmineIntro drives the flow:
 * it shows the image if needed, records the key, then calls scheduleSharkHint, which checks
 * canShowGuide and the popup field after a 5-second delay. The popupWindow and guideImage fields
 * are shared by the show path, the click handler and the delayed task, and are reset to null on
 * dismissal. Each method first asks the static $ledeIncementalChange hook whether its hash needs
 * patching and, if so, hands its arguments to accessDispatch instead of running its body.
 */
package com.netease.plugincharts.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.pluginbasiclib.common.json.JsonSerializer;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.R;
import com.netease.plugincharts.activity.ProductDetailPortraitActivity;
import com.netease.plugincharts.config.ChartPreference;
import com.netease.plugincharts.framework.ContextHolder;
import com.netease.plugincharts.model.UserGuideBO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserGuideManager {
    /**
     * Hook consulted at the top of the methods of this class; while it is null, those methods run
     * their own bodies.
     */
    static LedeIncementalChange $ledeIncementalChange;
    private ImageView guideImage;
    /**
     * Non-null from creation until dismissal; the delayed hint task reads it so the dialog is
     * skipped while the guide popup is showing.
     */
    private PopupWindow popupWindow;

    public UserGuideManager() {
    }

    // Marks the new trade guides as shown when only the legacy guide data exists.
    static {
        // Runs once, when the class is first loaded, so this check happens before any instance is
        // used.
        String guideStrNew = ChartPreference.getInstance().getUserGuideStrNew();
        String guideStr = ChartPreference.getInstance().getUserGuideStr();
        if (Tools.isEmpty(guideStrNew) && !Tools.isEmpty(guideStr)) {
            recordGuideShown("user_guide_trade_buy_new");
            recordGuideShown("user_guide_trade_sell_new");
        }

    }

    private void scheduleSharkHint(final Context context, final Handler handler) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, -2038555704, new Object[]{context, handler})) {
            $ledeIncementalChange.accessDispatch(this, -2038555704, new Object[]{context, handler});
        } else {
            // The task runs 5000 ms later, so every condition below is evaluated then, not at
            // scheduling time; a popup opened in the meantime blocks the dialog.
            handler.postDelayed(new Runnable() {
                static LedeIncementalChange $ledeIncementalChange;

                @Override
                public void run() {
                    if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1548812690, new Object[0])) {
                        $ledeIncementalChange.accessDispatch(this, 1548812690, new Object[0]);
                    } else if (UserGuideManager.this.canShowGuide() && context != null && ProductDetailPortraitActivity.isVisible && (UserGuideManager.this.popupWindow == null || !UserGuideManager.this.popupWindow.isShowing())) {
                        try {
                            Monitor.showDialog(PluginServiceRepo.getNewUserHintService().getSharkHintDialog(context));
                            // Reached only if the dialog call did not throw; any exception skips
                            // this step and is ignored.
                            ChartPreference.getInstance().setHelperShown();
                        } catch (Exception e) {
                        }

                    }
                }
            }, 5000L);
        }
    }

    private static void recordGuideShown(String key) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 54758579, new Object[]{key})) {
            $ledeIncementalChange.accessDispatch(null, 54758579, new Object[]{key});
        } else {
            // Reads the list from the new guide string, but writes the result through
            // setUserGuideStr.
            List<UserGuideBO> guideList = getGuideList();
            int size = guideList.size();

            // A duplicate key ends the method here without writing anything.
            for (int i = 0; i < size; ++i) {
                UserGuideBO guide = guideList.get(i);
                if (key.equals(guide.getKey())) {
                    return;
                }
            }

            // The whole list is re-serialized with the new entry at the end; for a stored list [A]
            // and key B, the saved JSON holds A then B.
            guideList.add(new UserGuideBO(key, true, "1"));
            ChartPreference.getInstance().setUserGuideStr(JsonSerializer.getInstance().serialize(guideList));
        }
    }

    private boolean canShowGuide() {
        boolean canShow;
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 888773957, new Object[0])) {
            canShow = (Boolean) $ledeIncementalChange.accessDispatch(this, 888773957, new Object[0]);
        } else if (Tools.isAppOnForeground() && !ChartPreference.getInstance().isHelperClosed() && !ChartPreference.getInstance().isHelperShown()) {
            canShow = true;
        } else {
            canShow = false;
        }

        return canShow;
    }

    @SuppressWarnings("unchecked")
    private static List<UserGuideBO> getGuideList() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 596551496, new Object[0])) {
            return (List<UserGuideBO>) $ledeIncementalChange.accessDispatch(null, 596551496, new Object[0]);
        } else {
            // Each call goes through loadGuideList, so the preference string is re-read and
            // re-parsed every time rather than cached.
            return loadGuideList();
        }
    }

    private boolean hasGuideShown(String key) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 706577835, new Object[]{key})) {
            return (Boolean) $ledeIncementalChange.accessDispatch(this, 706577835, new Object[]{key});
        }

        // Only the key is compared, so the other fields of an entry are not consulted; an empty
        // list gives false.
        Iterator<UserGuideBO> iterator = getGuideList().iterator();

        while (iterator.hasNext()) {
            UserGuideBO guide = iterator.next();
            if (key.equals(guide.getKey())) {
                return true;
            }
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<UserGuideBO> loadGuideList() {
        List<UserGuideBO> guideList;
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 741055480, new Object[0])) {
            guideList = (List<UserGuideBO>) $ledeIncementalChange.accessDispatch(null, 741055480, new Object[0]);
        } else {
            String guideStr = ChartPreference.getInstance().getUserGuideStrNew();
            // An empty string and a parse failure both produce an empty ArrayList, so a missing or
            // corrupt preference reads as no guides shown.
            if (Tools.isEmpty(guideStr)) {
                guideList = new ArrayList<>();
            } else {
                try {
                    guideList = (List<UserGuideBO>) JsonSerializer.getInstance().deserialize(guideStr, List.class, UserGuideBO.class);
                } catch (Exception e) {
                    guideList = new ArrayList<>();
                }
            }
        }

        return guideList;
    }

    public Context wrapContext(Context context) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -791760576, new Object[]{context})) {
            return (Context) $ledeIncementalChange.accessDispatch(this, -791760576, new Object[]{context});
        } else {
            // The wrapper keeps the passed context for most calls but takes resources and the
            // layout inflater from the application context held by ContextHolder.
            return new ContextWrapper(context) {
                static LedeIncementalChange $ledeIncementalChange;

                // Gives patched code access to the super implementations.
                public Object _access$super(Object target, int methodHash, Object[] args) {
                    // The two hashes are the ones getSystemService and getResources below pass to
                    // the hook; any other hash yields null.
                    return methodHash == 1553572081 ? super.getSystemService((String) args[0])
                            : methodHash == 922616583 ? super.getResources() : null;
                }

                @Override
                public Resources getResources() {
                    return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 922616583, new Object[0]) ? (Resources) $ledeIncementalChange.accessDispatch(this, 922616583, new Object[0]) : ContextHolder.getInstance().getContext().getApplicationContext().getResources();
                }

                @Override
                public Object getSystemService(String name) {
                    // Only LAYOUT_INFLATER_SERVICE is redirected to the application context; every
                    // other name goes to the wrapped context.
                    return $ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1553572081, new Object[]{name}) ? $ledeIncementalChange.accessDispatch(this, 1553572081, new Object[]{name}) : (!Context.LAYOUT_INFLATER_SERVICE.equals(name) ? super.getSystemService(name) : ContextHolder.getInstance().getContext().getApplicationContext().getSystemService(name));
                }
            };
        }
    }

    public void showGuideImage(final Context context, int imageResId, final Handler handler) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1070003898, new Object[]{context, new Integer(imageResId), handler})) {
            $ledeIncementalChange.accessDispatch(this, -1070003898, new Object[]{context, new Integer(imageResId), handler});
        } else {
            // While a guide is showing, this call does nothing, so repeated calls on one instance
            // do not stack popups.
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                return;
            }

            try {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_user_guide, null);
                this.guideImage = (ImageView) view.findViewById(R.id.guide_image);
                this.guideImage.setImageResource(imageResId);
                this.guideImage.setOnClickListener(new View.OnClickListener() {
                    static LedeIncementalChange $ledeIncementalChange;

                    @Override
                    @TransformedDCSDK
                    public void onClick(View clickedView) {
                        // When Monitor.onViewClick returns true, none of the dismissal logic runs;
                        // onViewClickEnd is still called on every path.
                        if (Monitor.onViewClick(clickedView)) {
                            Monitor.onViewClickEnd(null);
                        } else if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1912803358, new Object[]{clickedView})) {
                            $ledeIncementalChange.accessDispatch(this, -1912803358, new Object[]{clickedView});
                            Monitor.onViewClickEnd(null);
                        } else {
                            // The null check makes a second click after dismissal do nothing.
                            if (UserGuideManager.this.popupWindow != null) {
                                Monitor.dismissPopupWindow(UserGuideManager.this.popupWindow);
                                // The hint is scheduled only if landmine_intro is already in the
                                // stored list, and it gets the context produced by wrapContext.
                                if (UserGuideManager.this.hasGuideShown("landmine_intro")) {
                                    UserGuideManager.this.scheduleSharkHint(UserGuideManager.this.wrapContext(context), handler);
                                }

                                // Clearing both fields lets the next showGuideImage call build a
                                // fresh popup and lets the delayed hint task see no popup.
                                UserGuideManager.this.popupWindow = null;
                                UserGuideManager.this.guideImage = null;
                            }

                            Monitor.onViewClickEnd(null);
                        }
                    }
                });
                // MATCH_PARENT both ways, so the popup covers the whole window.
                this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The guide image serves as the parent view, with the popup centered at zero
                // offsets.
                Monitor.showAtLocation(this.popupWindow, this.guideImage, Gravity.CENTER, 0, 0);
            } catch (Throwable e) {
                e.printStackTrace();
                // Any Throwable from inflation, binding or showing lands here; if a popup object
                // exists, it gets the same dismiss, hint and reset handling as a click.
                if (this.popupWindow != null) {
                    Monitor.dismissPopupWindow(this.popupWindow);
                    if (this.hasGuideShown("landmine_intro")) {
                        this.scheduleSharkHint(this.wrapContext(context), handler);
                    }

                    this.popupWindow = null;
                    this.guideImage = null;
                }
            }
        }
    }

    public void showLandmineIntro(Context context, Handler handler, String type) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -593315990, new Object[]{context, handler, type})) {
            $ledeIncementalChange.accessDispatch(this, -593315990, new Object[]{context, handler, type});
        } else {
            // type must be non-null because equals is called on it; "hht" selects the alternate
            // intro drawable and any other value the default one.
            int imageResId = type.equals("hht") ? R.drawable.pic_intro_market_hht : R.drawable.pic_intro_market;

            // The image is shown and the key recorded only when the stored list lacks
            // landmine_intro.
            if (!this.hasGuideShown("landmine_intro")) {
                this.showGuideImage(context, imageResId, handler);
                recordGuideShown("landmine_intro");
            }

            // The stored list is read again after the recording step, and the hint is scheduled
            // whenever the key is found there.
            if (this.hasGuideShown("landmine_intro")) {
                this.scheduleSharkHint(this.wrapContext(context), handler);
            }
        }
    }
}
