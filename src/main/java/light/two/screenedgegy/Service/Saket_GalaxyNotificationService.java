/*
 * Listens for posted notifications and asks the edge light service to show an effect, using action
 * ACTION_IN_COMING_NOTIFICATION and a LOCK_SCREEN_OPEN extra. onCreate must run first, because it
 * creates the preference object that onNotificationPosted reads. It also registers a receiver
 * instance, which onDestroy unregisters. The receiver shares the static startServices to start the
 * service across platform versions.
 */
package light.two.screenedgegy.Service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.RequiresApi;

import light.two.screenedgegy.Utility.Saket_AppPrefrences;

@SuppressLint("OverrideAbstract")
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class Saket_GalaxyNotificationService extends NotificationListenerService {
    Context context;
    String packageName;
    Saket_GalaxyNotificationReceiver receiver;
    public static final String ACTION_IN_COMING_NOTIFICATION = "ACTION_IN_COMING_NOTIFICATION";
    public static final String LOCK_SCREEN_OPEN = "LOCK_SCREEN_OPEN";
    Saket_AppPrefrences appPrefrences;

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        appPrefrences = new Saket_AppPrefrences(context);

        IntentFilter intentFilter = new IntentFilter();
        receiver = new Saket_GalaxyNotificationReceiver();
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Intent notificationSettingsIntent() {

        // Opens the system screen where the user grants notification listener access.
        return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    }

    @SuppressLint({"InvalidWakeLockTag"})
    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        super.onNotificationPosted(statusBarNotification);
        context = getApplicationContext();
        Bundle extras = statusBarNotification.getNotification().extras;

        packageName = statusBarNotification.getPackageName();
        Log.i("onNotificationPosted", "onNotificationPosted:aa " + packageName);
        // With the screen on, the extra is false. With the screen off, the screen is woken and the
        // extra is true, but only if the screen option is enabled; if it is disabled, nothing
        // starts.
        if (appPrefrences.edge_switch_enableNotification()) {
            if (isScreenOn(context)) {
                changeToolService(context, false);
                Log.d("status", "lock screen  fALSE");
            } else {
                if (appPrefrences.edge_switch_enableScreen()) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on, and both locks release on their
                    // timeouts, after 1500 and 3000 ms.
                    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "EdgeLightingLock");
                    wl.acquire(3000 / 2);

                    PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EdgeLightingCPULock");
                    wl_cpu.acquire(3000);
                    changeToolService(context, true);

                    Log.d("status ", "lock  power TRUE");
                }
            }
        }
    }


    private void changeToolService(Context context, boolean lockScreenOn) {
        Intent i = new Intent(getApplicationContext(), Saket_EdgeLightService.class);
        i.setAction(ACTION_IN_COMING_NOTIFICATION);
        i.putExtra(LOCK_SCREEN_OPEN, lockScreenOn);
        startServices(i, context);
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // True while the screen is interactive, whether or not it is locked.
        return pm.isScreenOn();
    }


    /**
     * On O and above this tries a foreground start first. A service started that way must call
     * startForeground promptly. If the call throws, it falls back to startService, and a second
     * failure is only printed.
     */
    public static void startServices(Intent i, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(i);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    context.startService(i);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } else {
            // Unlike the O path, this call has no catch, so an exception here reaches the caller.
            context.startService(i);
        }

    }


}
