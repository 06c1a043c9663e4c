/*
 * Checks the lock-screen clock activity. With the keyguard marked locked, a freshly set-up
 * activity must show today's date in full weekday, day and month form and a two-digit
 * hours:minutes time. Its window must be flagged to show over the keyguard. It must finish either
 * after an upward fling over its root view or by itself once six seconds pass untouched.
 */
package light.two.screenedgegy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Runs the full create, start and resume setup, so the view hierarchy and any posted timeout
     * exist before the test inspects them.
     */
    private static Saket_LockScreenActivity open() {
        return Robolectric.buildActivity(Saket_LockScreenActivity.class).setup().get();
    }

    private static void fling(View view) {
        long down = SystemClock.uptimeMillis();
        // Four points from y 900 up to y 100, 10 ms apart, all at x 200: one DOWN, two MOVEs and
        // one UP, an 800 px upward swipe in 30 ms.
        float[] ys = {900f, 700f, 400f, 100f};
        for (int i = 0; i < ys.length; i++) {
            // The first point is the press, the last the release, and every point in between a
            // move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L, action, 200f, ys[i], 0));
        }
    }

    @Test
    public void showsDateAndTimeOverTheKeyguardAndClosesOnFlingOrAfterSixSeconds() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        Saket_LockScreenActivity clock = open();
        assertEquals(new SimpleDateFormat("EEEE, d MMMM").format(new Date()),
                ((TextView) clock.findViewById(R.id.txt_date)).getText().toString());
        assertTrue(((TextView) clock.findViewById(R.id.txt_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue((clock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);

        fling(clock.findViewById(R.id.lock_screen));
        // 70 ms of main looper time lets a posted finish run while staying far below the
        // six-second timeout, so the finish must come from the gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70));
        assertTrue(clock.isFinishing());

        // A second activity that is never touched shows the timeout on its own.
        Saket_LockScreenActivity untouched = open();
        // 5900 ms and then 100 more bracket the six-second timeout: still open just before 6000
        // ms, finishing at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertFalse(untouched.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(untouched.isFinishing());
    }
}
