/*
 * Drives the rounded-corner settings screen end to end against Saket_EdgeLightService. Each
 * control must store its value in Saket_AppPrefrences and send a matching action, which the test
 * hands to the service itself through deliverNextStart so every action can be checked in order.
 * The switch adds one Saket_RoundedCornerLayout overlay. Radius, corner opacity and corner colour
 * must then show up in the four corner paths it draws, while screen opacity and screen colour set
 * its background tint. Switching off removes the overlay and, with no other feature on, makes the
 * service stop itself.
 */
package light.two.screenedgegy;

import static light.two.screenedgegy.Host.deliverNextStart;
import static light.two.screenedgegy.Host.image;
import static light.two.screenedgegy.Host.pickColour;
import static light.two.screenedgegy.Host.overlays;
import static light.two.screenedgegy.Host.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSettings;

import light.two.screenedgegy.Service.Saket_EdgeLightService;
import light.two.screenedgegy.Utility.Saket_AppPrefrences;
import light.two.screenedgegy.Utility.Saket_RoundedCornerLayout;
import light.two.screenedgegy.models.Saket_AppConstant;

@RunWith(RobolectricTestRunner.class)
public class RoundedEdgeTest {

    /** Draws the overlay and returns its canvas, whose first path is the top-left corner. */
    private static ShadowLegacyCanvas draw(Saket_RoundedCornerLayout corners) {
        // Under Robolectric's legacy canvas shadow a bare Canvas records each draw call, so the
        // drawn paths and paints can be read back.
        Canvas canvas = new Canvas();
        corners.draw(canvas);
        return Shadow.extract(canvas);
    }

    @Test
    public void controlsAreStoredAndDriveTheCornerOverlayThroughTheService() {
        Application app = RuntimeEnvironment.getApplication();
        Saket_AppPrefrences prefs = new Saket_AppPrefrences(app);
        // Grants the draw-over-other-apps permission before any overlay is requested.
        ShadowSettings.setCanDrawOverlays(true);
        Saket_RoundedEdgeActivity screen = Robolectric.buildActivity(Saket_RoundedEdgeActivity.class).setup().get();
        // Only created, never started by the system: each start command the screen issues waits
        // until deliverNextStart passes it to this instance.
        Saket_EdgeLightService service = Robolectric.buildService(Saket_EdgeLightService.class).create().get();

        screen.findViewById(R.id.switchRound).performClick();
        assertTrue(prefs.round_corner_switch_enable());
        assertEquals(R.drawable.toggle_yellow, image(screen.findViewById(R.id.switchRound)));
        assertEquals(Saket_AppConstant.ACTION_SET_ROUNDED_VIEW, deliverNextStart(service).getAction());
        // Kept as one reference: later controls must restyle this same instance, since every later
        // assertion reads from it.
        Saket_RoundedCornerLayout corners = overlays(Saket_RoundedCornerLayout.class).get(0);

        slide(screen.findViewById(R.id.seekBarRadius), 80);
        assertEquals(80, prefs.key_radius_round());
        assertEquals(Saket_AppConstant.ACTION_SET_ROUNDED_RADIOUS, deliverNextStart(service).getAction());
        slide(screen.findViewById(R.id.seekBarCornerOpacity), 128);
        assertEquals(Saket_AppConstant.ACTION_SET_ROUNDED_OPECITY, deliverNextStart(service).getAction());
        pickColour(screen, R.id.colorPanelCorner);
        assertEquals(Saket_AppConstant.ACTION_SET_ROUNDED_COLOR1, deliverNextStart(service).getAction());
        // Both colour panels are expected to yield this same colour, which is why it is reused for
        // the background check below.
        int picked = Color.parseColor("#428f89");
        assertEquals(picked, prefs.key_color_round());

        ShadowLegacyCanvas drawn = draw(corners);
        // One path per corner, four in all. With radius 80 the top-left path must span an 80 by 80
        // px square from the origin.
        assertEquals(4, drawn.getPathPaintHistoryCount());
        RectF topLeft = new RectF();
        drawn.getDrawnPath(0).computeBounds(topLeft, true);
        assertEquals(new RectF(0, 0, 80, 80), topLeft);
        Paint paint = drawn.getDrawnPathPaint(0);
        // Alpha is forced to full before comparing because the corner opacity is carried
        // separately in the paint alpha: slider value 128 gives alpha 128.
        assertEquals(Color.rgb(0x42, 0x8f, 0x89), paint.getColor() | 0xFF000000);
        assertEquals(128, paint.getAlpha());

        slide(screen.findViewById(R.id.seekBarScreenOpacity), 60);
        assertEquals(Saket_AppConstant.ACTION_SET_ROUNDED_COLOR_OPECITY, deliverNextStart(service).getAction());
        pickColour(screen, R.id.colorPanelScreen);
        assertEquals(Saket_AppConstant.ACTION_SET_ROUNDED_COLOR2, deliverNextStart(service).getAction());
        // The expected tint applies screen opacity 60 to the picked colour through
        // ColorDrawable.setAlpha, so both sides follow the same alpha rule and are compared as
        // final colours.
        ColorDrawable tint = new ColorDrawable(picked);
        tint.setAlpha(60);
        assertEquals(tint.getColor(), ((ColorDrawable) corners.getBackground()).getColor());

        screen.findViewById(R.id.switchRound).performClick();
        // The off action is delivered only so the service can react; its action is not checked.
        deliverNextStart(service);
        assertTrue(overlays(Saket_RoundedCornerLayout.class).isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
