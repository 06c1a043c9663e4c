package light.two.screenedgegy.Utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Saket_ScreenDisplay {

    /**
     * Full size of the default display in pixels, as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }
}
