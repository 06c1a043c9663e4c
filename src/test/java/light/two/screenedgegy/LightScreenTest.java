/*
 * Robolectric tests for Saket_LightActivity, the edge-lighting settings screen, checking how each
 * control writes Saket_AppPrefrences and which service actions reach Saket_EdgeLightService. setUp
 * clears the screen's static fields, grants overlay drawing and removes notification-listener
 * access, so each test starts as a fresh process would. Switch tests walk the notification-access
 * dialog, with grantAccessThroughTheDialog faking the round trip to system settings; slider tests
 * use Host.slide and check stored values, the fallbacks for zero and whether a service start
 * followed. The rest cover the colour pickers, the style buttons that restart the service, and
 * restoring and saving settings.
 */
package light.two.screenedgegy;

import static light.two.screenedgegy.Host.image;
import static light.two.screenedgegy.Host.pickColour;
import static light.two.screenedgegy.Host.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.jaredrummler.android.colorpicker.ColorPanelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import light.two.screenedgegy.Service.Saket_EdgeLightService;
import light.two.screenedgegy.Service.Saket_GalaxyNotificationService;
import light.two.screenedgegy.Utility.Saket_AppPrefrences;
import light.two.screenedgegy.models.Saket_AppConstant;

@RunWith(RobolectricTestRunner.class)
public class LightScreenTest {
    private Application app;
    /**
     * The same file the screen uses, for seeding values before opening and checking them
     * afterwards.
     */
    private Saket_AppPrefrences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new Saket_AppPrefrences(app);
        // A fresh process: the screen's static state starts over.
        Saket_LightActivity.enableStatus = false;
        Saket_LightActivity.intentEdge = null;
        Saket_LightActivity.progressSpeed = 0;
        Saket_LightActivity.switchSevice_bool = false;
        Saket_LightActivity.switchCall_bool = false;
        Saket_LightActivity.switchNotification_bool = false;
        Saket_LightActivity.switchLock_bool = false;
        // Overlay access is on by default; a test that needs it refused turns it off first.
        ShadowSettings.setCanDrawOverlays(true);
        // No listener access; a set value also refreshes androidx's per-process cache of it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    private Saket_LightActivity open() {
        return Robolectric.buildActivity(Saket_LightActivity.class).setup().get();
    }

    /**
     * Pops the oldest recorded service start; each call consumes one start, and null means nothing
     * more was sent.
     */
    private String nextServiceAction() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getAction();
    }

    /** OK in the access dialog opens the listener settings; access is turned on there, then back. */
    private void grantAccessThroughTheDialog(Saket_LightActivity screen) {
        // OK in the dialog that a feature switch opens while notification access is missing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        // 501 is the request code the screen uses for this settings round trip.
        assertEquals(501, settings.requestCode);
        // Listing the listener's flattened component in this secure setting is how access shows as
        // granted when the screen checks after the result.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, Saket_GalaxyNotificationService.class).flattenToString());
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void masterSwitchStartsTheServiceAndOffClearsTheFeatureSwitches() {
        Saket_LightActivity screen = open();
        ImageView master = screen.findViewById(R.id.switchSevice);
        // First tap: master stored on, yellow toggle, and a service start with
        // ACTION_CHANGE_EDGE_TOOLS.
        master.performClick();
        assertTrue(prefs.edge_switch_enable());
        assertEquals(R.drawable.toggle_yellow, image(master));
        assertEquals(Saket_AppConstant.ACTION_CHANGE_EDGE_TOOLS, nextServiceAction());

        // Feature flags are seeded directly so that turning the master off can be seen clearing
        // them.
        prefs.set_edge_switch_enableCall(true);
        prefs.set_edge_switch_enableScreen(true);
        prefs.set_edge_switch_enableNotification(true);
        // Turning the master off clears all three feature flags and their toggles, and still
        // starts the service with the same action.
        master.performClick();
        assertFalse(prefs.edge_switch_enable());
        assertFalse(prefs.edge_switch_enableCall());
        assertFalse(prefs.edge_switch_enableScreen());
        assertFalse(prefs.edge_switch_enableNotification());
        assertEquals(R.drawable.toggle_off_header, image(master));
        assertEquals(R.drawable.toggle_off, image(screen.findViewById(R.id.switchCall)));
        assertEquals(Saket_AppConstant.ACTION_CHANGE_EDGE_TOOLS, nextServiceAction());
    }

    @Test
    public void featureSwitchesWantTheMasterAndNotificationAccess() {
        Saket_LightActivity screen = open();
        ImageView call = screen.findViewById(R.id.switchCall);
        // With the master off, a feature switch only shows a toast and stays off.
        call.performClick();
        assertEquals("Active Service First", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.toggle_off, image(call));

        screen.findViewById(R.id.switchSevice).performClick();
        // The lock-screen switch needs no notification access: it turns on at once.
        screen.findViewById(R.id.switchLock).performClick();
        assertTrue(prefs.edge_switch_enableScreen());

        // Without notification access the dialog asks for it; OK opens the listener settings.
        call.performClick();
        // The call flag stays off while the dialog waits for access.
        assertFalse(prefs.edge_switch_enableCall());
        grantAccessThroughTheDialog(screen);
        // Once access comes back, the call switch that asked for it is stored on.
        assertTrue(prefs.edge_switch_enableCall());
        // With access now held, the notification switch turns on without a dialog.
        screen.findViewById(R.id.switchNotification).performClick();
        assertTrue(prefs.edge_switch_enableNotification());

        // Tapping a switch that is on turns it off.
        call.performClick();
        assertFalse(prefs.edge_switch_enableCall());
        screen.findViewById(R.id.switchLock).performClick();
        assertFalse(prefs.edge_switch_enableScreen());
    }

    @Test
    public void notificationAccessRoundTripStoresTheNotificationSwitch() {
        // The master is on before opening, so the notification switch goes straight to the access
        // dialog.
        prefs.set_edge_switch_enable(true);
        Saket_LightActivity screen = open();
        ImageView notification = screen.findViewById(R.id.switchNotification);
        notification.performClick();
        grantAccessThroughTheDialog(screen);
        assertTrue(prefs.edge_switch_enableNotification());
        assertEquals(R.drawable.toggle_green, image(notification));
        // Granting access for notifications leaves the call switch off.
        assertFalse(prefs.edge_switch_enableCall());
        assertEquals(R.drawable.toggle_off, image(screen.findViewById(R.id.switchCall)));
    }

    @Test
    public void cancellingTheAccessDialogTurnsTheSwitchesOff() {
        prefs.set_edge_switch_enable(true);
        // The notification flag is stored on while access is not held.
        prefs.set_edge_switch_enableNotification(true);
        Saket_LightActivity screen = open();
        ImageView call = screen.findViewById(R.id.switchCall);
        call.performClick();
        // The call toggle already shows green while the dialog is up.
        assertEquals(R.drawable.toggle_green, image(call));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and turns off both the call toggle and the stored notification
        // switch.
        dialog.findViewById(R.id.btn_Cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.toggle_off, image(call));
        assertFalse(prefs.edge_switch_enableNotification());
        assertEquals(R.drawable.toggle_off, image(screen.findViewById(R.id.switchNotification)));
    }

    @Test
    public void slidersStoreTheirValueAndUpdateTheRunningLighting() {
        // With the master on, each released slider both stores its value and sends the tools
        // action.
        prefs.set_edge_switch_enable(true);
        Saket_LightActivity screen = open();
        slide(screen.findViewById(R.id.seekBarThickness), 35);
        assertEquals(35, prefs.key_current_edge_thick());
        assertEquals(Saket_AppConstant.ACTION_CHANGE_EDGE_TOOLS, nextServiceAction());
        slide(screen.findViewById(R.id.seekBarOpacity), 150);
        assertEquals(150, prefs.key_current_edge_alpha_color());
        // Speed is read through the static reader, which opens the same file.
        slide(screen.findViewById(R.id.seekBarSpeed), 700);
        assertEquals(700, Saket_AppPrefrences.key_current_edge_speed(app));
        slide(screen.findViewById(R.id.seekBarDuration), 8000);
        assertEquals(8000, prefs.key_current_edge_duration());
        // Each call consumes one recorded start, so this checks a later slide also sent the
        // action.
        assertEquals(Saket_AppConstant.ACTION_CHANGE_EDGE_TOOLS, nextServiceAction());
    }

    @Test
    public void belowMarshmallowANewProcessSendsSliderChangesWithoutAnOverlayGrant() {
        prefs.set_edge_switch_enable(true);
        // The real API level is kept so it can be put back.
        int sdk = Build.VERSION.SDK_INT;
        // Only creation runs at API 22; the finally block restores the level even if open throws,
        // so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        Saket_LightActivity screen;
        try {
            screen = open();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The slide runs at the real level, yet the screen created under 22 still sends the
        // change.
        slide(screen.findViewById(R.id.seekBarThickness), 35);
        assertEquals(Saket_AppConstant.ACTION_CHANGE_EDGE_TOOLS, nextServiceAction());
    }

    @Test
    public void withoutOverlayPermissionSlidersOnlyStoreAndZeroStoresTheFallback() {
        ShadowSettings.setCanDrawOverlays(false);
        // A stored duration of 8000 that, as checked below, does not carry into the untouched
        // slider.
        prefs.set_key_current_edge_duration(8000);
        Saket_LightActivity screen = open();
        // Opening without access sends the user to overlay settings with request code 123.
        ShadowActivity.IntentForResult overlay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(123, overlay.requestCode);

        // Zero is not stored as is: thickness falls back to 20, and opacity likewise to 20.
        slide(screen.findViewById(R.id.seekBarThickness), 0);
        assertEquals(20, prefs.key_current_edge_thick());
        slide(screen.findViewById(R.id.seekBarOpacity), 0);
        assertEquals(20, prefs.key_current_edge_alpha_color());
        // Let go without moving in a fresh screen: speed and duration store 5 and 5000.
        SeekBar speed = screen.findViewById(R.id.seekBarSpeed);
        SeekBar duration = screen.findViewById(R.id.seekBarDuration);
        // Releasing without moving stores 5 for speed and 5000 for duration, not the 8000 stored
        // before opening.
        slide(speed, speed.getProgress());
        assertEquals(5, Saket_AppPrefrences.key_current_edge_speed(app));
        slide(duration, duration.getProgress());
        assertEquals(5000, prefs.key_current_edge_duration());
        // Dragged to zero they store 1.
        slide(speed, 0);
        assertEquals(1, Saket_AppPrefrences.key_current_edge_speed(app));
        slide(duration, 0);
        assertEquals(1, prefs.key_current_edge_duration());
        // No slide here started the service: without overlay access the screen only stores.
        assertNull(nextServiceAction());
    }

    @Test
    public void colourPanelsStoreAndShowThePickedColour() {
        // Confirming the picker without changes picks its opening colour, so both panels end up
        // with this value.
        int picked = Color.parseColor("#428f89");
        Saket_LightActivity screen = open();
        pickColour(screen, R.id.colorPanel1);
        assertEquals(picked, prefs.key_edge_color1());
        assertEquals(picked, ((ColorPanelView) screen.findViewById(R.id.colorPanel1)).getColor());
        // Mixing stays off after the first panel and turns on once the second panel is picked.
        assertFalse(prefs.key_edge_mix_color());
        pickColour(screen, R.id.colorPanel2);
        assertEquals(picked, prefs.key_edge_color2());
        assertEquals(picked, ((ColorPanelView) screen.findViewById(R.id.colorPanel2)).getColor());
        assertTrue(prefs.key_edge_mix_color());
    }

    @Test
    public void styleStoresItsTypeAndRestartsTheService() {
        Saket_LightActivity screen = open();
        screen.findViewById(R.id.switchSevice).performClick();
        // Discards the start the master switch sent, so the next start read belongs to the style
        // change.
        nextServiceAction();
        ((RadioButton) screen.findViewById(R.id.rd_Flashing)).performClick();
        // Flashing stores type 2, and the service is stopped before being started again with the
        // tools action.
        assertEquals(2, prefs.key_current_edge_lighting_type());
        assertEquals(Saket_EdgeLightService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Saket_AppConstant.ACTION_CHANGE_EDGE_TOOLS, nextServiceAction());
        ((RadioButton) screen.findViewById(R.id.rd_Galaxy)).performClick();
        // Galaxy stores type 1.
        assertEquals(1, prefs.key_current_edge_lighting_type());
    }

    @Test
    public void settingsAreRestoredOnOpeningAndSavedOnBack() {
        // Every setting is seeded before opening, then each control is checked to show it.
        prefs.set_edge_switch_enable(true);
        prefs.set_edge_switch_enableCall(true);
        prefs.set_key_current_edge_thick(33);
        prefs.set_key_edge_opacity(150);
        prefs.set_key_current_edge_speed(700);
        prefs.set_key_current_edge_duration(8000);
        prefs.set_key_current_edge_lighting_type(2);
        prefs.set_key_edge_color1(Color.BLUE);
        Saket_LightActivity screen = open();
        assertEquals(R.drawable.toggle_yellow, image(screen.findViewById(R.id.switchSevice)));
        assertEquals(R.drawable.toggle_green, image(screen.findViewById(R.id.switchCall)));
        // Notification stays off because its flag was never seeded.
        assertEquals(R.drawable.toggle_off, image(screen.findViewById(R.id.switchNotification)));
        assertEquals(33, ((SeekBar) screen.findViewById(R.id.seekBarThickness)).getProgress());
        assertEquals(150, ((SeekBar) screen.findViewById(R.id.seekBarOpacity)).getProgress());
        assertEquals(700, ((SeekBar) screen.findViewById(R.id.seekBarSpeed)).getProgress());
        assertEquals(8000, ((SeekBar) screen.findViewById(R.id.seekBarDuration)).getProgress());
        // Stored type 2 checks the Flashing button.
        assertTrue(((RadioButton) screen.findViewById(R.id.rd_Flashing)).isChecked());
        assertEquals(Color.BLUE, ((ColorPanelView) screen.findViewById(R.id.colorPanel1)).getColor());

        // Back finishes the screen and also writes a summary into a separate MyAppValue file.
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
        SharedPreferences saved = app.getSharedPreferences("MyAppValue", 0);
        // The style is saved by name, next to the first colour and the master flag.
        assertEquals("Flashing", saved.getString("Type", null));
        assertEquals(Color.BLUE, saved.getInt("Color1", 0));
        assertTrue(saved.getBoolean("SwitchValue", false));
    }
}
