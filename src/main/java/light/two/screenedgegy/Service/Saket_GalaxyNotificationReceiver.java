/*
 * Reacts to system broadcasts by starting the edge light service through
 * Saket_GalaxyNotificationService.startServices. A phone state broadcast sends action
 * ACTION_IN_COMING_CALL with a boolean extra under the same key. Unlock and boot broadcasts start
 * the service when the matching preferences allow it, and package broadcasts are only logged.
 * Preferences are reloaded for each broadcast, and any exception thrown while handling one is
 * caught and logged.
 */
package light.two.screenedgegy.Service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import light.two.screenedgegy.Utility.Saket_AppPrefrences;

/**
 * Listens for call intents and toggles the edge lighting service accordingly.
 * Handles phone state changes and screen unlock events to start/stop edge effects.
 */
public class Saket_GalaxyNotificationReceiver extends BroadcastReceiver {
    /**
     * Set by phone state broadcasts and sent with each of them.
     */
    boolean callState = false;
    public static final String ACTION_IN_COMING_CALL = "ACTION_IN_COMING_CALL";
    Saket_AppPrefrences appPrefrences;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            try {
                Log.d("status", "Reciver");
                appPrefrences = new Saket_AppPrefrences(context);

                switch (action) {
                    case "android.intent.action.PHONE_STATE":
                        String state = intent.getStringExtra("state");
                        Log.i("onCallStateChanged", "onCallStateChanged: " + state);
                        // A null state extra throws here and is caught below, so no service start
                        // follows. When the phone is ringing but either switch is off, callState
                        // keeps the value this instance already held, which is false for a new
                        // instance.
                        if (!state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            callState = false;
                        } else if (appPrefrences.edge_switch_enable() && appPrefrences.edge_switch_enableCall()) {
                            callState = true;
                        }
                        changeToolService(context, callState);

                        break;
                    case "android.intent.action.USER_PRESENT":
                        Log.d("status", "unloacked ok");
                        if (appPrefrences.edge_switch_enableScreen()) {
                            // On O and above, the service starts only when the keyguard is secure;
                            // below O, the screen is woken first.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

                                if (keyguardManager.isKeyguardSecure()) {
                                    Log.d("status", "uunlocaked");
                                    changeToolService(context, true);
                                }
                            } else {
                                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                                // Both locks release on their own timeouts: the screen lock after
                                // 3000 / 2 = 1500 ms and the CPU lock after 3000 ms.
                                PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "EdgeLightingLock");
                                wl.acquire(3000 / 2);
                                PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EdgeLightingCPULock");
                                wl_cpu.acquire(3000);
                                changeToolService(context, true);
                            }

                        }
                        break;
                    case "android.intent.action.PACKAGE_REMOVED":
                        onPackageRemoved(context, intent);

                        break;
                    case "android.intent.action.PACKAGE_ADDED":
                        onPackageAdded(context, intent);
                        break;

                    case "android.intent.action.MY_PACKAGE_REPLACED":

                        break;

                    case "android.intent.action.BOOT_COMPLETED":
                        // Starts if either feature is enabled, through startServices as the
                        // other events do.
                        if (appPrefrences.edge_switch_enable() || appPrefrences.round_corner_switch_enable()) {
                            Saket_GalaxyNotificationService.startServices(new Intent(context, Saket_EdgeLightService.class), context);
                        }
                        break;
                }

            } catch (Exception e) {
                Log.d("errors", e.toString());
            }
        }
    }

    /**
     * Scans the running processes for an exact name match; a null list gives false.
     */
    public static boolean isAppRunning(Context context, String processName) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
            while (it.hasNext()) {
                if (it.next().processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The value travels as an extra keyed by the action string, so the service reads it under
     * ACTION_IN_COMING_CALL.
     */
    private void changeToolService(Context context, boolean callState) {
        Intent i = new Intent(context, Saket_EdgeLightService.class);
        i.setAction(ACTION_IN_COMING_CALL);
        i.putExtra(ACTION_IN_COMING_CALL, callState);
        Saket_GalaxyNotificationService.startServices(i, context);
    }

    private void onPackageRemoved(Context context, Intent intent) {

        // The data URI has the form package:name, so the scheme-specific part is the package name;
        // a missing URI throws, and the catch in onReceive logs it.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        Log.i("onCallStateChanged", "onPackageRemoved: " + packageName);
        packageName.equalsIgnoreCase(context.getPackageName());
    }

    private void onPackageAdded(Context context, Intent intent) {
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        Log.i("onCallStateChanged", "onPackageAdded: " + packageName);
    }

}
