package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for a styled toast library that no registry here serves: plain toasts. */
public class Toasty {

    public static Toast info(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast success(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
