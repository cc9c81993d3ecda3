/*
 * Stand-in for the newer v4 support library's ResourcesCompat (the served support-v4 r7 jar
 * lacks it): loads a drawable through the framework, themed when a theme is given.
 */
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourcesCompat {

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) throws Resources.NotFoundException {
        return res.getDrawable(id, theme);
    }
}
