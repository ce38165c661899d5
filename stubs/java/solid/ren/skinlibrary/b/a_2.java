// Stand-in for a skin library's view helper, under the obfuscated name the callers use (no
// package has it): applies resources to views through g.
package solid.ren.skinlibrary.b;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class a_2 {

    /** Sets the image (not the background) of an ImageView. */
    public static void a(ImageView view, int drawableRes) {
        view.setImageDrawable(g.b(drawableRes));
    }

    /** Sets the background from a colour or drawable resource. */
    public static void a(View view, int colorOrDrawableRes) {
        g.a(view, colorOrDrawableRes);
    }

    public static void b(TextView view, int colorRes) {
        view.setTextColor(g.a(colorRes));
    }

    public static String c(int stringRes) {
        return g.c(stringRes);
    }

    public static int a(int colorRes) {
        return g.a(colorRes);
    }
}
