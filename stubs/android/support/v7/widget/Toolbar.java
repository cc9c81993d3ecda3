/*
 * Stand-in for the v7 support library's Toolbar, which is not served. It is the framework
 * android.widget.Toolbar: title, navigation icon, menu and Toolbar.OnMenuItemClickListener
 * (inherited nested interface) all come from there.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the library class, this is an android.widget.Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
