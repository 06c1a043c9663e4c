/*
 * Covers how the app reacts to system events: notifications posted to the listener, phone-state,
 * unlock, boot and package broadcasts, and the restart receiver. Each case is judged by which
 * service start it issues. Started services are read back from Robolectric's queue one at a time
 * through nextService, which gives null when nothing was queued. The static start helpers are also
 * checked against contexts that refuse plain or foreground starts, as Android does for background
 * apps, and notification access is checked through the secure settings list.
 */
package light.two.screenedgegy.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import light.two.screenedgegy.Saket_LightActivity;
import light.two.screenedgegy.Utility.Saket_AppPrefrences;
import light.two.screenedgegy.models.Saket_AppConstant;

@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    private Application app;
    private Saket_AppPrefrences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new Saket_AppPrefrences(app);
    }

    /** The app as Android sees it in the background from API 26: plain service starts are refused. */
    private Context inBackground() {
        // Only startService is overridden, so foreground starts still pass through to the app. Any
        // helper whose intent still reaches the queue must therefore have used
        // startForegroundService.
        return new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service: app is in background");
            }
        };
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /** Sends a broadcast as the system does and lets the receivers run. */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Manifest receivers run on the main looper, so it is idled after each broadcast before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    @Test
    public void postedNotificationSendsLightingAndWakesTheScreenForTheLockScreen() {
        // Only the notification switch is on and the screen is interactive, so the listener asks
        // for lighting without the lock-screen clock.
        prefs.set_edge_switch_enableNotification(true);
        Saket_GalaxyNotificationService listener = Robolectric.buildService(Saket_GalaxyNotificationService.class).create().get();
        StatusBarNotification posted = new StatusBarNotification("com.example.chat", "com.example.chat", 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0L);
        listener.onNotificationPosted(posted);
        Intent sent = nextService();
        assertEquals(Saket_AppConstant.ACTION_IN_COMING_NOTIFICATION, sent.getAction());
        assertFalse(sent.getBooleanExtra(Saket_AppConstant.LOCK_SCREEN_OPEN, true));

        ShadowPowerManager power = shadowOf(app.getSystemService(PowerManager.class));
        // Screen off while the screen switch is still off: the listener must send nothing.
        power.setIsInteractive(false);
        listener.onNotificationPosted(posted);
        assertNull(nextService());

        // With the screen switch on as well, the listener must request the lock-screen clock and
        // take a wake lock that is still held afterwards.
        prefs.set_edge_switch_enableScreen(true);
        listener.onNotificationPosted(posted);
        assertTrue(nextService().getBooleanExtra(Saket_AppConstant.LOCK_SCREEN_OPEN, false));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void ringingStartsCallLightingOtherStatesStopItAndAMissingStateIsCaught() {
        // Ringing is tested with both the edge switch and the call switch on.
        prefs.set_edge_switch_enable(true);
        prefs.set_edge_switch_enableCall(true);
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        Intent sent = nextService();
        assertEquals(Saket_AppConstant.ACTION_IN_COMING_CALL, sent.getAction());
        // RINGING sends the call extra as true, and IDLE below sends it as false.
        assertTrue(sent.getBooleanExtra(Saket_AppConstant.ACTION_IN_COMING_CALL, false));

        broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertFalse(nextService().getBooleanExtra(Saket_AppConstant.ACTION_IN_COMING_CALL, true));

        // A phone-state broadcast with no state extra must start nothing, and no exception may
        // escape the receiver.
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertNull(nextService());
    }

    @Test
    public void unlockBootAndPackageBroadcasts() {
        prefs.set_edge_switch_enableScreen(true);
        // With a secure keyguard and the screen switch on, unlocking must send a start whose call
        // extra is true.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(nextService().getBooleanExtra(Saket_AppConstant.ACTION_IN_COMING_CALL, false));

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot with only the screen switch on starts nothing; once the corner switch is on, boot
        // must start the service.
        assertNull(nextService());
        prefs.set_round_corner_switch_enable(true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(Saket_EdgeLightService.class.getName(), nextService().getComponent().getClassName());
        // From a context that refuses plain starts, the boot path must still reach the service
        // through a foreground start.
        new Saket_GalaxyNotificationReceiver().onReceive(inBackground(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(Saket_EdgeLightService.class.getName(), nextService().getComponent().getClassName());

        // Robolectric's manifest receivers match no data scheme: these are handed to the receiver.
        Saket_GalaxyNotificationReceiver receiver = new Saket_GalaxyNotificationReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
        // Both package events are only logged, in order, under the tag the receiver uses.
        assertEquals("onPackageAdded: com.example.chat", ShadowLog.getLogsForTag("onCallStateChanged").get(0).msg);
        assertEquals("onPackageRemoved: com.example.chat", ShadowLog.getLogsForTag("onCallStateChanged").get(1).msg);
    }

    @Test
    public void restartReceiverEnablesLightingAndStartsTheService() {
        Saket_LightActivity.enableStatus = false;
        // An explicit broadcast to the restart receiver must set the static enableStatus flag and
        // start the service.
        broadcast(new Intent(app, Saket_EdgeLightBroadcastReceiver.class));
        assertTrue(Saket_LightActivity.enableStatus);
        assertEquals(Saket_EdgeLightService.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void serviceStartFallsBackToAPlainStartAndAccessIsCheckedByPackage() {
        Intent intent = new Intent(app, Saket_EdgeLightService.class).setAction(Saket_AppConstant.ACTION_CHANGE_EDGE_TOOLS);
        // With the plain app context the intent reaches the queue unchanged.
        Saket_AppConstant.startServices(intent, app);
        assertEquals(intent, nextService());
        Context foregroundRefused = new ContextWrapper(app) {
            @Override
            public ComponentName startForegroundService(Intent service) {
                throw new IllegalStateException("foreground start not allowed");
            }
        };
        // When startForegroundService throws, the helper must fall back to a plain start.
        Saket_AppConstant.startServices(intent, foregroundRefused);
        assertEquals(intent, nextService());
        // On API 26 and 27 a background app starts the service in the foreground too.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 26 and restored in the finally block, so later code sees the real
        // level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            Saket_AppConstant.startServices(intent, inBackground());
            assertEquals(intent, nextService());
            Saket_GalaxyNotificationService.startServices(intent, inBackground());
            assertEquals(intent, nextService());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // From API 28 stopServices leaves the service to stop itself.
        Saket_AppConstant.stopServices(intent, app);
        assertNull(nextService());

        // An empty listener list means no access. A list holding this app's listener component in
        // flattened form grants it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        assertFalse(Saket_AppConstant.checkNotificationAccess(app));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, Saket_GalaxyNotificationService.class).flattenToString());
        assertTrue(Saket_AppConstant.checkNotificationAccess(app));
    }
}
