/*
 * Robolectric tests for Saket_MainActivity, the home screen: its startup requests, permission
 * handling, navigation, the vendor auto-start prompt, the consent dialog and the store-install
 * check. setUp resets static state held by the consent library and the screen, which outlives a
 * single test in one process, and denies overlay drawing by default. Each test builds a fresh
 * screen through open(), drives it with clicks or faked results, then checks started intents,
 * requested permissions, dialogs and stored preferences. overlayRequest depends on the order in
 * which the screen starts its two requests.
 */
package light.two.screenedgegy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

import light.two.screenedgegy.Utility.Saket_AppPrefrences;
import light.two.screenedgegy.Utility.Saket_ConstValue;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The one permission the home screen is expected to ask for.
     */
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Consent location, the consent dialog, the store flag and the overlay grant are static
        // and would carry over from the previous test, so each is set to its starting value.
        ConsentSDK.setUserLocationWithinEea(false);
        ConsentSDK.Builder.dialog = null;
        Saket_MainActivity.isfromplay = false;
        ShadowSettings.setCanDrawOverlays(false);
    }

    private Saket_MainActivity open() {
        // setup() takes the activity through creation to a resumed, visible state, so onCreate and
        // onResume have both run.
        return Robolectric.buildActivity(Saket_MainActivity.class).setup().get();
    }

    /** The overlay request, started before the phone permission request (which comes out first). */
    private static ShadowActivity.IntentForResult overlayRequest(Activity home) {
        shadowOf(home).getNextStartedActivityForResult();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void opensFullScreenAndAsksForOverlayAndPhonePermissions() {
        Saket_MainActivity home = open();
        // The full-screen flag must be set on the window's attributes.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ShadowActivity.IntentForResult overlay = overlayRequest(home);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // The overlay request points at this package's own settings entry.
        assertEquals(Uri.parse("package:" + app.getPackageName()), overlay.intent.getData());
        assertArrayEquals(PHONE_STATE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void refusingThePhoneOrOverlayPermissionClosesTheApp() {
        Saket_MainActivity home = open();
        // An empty result and a grant both leave the app open; only an explicit denial below
        // finishes it.
        home.onRequestPermissionsResult(123, PHONE_STATE, new int[0]);
        home.onRequestPermissionsResult(123, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(home.isFinishing());
        home.onRequestPermissionsResult(123, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());

        Saket_MainActivity again = open();
        ShadowActivity.IntentForResult overlay = overlayRequest(again);
        // A fresh screen asks again, and coming back from overlay settings with a cancel finishes
        // it.
        shadowOf(again).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void startAndRoundOpenTheirScreens() {
        // Overlay access is granted up front so the screen starts no overlay request here.
        ShadowSettings.setCanDrawOverlays(true);
        Saket_MainActivity home = open();
        home.findViewById(R.id.start).performClick();
        assertEquals(Saket_LightActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.round).performClick();
        assertEquals(Saket_RoundedEdgeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vendorDevicesAreOfferedAutoStartUntilDontShowAgainIsTicked() {
        ShadowSettings.setCanDrawOverlays(true);
        // The manufacturer is set to one that gets the auto-start prompt.
        ShadowBuild.setManufacturer("Xiaomi");
        Saket_MainActivity home = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.skip)).setChecked(true);
        dialog.findViewById(R.id.tvallow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("checked", app.getSharedPreferences("auto", 0).getString("skipMessage", null));
        // Allow opens that vendor's auto-start settings for a result.
        ShadowActivity.IntentForResult vendor = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                vendor.intent.getComponent());

        // Even a cancelled return stores 333 and sets the process-wide AUTO_START to 1.
        shadowOf(home).receiveResult(vendor.intent, Activity.RESULT_CANCELED, null);
        assertEquals(333, new Saket_AppPrefrences(app).key_autoStart());
        assertEquals(1, Saket_ConstValue.AUTO_START);

        // Resetting the stored value does not bring the prompt back: with skipMessage stored, the
        // next launch builds no dialog, so the latest one is still the old one.
        new Saket_AppPrefrences(app).set_AutoStart(0);
        open();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void inTheEeaTheConsentDialogRecordsConsentAndGoesOn() {
        ConsentSDK.setUserLocationWithinEea(true);
        Saket_MainActivity home = open();
        Dialog consent = ConsentSDK.Builder.dialog;
        assertTrue(consent.isShowing());
        // While consent is pending, no permission request has been made.
        assertNull(shadowOf(home).getLastRequestedPermission());
        // While consent is pending no interstitial exists yet: Start opens its screen directly.
        home.findViewById(R.id.start).performClick();
        assertEquals(Saket_LightActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ArrayList<View> agree = new ArrayList<>();
        consent.getWindow().getDecorView().findViewsWithText(agree, "Agree", View.FIND_VIEWS_WITH_TEXT);
        // The first view labelled Agree is taken as the consent button.
        agree.get(0).performClick();
        assertFalse(consent.isShowing());
        // Consent is recorded in its own preferences file, and the phone permission request
        // follows right after.
        assertTrue(app.getSharedPreferences("consentpreff", 0).getBoolean("isDone", false));
        assertArrayEquals(PHONE_STATE, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // Recorded: the next launch goes straight on.
        Saket_MainActivity next = open();
        // The same dialog object means no new consent dialog was built on this launch.
        assertSame(consent, ConsentSDK.Builder.dialog);
        assertNotNull(shadowOf(next).getLastRequestedPermission());
    }

    @Test
    public void offlineTheHomeScreenSkipsConsentAndShowsTheHeading() {
        ConsentSDK.setUserLocationWithinEea(true);
        // Removing the active network makes the device count as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Saket_MainActivity home = open();
        // Offline, no consent dialog is built even inside the EEA, yet the permission request goes
        // ahead.
        assertNull(ConsentSDK.Builder.dialog);
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_heading).getVisibility());
    }

    @Test
    public void adsAreRequestedOnlyForAStoreInstall() {
        open();
        // Without a recorded installer the flag stays false.
        assertFalse(Saket_MainActivity.isfromplay);
        // Recording the store's installer for this package is enough for the next launch to set
        // isfromplay.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        open();
        assertTrue(Saket_MainActivity.isfromplay);
    }
}
