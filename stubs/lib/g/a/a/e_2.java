package g.a.a;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for a styled toast library that no registry here serves: plain toasts. */
public class e_2 {

    /** An info toast. */
    public static Toast a(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /** A success toast. */
    public static Toast b(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
