/*
 * Shows the current date and time in a full-screen window that can appear over the keyguard and
 * wake the screen. It closes itself after six seconds, or earlier when the user flings. All
 * touches on the root layout go to the inner GestureListener. Each touch replays a shared pop-in
 * scale animation on the clock and unlock text. A fling dismisses the keyguard in a way that
 * depends on the API level, hides the texts and finishes. The date and time are formatted once in
 * onCreate and are not refreshed while the screen is shown.
 */
package light.two.screenedgegy;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Saket_LockScreenActivity extends AppCompatActivity {
    private final String className = Saket_LockScreenActivity.class.getName();
    public TextView dateText;
    public TextView timeText;
    public TextView unlockText;
    public LinearLayout timeLayout;
    private RelativeLayout lockScreenLayout;
    public ScaleAnimation scaleAnimation;
    public KeyguardManager keyguardManager;
    private DateFormat timeFormat;
    GestureListener gestureListener;

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The decor flags are applied before super.onCreate. Content is laid out behind the status
        // and navigation bars and both bars are hidden. With IMMERSIVE_STICKY, swiping from an
        // edge shows the bars only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saket_activity_lock_screen);
        lockScreenLayout = findViewById(R.id.lock_screen);

        // The listener builds its own GestureDetector from the context argument, and that detector
        // reports back to it.
        gestureListener = new GestureListener(this, this, this);
        lockScreenLayout.setOnTouchListener(gestureListener);

        // The animation grows each view from zero to full size around its centre over 700 ms. The
        // anticipate-overshoot interpolator makes it dip first and then overshoot full size before
        // it settles.
        scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(700);
        scaleAnimation.setInterpolator(new AnticipateOvershootInterpolator());

        dateText = findViewById(R.id.txt_date);
        timeText = findViewById(R.id.txt_time);
        timeLayout = findViewById(R.id.time_layout);

        unlockText = findViewById(R.id.txt_unlock);

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Window mywindow = getWindow();
        // These flags let the window appear above the lock screen, turn the display on and keep it
        // on while the activity lives.
        mywindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Close the lock screen automatically after a few seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();

            }
        },6000);

        // The pattern gives the full weekday name, the day number without padding and the full
        // month name, in the default locale.
        String date = new SimpleDateFormat("EEEE, d MMMM").format(new Date());
        if (android.text.format.DateFormat.is24HourFormat(this)) {
            timeFormat = new SimpleDateFormat("HH:mm");
        } else {
            // hh is a 12-hour hour with no AM/PM marker, so 14:05 is shown as 02:05.
            timeFormat = new SimpleDateFormat("hh:mm");
        }

        String time = timeFormat.format(new Date());

        dateText.setText(date);
        timeText.setText(time);

        // The manager is fetched here so the fling handler can ask it to dismiss the keyguard on
        // API O and later.
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Serves as both the view's touch listener and the detector's callback: onTouch passes raw
     * events in, and the detector calls onFling back.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        GestureDetector detector;
        Context context;

        public GestureListener(Saket_LockScreenActivity lockScreenActivity, Saket_LockScreenActivity activity, Context context) {
            this(context, (byte) 0);
        }

        private GestureListener(Context context, byte marker) {
            this.detector = new GestureDetector(context, this);
            this.context = context;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The work runs 70 ms after the fling. Below O it adds the dismiss-keyguard flag to
            // the window. From O on it calls requestDismissKeyguard with no callback. Then it
            // hides the texts and finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeLayout.startAnimation(scaleAnimation);
                    unlockText.startAnimation(scaleAnimation);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    } else {
                        if (keyguardManager != null)
                            keyguardManager.requestDismissKeyguard(Saket_LockScreenActivity.this, null);
                    }

                    if (dateText != null)
                        dateText.setVisibility(View.GONE);

                    if (timeText != null)
                        timeText.setVisibility(View.GONE);

                    if (unlockText != null)
                        unlockText.setVisibility(View.GONE);

                    finish();
                }
            }, 70);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // Every touch event, including each move, restarts the scale animation on both views.
            timeLayout.startAnimation(scaleAnimation);
            unlockText.startAnimation(scaleAnimation);
            this.detector.onTouchEvent(motionEvent);
            // Returning true consumes ACTION_DOWN, so the later move and up events of the same
            // gesture also arrive here and the detector can recognise a fling.
            return true;
        }
    }

}
