/*
 * Exercises Saket_EdgeLightService by calling onStartCommand directly with each action, then
 * checking which overlay views are attached and whether the service stopped itself. Preferences
 * are written before each send, since each action acts on the switches as stored at that moment.
 * Edge lighting and rounded corners are independent features: turning one off stops the service
 * only when the other is off too. Timing cases step the main looper by hand, so posted work and
 * animator runs can be observed at exact points.
 */
package light.two.screenedgegy.Service;

import static light.two.screenedgegy.Host.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

import light.two.screenedgegy.Saket_LightActivity;
import light.two.screenedgegy.Saket_LockScreenActivity;
import light.two.screenedgegy.Utility.Saket_AppPrefrences;
import light.two.screenedgegy.Utility.Saket_RoundedCornerLayout;
import light.two.screenedgegy.models.Saket_AppConstant;

@RunWith(RobolectricTestRunner.class)
public class EdgeLightServiceTest {
    private Application app;
    private Saket_AppPrefrences prefs;
    private Saket_EdgeLightService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new Saket_AppPrefrences(app);
        // enableStatus is a static flag that outlives a single test, so it is reset before every
        // service is built.
        Saket_LightActivity.enableStatus = false;
        service = Robolectric.buildService(Saket_EdgeLightService.class).create().get();
    }

    private void send(String action) {
        send(new Intent(app, Saket_EdgeLightService.class).setAction(action));
    }

    /** As Android delivers a start command; the lighting runs until the main looper idles. */
    private void send(Intent intent) {
        // Flags 0 and start id 1 are fixed, and the returned start mode is ignored.
        service.onStartCommand(intent, 0, 1);
    }

    private boolean stopped() {
        return shadowOf(service).isStoppedBySelf();
    }

    @Test
    public void edgeToolsAddsLightingWhenEnabledAndStopsWhenNothingIsOn() {
        // Both the static flag and the stored edge switch are set before sending; together they
        // give exactly one lighting view.
        Saket_LightActivity.enableStatus = true;
        prefs.set_edge_switch_enable(true);
        send(Saket_AppConstant.ACTION_CHANGE_EDGE_TOOLS);
        assertEquals(1, overlays(Saket_EdgeLightingView.class).size());

        prefs.set_edge_switch_enable(false);
        send(Saket_AppConstant.ACTION_CHANGE_EDGE_TOOLS);
        assertTrue(overlays(Saket_EdgeLightingView.class).isEmpty());
        // Rounded corners were never switched on here, so no feature is left and the service must
        // stop itself.
        assertTrue(stopped());
    }

    @Test
    public void edgeToolsOffKeepsServiceWhileRoundedCornersAreOn() {
        // Only the corner switch is on, so edge tools being off must leave the service running.
        prefs.set_round_corner_switch_enable(true);
        send(Saket_AppConstant.ACTION_CHANGE_EDGE_TOOLS);
        assertFalse(stopped());
    }

    @Test
    public void incomingCallShowsLightingForSixtySecondsAndEndsIt() {
        Intent call = new Intent(app, Saket_EdgeLightService.class).setAction(Saket_AppConstant.ACTION_IN_COMING_CALL)
                .putExtra(Saket_AppConstant.ACTION_IN_COMING_CALL, true);
        send(call);
        assertEquals(1, overlays(Saket_EdgeLightingView.class).size());
        // Galaxy style at the default speed 500: 1500 ms cycles, 60000 / 1500 = 40 repeats.
        assertEquals(1500, service.valueAnimator.getDuration());
        assertEquals(40, service.valueAnimator.getRepeatCount());

        // The same intent is reused with the extra flipped to false; the call lighting view must
        // be gone at once, without idling the looper.
        send(call.putExtra(Saket_AppConstant.ACTION_IN_COMING_CALL, false));
        assertTrue(overlays(Saket_EdgeLightingView.class).isEmpty());
    }

    @Test
    public void notificationShowsLightingAndOpensLockScreenClock() {
        // The LOCK_SCREEN_OPEN extra asks for the clock activity once the lighting run is over.
        send(new Intent(app, Saket_EdgeLightService.class).setAction(Saket_AppConstant.ACTION_IN_COMING_NOTIFICATION)
                .putExtra(Saket_AppConstant.LOCK_SCREEN_OPEN, true));
        assertEquals(1, overlays(Saket_EdgeLightingView.class).size());
        // The run plays out on the main looper; at its end the view fades and is removed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlays(Saket_EdgeLightingView.class).isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Saket_LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Without the LOCK_SCREEN_OPEN extra, sending a notification must queue no activity start.
        send(new Intent(app, Saket_EdgeLightService.class).setAction(Saket_AppConstant.ACTION_IN_COMING_NOTIFICATION));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void roundedViewIsAddedRestyledAndRemoved() {
        prefs.set_round_corner_switch_enable(true);
        send(Saket_AppConstant.ACTION_SET_ROUNDED_VIEW);
        // Sent again while on: the corners are rebuilt, not shown twice.
        send(Saket_AppConstant.ACTION_SET_ROUNDED_VIEW);
        assertEquals(1, overlays(Saket_RoundedCornerLayout.class).size());
        Saket_RoundedCornerLayout corners = overlays(Saket_RoundedCornerLayout.class).get(0);

        // An opaque colour with screen opacity 90: the colour-opacity action rereads both and
        // retints the existing layout in place.
        prefs.set_key_color_screen_round(0xFF112233);
        prefs.set_key_opacity_screen_round(90);
        send(Saket_AppConstant.ACTION_SET_ROUNDED_COLOR_OPECITY);
        ColorDrawable tint = new ColorDrawable(0xFF112233);
        tint.setAlpha(90);
        // Compared through ColorDrawable, so the expected value follows that class's way of
        // applying opacity 90.
        assertEquals(tint.getColor(), ((ColorDrawable) corners.getBackground()).getColor());

        prefs.set_round_corner_switch_enable(false);
        send(Saket_AppConstant.ACTION_SET_ROUNDED_VIEW);
        assertTrue(overlays(Saket_RoundedCornerLayout.class).isEmpty());
        assertTrue(stopped());
    }

    @Test
    public void roundedViewOffKeepsServiceWhileEdgeLightingIsOn() {
        // Mirror of the earlier case: only the edge switch is on, so turning corners off must keep
        // the service running.
        prefs.set_edge_switch_enable(true);
        send(Saket_AppConstant.ACTION_SET_ROUNDED_VIEW);
        assertFalse(stopped());
    }

    /** A string with the given hash code: the hashed action is matched by its hash alone. */
    private static String withHashCode(int hash) {
        // Reads the hash as unsigned 32-bit so negative values work, then writes it as seven
        // base-31 digits, most significant first. String.hashCode sums each char times 31 to the
        // power of its distance from the end. Since 31^7 exceeds 2^32, the result wraps back to
        // the same int; for example hash 31 gives digits 0,0,0,0,0,1,0 and hashCode 1 × 31 = 31.
        long value = hash & 0xFFFFFFFFL;
        char[] chars = new char[7];
        for (int i = chars.length - 1; i >= 0; i--) {
            chars[i] = (char) (value % 31);
            value /= 31;
        }
        return new String(chars);
    }

    @Test
    public void hashedActionRebuildsLightingAfterDelayAndOtherActionsResizeCorners() {
        prefs.set_edge_switch_enable(true);
        send(new Intent(app, Saket_EdgeLightService.class).setAction(Saket_AppConstant.ACTION_IN_COMING_CALL)
                .putExtra(Saket_AppConstant.ACTION_IN_COMING_CALL, true));
        Saket_EdgeLightingView before = overlays(Saket_EdgeLightingView.class).get(0);

        // The choreographer is paused before the rebuild is triggered, so the steps below advance
        // only the main looper clock.
        ShadowChoreographer.setPaused(true);
        // Any string with hash 2055532950 triggers this action; the lighting view must be removed
        // at once.
        send(withHashCode(2055532950));
        assertTrue(overlays(Saket_EdgeLightingView.class).isEmpty());
        // 99 ms and then 1 more: nothing is re-added before 100 ms, and at exactly 100 ms a fresh
        // view, not the old one, is attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertTrue(overlays(Saket_EdgeLightingView.class).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        List<Saket_EdgeLightingView> after = overlays(Saket_EdgeLightingView.class);
        assertEquals(1, after.size());
        assertNotSame(before, after.get(0));

        prefs.set_round_corner_switch_enable(true);
        send(Saket_AppConstant.ACTION_SET_ROUNDED_VIEW);
        Saket_RoundedCornerLayout corners = overlays(Saket_RoundedCornerLayout.class).get(0);
        // At Robolectric's default mdpi density, 400 by 700 dp are 400 by 700 px, the size the
        // corner layout must take.
        RuntimeEnvironment.setQualifiers("w400dp-h700dp");
        // An action the service does not otherwise handle must resize the existing corner layout
        // to the current screen.
        send("ANY_OTHER_ACTION");
        assertEquals(400, corners.getLayoutParams().width);
        assertEquals(700, corners.getLayoutParams().height);
    }
}
