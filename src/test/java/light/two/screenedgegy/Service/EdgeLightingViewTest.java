/*
 * Checks how Saket_EdgeLightingView turns stored preferences into drawing and timing on the
 * animator it is handed. Building the view sets the animator's cycle to the style's base minus the
 * stored speed, and its repeat count to the run length divided by that cycle, with 60000 ms for a
 * call. The galaxy style draws rounded-rectangle rings on the canvas. The other style tested
 * strokes a GradientDrawable background whose colour follows the animator fraction. Because one
 * animator is shared across views, a view taken off the window must stop receiving its callbacks.
 */
package light.two.screenedgegy.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGradientDrawable;
import org.robolectric.shadows.ShadowLegacyCanvas;

import light.two.screenedgegy.Utility.Saket_AppPrefrences;

@RunWith(RobolectricTestRunner.class)
public class EdgeLightingViewTest {
    private Application app;
    private Saket_AppPrefrences prefs;
    /**
     * JUnit makes a new test object per method, so each test gets a fresh animator; the view under
     * test writes its duration and repeat count into it.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new Saket_AppPrefrences(app);
    }

    /** Built as Saket_EdgeLightService builds it; true is the 60 s run of a call. */
    private Saket_EdgeLightingView show(boolean call) {
        // The empty listener ignores end callbacks; only the removal test needs to count them.
        return new Saket_EdgeLightingView(app, new AnimatorListenerAdapter() {
        }, animator, call);
    }

    @Test
    public void galaxyDrawsRingsOfStoredThicknessWithCycleFromSpeedAndRepeatsFromDuration() {
        // Thickness 30, speed 500 and a 7000 ms run, with the style left unset; the 2000 ms base
        // below shows this is the galaxy style.
        prefs.set_key_current_edge_thick(30);
        prefs.set_key_current_edge_speed(500);
        prefs.set_key_current_edge_duration(7000);
        Saket_EdgeLightingView view = show(false);
        // Cycle 2000 - 500 = 1500 ms; 7000 / 1500 = 4 repeats.
        assertEquals(1500, animator.getDuration());
        assertEquals(4, animator.getRepeatCount());

        // Midway through a cycle, so drawing has an animator value to work from.
        animator.setCurrentFraction(0.5f);
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // Stored radius 5 gives 30 px corners and 1 + 19 rings, half a stroke (15 px) apart.
        assertEquals(20, drawn.getRoundRectPaintHistoryCount());
        assertEquals(30f, drawn.getDrawnRoundRect(0).rx, 0f);
        // Ring 0 keeps the 30 px corner radius, and ring 1 starts 15 px outside the bounds, half
        // the 30 px stroke.
        assertEquals(-15f, drawn.getDrawnRoundRect(1).left, 0f);
    }

    @Test
    public void otherStylesBlendTheStrokeTowardBlackOrCycleTheHueWhenMixing() {
        // A non-galaxy style, with red at opacity 200 and a 12 px stroke.
        prefs.set_key_current_edge_lighting_type(2);
        prefs.set_key_edge_color1(Color.RED);
        prefs.set_key_edge_opacity(200);
        prefs.set_key_current_edge_thick(12);
        Saket_EdgeLightingView view = show(true);
        // Cycle 1000 - 500 = 500 ms; a call runs 60000 / 500 = 120 repeats.
        assertEquals(500, animator.getDuration());
        assertEquals(120, animator.getRepeatCount());

        animator.setCurrentFraction(0.5f);
        ShadowGradientDrawable border = Shadow.extract(view.getBackground());
        assertEquals(12, border.getStrokeWidth());
        // At fraction 0.5 the red channel is blended halfway toward black, so 255 becomes 127,
        // while alpha 200 is kept.
        assertEquals(Color.argb(200, 127, 0, 0), border.getStrokeColor());

        prefs.set_key_edge_mix_color(true);
        // Reloads preferences into the same view after mixing is switched on.
        view.setPreferenceValues(false);
        animator.setCurrentFraction(0.5f);
        // With mixing, the hue cycles instead: fraction 0.5 must give hue 150 at full saturation
        // and value, with the stored opacity 200 as alpha.
        assertEquals(ColorUtils.setAlphaComponent(Color.HSVToColor(new float[]{150f, 1f, 1f}), 200), border.getStrokeColor());
    }

    @Test
    public void aViewTakenOffTheWindowIsNoLongerDrivenByTheSharedAnimator() {
        // A one-element array lets the anonymous listener count its end callbacks.
        int[] ends = {0};
        Saket_EdgeLightingView first = new Saket_EdgeLightingView(app, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ends[0]++;
            }
        }, animator, false);
        WindowManager windowManager = app.getSystemService(WindowManager.class);
        // Attaching and then detaching through the window manager, idling the looper after each
        // step, is what must unhook the view from the animator.
        windowManager.addView(first, new WindowManager.LayoutParams());
        shadowOf(Looper.getMainLooper()).idle();
        windowManager.removeView(first);
        shadowOf(Looper.getMainLooper()).idle();
        int endsWhenRemoved = ends[0];

        // A new view on the same animator: its run's end no longer reaches the removed view.
        show(false);
        // Ending the shared animator fires end callbacks for its current listeners; the count must
        // stay the same, so the removed view's listener is gone.
        animator.end();
        assertEquals(endsWhenRemoved, ends[0]);
    }

    @Test
    public void speedEqualToTheStyleBaseLeavesTheTimingAlone() {
        prefs.set_key_current_edge_speed(2000);
        show(false);
        // Speed 2000 equals the galaxy base, so the cycle would be zero; the timing is then left
        // at ValueAnimator's defaults of 300 ms and no repeats.
        assertEquals(300, animator.getDuration());
        assertEquals(0, animator.getRepeatCount());
    }
}
