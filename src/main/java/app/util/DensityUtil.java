package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px. Until init runs, the system display's density is used.
 */
public class DensityUtil {

    public static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest pixel: 6dp at density 2.75 gives 17.
     */
    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dpToPx(float dp) {
        return dp * density;
    }
}
