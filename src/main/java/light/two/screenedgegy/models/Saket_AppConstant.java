/*
 * Holds shared action strings, request codes and image-mode ints, plus static helpers that start a
 * service, re-send an intent to a service on older Android, and check whether this app has
 * notification-listener access. The helpers keep no state and work on whatever Context the caller
 * passes.
 */
package light.two.screenedgegy.models;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.util.Set;

public class Saket_AppConstant {
    /**
     * Each action string's value is the same as its constant name.
     */
    public static final String ACTION_CHANGE_EDGE_TYPE = "ACTION_CHANGE_EDGE_TYPE";
    public static final String ACTION_CHANGE_EDGE_TOOLS = "ACTION_CHANGE_EDGE_TOOLS";
    public static final String LOCK_SCREEN_OPEN = "LOCK_SCREEN_OPEN";

    public static final String ACTION_IN_COMING_NOTIFICATION = "ACTION_IN_COMING_NOTIFICATION";
    public static final String ACTION_IN_COMING_CALL = "ACTION_IN_COMING_CALL";
    public static final String ACTION_SET_ROUNDED_COLOR1 = "ACTION_SET_ROUNDED_COLOR1";
    public static final String ACTION_SET_ROUNDED_COLOR2 = "ACTION_SET_ROUNDED_COLOR2";
    public static final String ACTION_SET_ROUNDED_RADIOUS = "ACTION_SET_ROUNDED_RADIOUS";
    public static final String ACTION_SET_ROUNDED_OPECITY = "ACTION_SET_ROUNDED_OPECITY";
    public static final String ACTION_SET_ROUNDED_COLOR_OPECITY = "ACTION_SET_ROUNDED_COLOR_OPECITY";
    public static final String ACTION_SET_ROUNDED_VIEW = "ACTION_SET_ROUNDED_VIEW";

    public static final int NOTIFICATION_ACCESS_CODE = 501;
    public static final int NOTIFICATION_ACCESS_CODE1 = 505;

    /**
     * The two image modes are told apart only by these int values, 0 and 1.
     */
    public static final int COLOR_IMAGE = 0;
    public static final int COLOR_FILTER_IMAGE = 1;



    /**
     * If startForegroundService throws, a plain startService is tried next, and a failure there is
     * only printed, so the caller cannot tell whether the service started.
     */
    public static void startServices(Intent seviceIntent, Context cntx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // From API 26 a foreground start is tried first, and the started service must then
                // call startForeground promptly.
                cntx.startForegroundService(seviceIntent);
            }catch (Exception e){
                e.printStackTrace();
                try {
                    cntx.startService(seviceIntent);
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }
        } else {
            // Below API 26, exceptions from startService reach the caller.
            cntx.startService(seviceIntent);
        }
    }


    // Below API 28 the service is started again so it can handle the intent itself.
    public static void stopServices(Intent seviceIntent, Context cntx) {
        // On API 28 and above this method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            cntx.startService(seviceIntent);
        }
    }


    public static boolean checkNotificationAccess(Context mContext) {
        // Access is reported only when this app's own package name appears among the packages
        // enabled as notification listeners.
        Set< String > enabledNotificationListeners = NotificationManagerCompat.getEnabledListenerPackages(mContext);
        String packageName = mContext.getPackageName();
        return enabledNotificationListeners.contains(packageName);
    }

}
