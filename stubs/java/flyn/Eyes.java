// Stand-in for flyn Eyes: sets the window's status bar colour with dark or light icons, or makes it translucent.
package flyn;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Eyes {
    /** Colour with dark icons (for light colours). */
    public static void setStatusBarLightMode(Activity activity, int color) { apply(activity, color, true, false); }

    /** Colour with light icons. */
    public static void setStatusBarColor(Activity activity, int color) { apply(activity, color, false, false); }

    /** Transparent (or dimmed) bar with the content drawn underneath. */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        apply(activity, hideStatusBarBackground ? Color.TRANSPARENT : 0x40000000, false, true);
    }

    private static void apply(Activity activity, int color, boolean darkIcons, boolean underneath) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(color);
        View decor = w.getDecorView();
        int flags = decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (underneath) flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(flags);
    }
}
