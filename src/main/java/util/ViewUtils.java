package util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    /**
     * Detaches the view from the ViewGroup that holds it, if any.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
