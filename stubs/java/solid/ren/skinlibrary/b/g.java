// Stand-in for a skin library's resource helper, under the obfuscated name the callers use (no
// package has it): resolves colours, drawables and strings from the application's resources.
package solid.ren.skinlibrary.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class g {

    private static Context appContext;

    /** Called once by the app's start, before any other member. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    private static Context context() {
        if (appContext == null) throw new IllegalStateException("g.init(Context) has not been called");
        return appContext;
    }

    public static int a(int colorRes) {
        return context().getColor(colorRes);
    }

    public static Drawable b(int drawableRes) {
        return context().getDrawable(drawableRes);
    }

    public static String c(int stringRes) {
        return context().getString(stringRes);
    }

    /** Sets the view's background: a colour resource as a colour, anything else as a drawable. */
    public static void a(View view, int res) {
        if ("color".equals(context().getResources().getResourceTypeName(res))) {
            view.setBackgroundColor(a(res));
        } else {
            view.setBackground(b(res));
        }
    }
}
