/*
 * Runs a foreground service that draws two full-screen overlays through WindowManager: an edge
 * lighting view for notifications and calls, and a rounded-corner layout whose radius, colour and
 * opacity come from Saket_AppPrefrences. onCreate sets the shared context and windowManager and
 * puts the service in the foreground with a notification. Each start command then picks a branch
 * by its action string to add, update or remove an overlay. edgeLightingViewAdded and
 * roundedCornerLayout record which overlays are attached, and the add and remove methods keep them
 * in step with WindowManager. Some branches end the service through the private stopService when
 * the remaining overlay's switch is off.
 */
package light.two.screenedgegy.Service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import light.two.screenedgegy.R;
import light.two.screenedgegy.Saket_LightActivity;
import light.two.screenedgegy.Saket_LockScreenActivity;
import light.two.screenedgegy.Utility.Saket_AppPrefrences;
import light.two.screenedgegy.Utility.Saket_RoundedCornerLayout;
import light.two.screenedgegy.Utility.Saket_ScreenDisplay;

/**
 * Saket_LightActivity reaches this service through StopListener; its stopCall takes both overlays
 * down but leaves the service running.
 */
public class Saket_EdgeLightService extends Service implements Saket_LightActivity.StopListener {
    /**
     * Window flags shared by both overlays: shown over the keyguard, laid out over the whole
     * screen, and never taking focus or touches.
     */
    private static final int OVERLAY_FLAGS = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    /**
     * Used for the foreground channel created in onCreate, so the notification built there must
     * name the same id.
     */
    String CHANNEL_ID = "my_channel";
    /**
     * One id is shared by notify, every startForeground call and every cancel, so each of them
     * acts on the same single notification entry.
     */
    int NOTIFICATION_ID = 999;
    int REQUESTCODE = 101;
    public WindowManager.LayoutParams params;
    public View viewFloating;
    public WindowManager windowManager;
    /**
     * Fades from full alpha to 0.1. onCreate and each onStartCommand set a 300 ms duration, a 50
     * ms start offset and fillAfter, so the faded state stays once the fade ends.
     */
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
    Saket_EdgeLightingView edgeLightingView;
    /**
     * Passed with valueAnimator to each new Saket_EdgeLightingView. When that animator ends, it
     * starts the fade on the current edge view and then removes the view from the window at once.
     */
    private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animator) {
            if (alphaAnimation != null && edgeLightingView != null) {
                edgeLightingView.startAnimation(alphaAnimation);
            }
            removeFloatingView();
            super.onAnimationEnd(animator);
        }
    };
    /**
     * True only after addView has succeeded. setEdgeLightingView reads it to update the existing
     * view instead of adding a second one, and removeFloatingView leaves it true when removeView
     * throws.
     */
    boolean edgeLightingViewAdded = false;
    NotificationManager mNotificationManager;
    Notification notification;
    /**
     * Assigned only in onCreate, to the service itself; addEdgeLightingView and
     * initAfterCapturedLayout do nothing while it is null.
     */
    private Context context;
    /**
     * Replaced on every onStartCommand, but only an edge view created afterwards receives the new
     * instance, because an already attached view is reused.
     */
    ValueAnimator valueAnimator;
    CharSequence name = "Channel name1";

    private String name1;
    /**
     * Holds whatever params createLayoutParams or setLayoutStructure built last. Both builders
     * write it, and setRoundCornerLayout reuses that object when it updates the corner layout.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Null whenever no corner layout is attached; removeRoundedCornerLayout sets it to null only
     * after a successful removeView.
     */
    Saket_RoundedCornerLayout roundedCornerLayout;
    /**
     * Set and registered only on API 26 and above, so onDestroy unregisters it only when it is
     * non-null.
     */
    Saket_GalaxyNotificationReceiver receiver;


    Notification.Builder notificationBuilder;


    /**
     * Only adds a log line and keeps the Context behaviour; it is separate from the private
     * no-argument stopService further down.
     */
    @Override
    public boolean stopService(Intent intent) {


        Log.d("status", "Stopped");
        return super.stopService(intent);


    }


    /**
     * Every call rebuilds the floating view, the params, the window manager handle and the
     * animator before it dispatches on the action. A null intent or a null action skips dispatch
     * and only logs. The result comes from super.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        viewFloating = LayoutInflater.from(this).inflate(R.layout.saket_float_layout, null);
        params = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(50);
        alphaAnimation.setFillAfter(true);
        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        if (name1 == null || name1.equals("")) {
            name1 = "type1";
        }
        // Preferences are read anew on each command, so every branch acts on the values saved most
        // recently.
        Saket_AppPrefrences prefrences = new Saket_AppPrefrences(this);


        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "ACTION_IN_COMING_NOTIFICATION":
                    // When the LOCK_SCREEN_OPEN extra is true, Saket_LockScreenActivity is opened
                    // before the edge view is shown.
                    if (intent.getBooleanExtra("LOCK_SCREEN_OPEN", false)) {
                        Intent lockScreenIntent = new Intent(this, Saket_LockScreenActivity.class);
                        // Starting an activity from a Service context requires
                        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                        lockScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(lockScreenIntent);
                    }
                    // false selects the notification style; if the view is already attached, this
                    // only reapplies preferences.
                    setEdgeLightingView(false);
                    break;
                case "ACTION_IN_COMING_CALL":
                    // The extra has the same key as the action. A true value shows the call style,
                    // while a false or missing value removes the edge view.
                    if (intent.getBooleanExtra("ACTION_IN_COMING_CALL", false)) {
                        setEdgeLightingView(true);
                    } else {
                        removeFloatingView();
                    }
                    break;
                case "ACTION_CHANGE_EDGE_TOOLS":
                    // enableStatus is a static flag on Saket_LightActivity that the broadcast
                    // receiver sets to true. Example: with the flag true, the edge switch off and
                    // the corner switch on, the edge view is removed and the service stays up for
                    // the corner layout.
                    if (Saket_LightActivity.enableStatus) {
                        if (prefrences.edge_switch_enable()) {
                            setEdgeLightingView(false);
                        } else {
                            removeFloatingView();

                            if (!prefrences.round_corner_switch_enable()) {
                                // Reached only when both the edge switch and the corner switch are
                                // off.
                                stopService();
                            }
                        }

                    } else {
                        // With enableStatus false, the edge view is removed whatever the edge
                        // switch says.
                        removeFloatingView();

                        if (!prefrences.round_corner_switch_enable()) {
                            stopService();
                        }
                    }
                    break;
                case "ACTION_SET_ROUNDED_RADIOUS":
                    Log.i("roundedCornerLayout", "onStartCommand: " + (prefrences.round_corner_switch_enable()));
                    // The new radius is applied only when the switch is on and the layout exists.
                    // Both branches then call setRoundCornerLayout, which does nothing unless a
                    // layout is attached.
                    if (prefrences.round_corner_switch_enable() && roundedCornerLayout != null) {
                        roundedCornerLayout.setCornerRadius(prefrences.key_radius_round());
                        setRoundCornerLayout();
                    } else {
                        setRoundCornerLayout();
                    }
                    break;
                case "ACTION_SET_ROUNDED_OPECITY":
                    if (prefrences.round_corner_switch_enable() && roundedCornerLayout != null) {
                        roundedCornerLayout.setOpacity(prefrences.key_opacity_round());
                        setRoundCornerLayout();
                    } else {
                        setRoundCornerLayout();
                    }
                    break;
                case "ACTION_SET_ROUNDED_COLOR_OPECITY":


                    // The colour is set only when the layout has no background yet.
                    // setBackgroundColor creates a background drawable in that case, so the
                    // getBackground().setAlpha call that follows has an object to act on. With a
                    // background already present, only its alpha changes.
                    if (prefrences.round_corner_switch_enable() && roundedCornerLayout != null) {
                        if (roundedCornerLayout.getBackground() == null) {
                            roundedCornerLayout.setBackgroundColor(prefrences.key_color_screen_round());
                        }
                        roundedCornerLayout.getBackground().setAlpha(prefrences.key_opacity_screen_round());
                        setRoundCornerLayout();
                    } else {
                        setRoundCornerLayout();
                    }
                    break;
                case "ACTION_SET_ROUNDED_COLOR1":
                    if (prefrences.round_corner_switch_enable() && roundedCornerLayout != null) {
                        roundedCornerLayout.setColor(prefrences.key_color_round());
                        setRoundCornerLayout();
                    } else {
                        setRoundCornerLayout();
                    }
                    break;
                case "ACTION_SET_ROUNDED_COLOR2":
                    // Unlike the previous case, this one requires an existing background; without
                    // one, only the refresh in the else branch runs.
                    if (prefrences.round_corner_switch_enable() && roundedCornerLayout != null && roundedCornerLayout.getBackground() != null) {
                        roundedCornerLayout.setBackgroundColor(prefrences.key_color_screen_round());
                        roundedCornerLayout.getBackground().setAlpha(prefrences.key_opacity_screen_round());
                        setRoundCornerLayout();
                    } else {
                        setRoundCornerLayout();
                    }
                    break;
                case "ACTION_SET_ROUNDED_VIEW":

                    Log.i("roundedCornerLayout", "onStartCommand: " + (prefrences.round_corner_switch_enable()));
                    // When the switch is on, the layout is rebuilt from scratch; when it is off,
                    // the layout is removed, and the service ends if the edge switch is off as
                    // well.
                    if (prefrences.round_corner_switch_enable()) {
                        initAfterCapturedLayout();
                    } else {

                        removeRoundedCornerLayout();

                        if (!prefrences.edge_switch_enable()) {
                            stopService();
                        }
                    }
                    break;
                default:
                    // action matched only by its hash code: rebuild the edge lighting view
                    if (intent.getAction().hashCode() == 2055532950) {
                        // After the removal succeeds, edgeLightingViewAdded is false, so the call
                        // 100 ms later goes down the add path and builds a new view. If removeView
                        // threw, the flag stays true and that call only reapplies preferences to
                        // the old view.
                        if (prefrences.edge_switch_enable()) {
                            removeFloatingView();
                            Log.e("ffff", "removeEdgeLighting fail " + edgeLightingViewAdded);
                            // Handler() with no argument posts to the looper of the current
                            // thread, which is the thread onStartCommand runs on.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setEdgeLightingView(false);
                                }
                            }, 100L);
                        }
                    } else {
                        // Any other unmatched action only refreshes the corner layout's size and
                        // offset.
                        setRoundCornerLayout();
                    }
                    break;
            }
        }
        Log.d("status", "started");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On failure, the exception is logged and the field keeps its reference, so a later call can
     * try the removal again.
     */
    private void removeRoundedCornerLayout() {
        String simpleName = getClass().getSimpleName();

        Log.e("removeEdgeLighting", "removeEdgeLighting fail " + roundedCornerLayout);

        if (roundedCornerLayout != null && this.windowManager != null) {


            try {
                this.windowManager.removeView(this.roundedCornerLayout);
                this.roundedCornerLayout=null;
            } catch (Exception e) {
                Log.e(simpleName, "removeEdgeLighting fail " + e.toString());
            }
        }
    }

    /**
     * Needs onCreate to have set context and windowManager, and returns without adding otherwise.
     * Each call takes down the layout already shown and builds a new one from the saved radius,
     * colour and opacity.
     */
    private void initAfterCapturedLayout() {
        Saket_AppPrefrences prefrences = new Saket_AppPrefrences(this);
        if (windowManager == null || context == null) {
            return;
        }
        Log.e("ffff", "initAfterCapturedLayout: ");
        // Removing first means this service keeps at most one corner layout attached.
        removeRoundedCornerLayout();
        roundedCornerLayout = new Saket_RoundedCornerLayout(context, prefrences.key_radius_round(), prefrences.key_color_round(), prefrences.key_opacity_round());
        // createLayoutParams also stores the params in layoutParams, where later
        // setRoundCornerLayout calls pick them up.
        windowManager.addView(roundedCornerLayout, createLayoutParams());
    }

    /**
     * Runs once before the first onStartCommand, and it is the only place where context is
     * assigned.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        this.viewFloating = LayoutInflater.from(this).inflate(R.layout.saket_float_layout, null);
        this.params = new WindowManager.LayoutParams();
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        this.alphaAnimation.setDuration(300);
        this.alphaAnimation.setStartOffset(50);
        this.alphaAnimation.setFillAfter(true);
        this.valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

        // From API 26 the notification must be posted on a channel. startForeground runs here so
        // the service enters the foreground right after it is created. The broadcast receiver is
        // registered only on this branch, and onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(this.CHANNEL_ID, this.name, NotificationManager.IMPORTANCE_DEFAULT);
            this.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            this.mNotificationManager.createNotificationChannel(notificationChannel);
            // The notification is posted with notify and then with startForeground under the same
            // id, so both show as one entry.
            this.notification = new Notification.Builder(this, this.CHANNEL_ID).setOngoing(true).setSmallIcon(R.mipmap.ic_launcher).setOngoing(true).setOnlyAlertOnce(true).setContentTitle("Edge Lighting ").setContentText("App Is Running").setPriority(Notification.PRIORITY_MAX).setCategory(Notification.CATEGORY_SERVICE).build();
            this.mNotificationManager.notify(this.NOTIFICATION_ID, this.notification);
            Log.i("onCreate", "onCreate: sssss");
            startForeground(this.NOTIFICATION_ID, this.notification);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            intentFilter.addAction("android.intent.action.BOOT_COMPLETED");
            intentFilter.addAction("android.intent.action.USER_PRESENT");
            intentFilter.addAction("android.intent.action.BATTERY_LOW");
            receiver = new Saket_GalaxyNotificationReceiver();
            registerReceiver(receiver, intentFilter);
        } else {
            // Below API 26 there is no channel and no receiver, and the notification is built
            // directly for startForeground.
            this.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            this.notificationBuilder = new Notification.Builder(this.context).setSmallIcon(R.mipmap.ic_launcher).setPriority(Notification.PRIORITY_HIGH).setContentTitle("Edge Lighting ").setContentText("App Is Running").setAutoCancel(true);
            startForeground(this.NOTIFICATION_ID, this.notificationBuilder.build());
        }
    }

    /**
     * Returning null means the service cannot be bound; it is driven only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds a notification with the given title and message, on the notification_id channel from
     * API 26, and makes it the foreground notification under NOTIFICATION_ID, replacing the one
     * from onCreate. The channel is created only when mNotificationManager is set, which onCreate
     * does on every API level.
     */
    public void showNotification(Context context, String title, String message) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notification_id", "notification", NotificationManager.IMPORTANCE_HIGH);
            this.notificationBuilder = new Notification.Builder(context, "notification_id").
                    setSmallIcon(R.mipmap.ic_launcher).
                    setChannelId("notification_id").
                    setContentTitle(title).
                    setContentText(message).
                    setAutoCancel(true);
            this.notificationBuilder.build().flags |= Notification.FLAG_NO_CLEAR;
            if (this.mNotificationManager != null) {
                this.mNotificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            this.notificationBuilder =
                    new Notification.Builder(context).
                            setSmallIcon(R.mipmap.ic_launcher).setPriority(Notification.PRIORITY_HIGH).
                            setContentTitle(title).
                            setContentText(message).setAutoCancel(true);
            this.notificationBuilder.build().flags |= Notification.FLAG_NO_CLEAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            this.notificationBuilder.setColor(context.getResources().getColor(android.R.color.black));
        } else {
            this.notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        this.notification = this.notificationBuilder.build();
        // FLAG_NO_CLEAR stops a user's clear-all from dismissing this notification.
        this.notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(NOTIFICATION_ID, this.notification);


    }


    /**
     * Does nothing unless the corner layout is attached and windowManager is set. The first call
     * builds fresh params; later calls resize the stored params to the current screen size.
     * Example: when isNavigationBarRotated is true and the bar height is 126 px, x becomes 126;
     * otherwise x is reset to 0.
     */
    private void setRoundCornerLayout() {
        if (this.roundedCornerLayout != null && this.windowManager != null) {
            this.roundedCornerLayout.invalidate();
            if (this.layoutParams == null) {
                this.layoutParams = createLayoutParams();
            } else {
                int[] screenSize = Saket_ScreenDisplay.getScreenSize(this.context);

                this.layoutParams.width = screenSize[0];
                this.layoutParams.height = screenSize[1];
                if (isNavigationBarRotated(this.context)) {
                    this.layoutParams.x = getNavigationBarHeight(this.context);
                } else {
                    this.layoutParams.x = 0;
                }
            }
            this.windowManager.updateViewLayout(this.roundedCornerLayout, this.layoutParams);
        }
    }


    /**
     * The type starts as TYPE_SYSTEM_OVERLAY, and from API 26 it is replaced by
     * TYPE_APPLICATION_OVERLAY, the overlay type apps must use there. The x offset is set only in
     * the rotated case and otherwise keeps its default of 0. MATCH_PARENT is then overwritten with
     * the width at index 0 and the height at index 1 from Saket_ScreenDisplay.
     */
    private WindowManager.LayoutParams createLayoutParams() {

        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, OVERLAY_FLAGS,
                PixelFormat.TRANSLUCENT);
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        if (isNavigationBarRotated(this.context)) {
            this.layoutParams.x = getNavigationBarHeight(this.context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        int[] screenSize = Saket_ScreenDisplay.getScreenSize(this.context);
        this.layoutParams.width = screenSize[0];
        this.layoutParams.height = screenSize[1];
        return this.layoutParams;
    }


    /**
     * True only when the system config shows a navigation bar, the API level is above 24 and the
     * display rotation is ROTATION_270. Same test as getRotationStatus.
     */
    public static boolean isNavigationBarRotated(Context context) {
        return hasNavigationBar(context.getResources()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.N && ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_270;
    }

    /**
     * This is the single entry point for showing the edge view: it adds the view on first use and
     * afterwards only passes the call flag to setPreferenceValues.
     */
    public void setEdgeLightingView(boolean incomingCall) {

        if (edgeLightingViewAdded) {
            edgeLightingView.setPreferenceValues(incomingCall);
        } else {
            addEdgeLightingView(incomingCall);
        }

    }


    private void addEdgeLightingView(boolean incomingCall) {
        if (this.windowManager != null && this.context != null) {
            Log.i("setEdgeLightingView", "setEdgeLightingView: ");
            // The new view is stored even if addView throws. In that case the flag stays false, so
            // the next call builds yet another view.
            this.edgeLightingView = new Saket_EdgeLightingView(this.context, this.animatorListenerAdapter, this.valueAnimator, incomingCall);

            try {
                this.windowManager.addView(this.edgeLightingView, setLayoutStructure());
                edgeLightingViewAdded = true;
            } catch (Exception e) {
                edgeLightingViewAdded = false;
            }
        }
    }

    /**
     * Does nothing when the flag is false, the view is null or windowManager is null. On success,
     * both the view and the flag are cleared; on an exception, both are kept so a later call can
     * retry.
     */
    public void removeFloatingView() {
        if (edgeLightingViewAdded) {
            if (edgeLightingView == null) {
                return;
            }
            if (this.windowManager != null) {

                try {
                    windowManager.removeView(this.edgeLightingView);
                    this.edgeLightingView.setVisibility(View.GONE);
                    edgeLightingView = null;
                    edgeLightingViewAdded = false;
                } catch (Exception e) {
                    edgeLightingViewAdded = true;
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Builds params for the edge view like createLayoutParams, but uses getRotationStatus for the
     * offset. Below API 26 it switches to TYPE_SYSTEM_ERROR when the package lookup succeeds and
     * the keyguard is in restricted input mode. The API 26 check comes last, so
     * TYPE_APPLICATION_OVERLAY wins there.
     */
    private WindowManager.LayoutParams setLayoutStructure() {
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, OVERLAY_FLAGS,
                PixelFormat.TRANSLUCENT);
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        if (getRotationStatus(this.context)) {
            this.layoutParams.x = getNavigationBarHeight(this.context);
        }
        if (isPackageInstalled(this.context.getPackageName(), this.context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O && checkKeyguardStatus(this.context)) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        int[] screenSize = Saket_ScreenDisplay.getScreenSize(this.context);
        this.layoutParams.width = screenSize[0];
        this.layoutParams.height = screenSize[1];
        return layoutParams;
    }

    /**
     * Returns true when getPackageInfo succeeds; any exception, including NameNotFoundException,
     * gives false.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Decides whether setLayoutStructure shifts the edge view by the navigation bar height.
     */
    public static boolean getRotationStatus(Context context) {
        return hasNavigationBar(context.getResources()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.N && ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_270;
    }

    /**
     * getIdentifier returns 0 when the system dimen is missing, so a missing dimen or a config
     * with no navigation bar gives 0; otherwise the dimen's pixel size is returned.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier <= 0 || !hasNavigationBar(resources)) {
            return 0;
        }
        return resources.getDimensionPixelSize(identifier);
    }

    /**
     * Reads the platform's config_showNavigationBar boolean and returns false when the resource
     * does not exist.
     */
    private static boolean hasNavigationBar(Resources resources) {
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return identifier > 0 && resources.getBoolean(identifier);
    }

    /**
     * True while the keyguard is showing or the device is locked, which steers the window type
     * choice in setLayoutStructure.
     */
    public static boolean checkKeyguardStatus(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is non-null only when onCreate registered it on API 26 or above;
        // unregistering an unregistered receiver would throw.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.mNotificationManager == null) {
                this.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            this.mNotificationManager.cancel(this.NOTIFICATION_ID);
            // stopForeground(true) takes the service out of the foreground and also removes its
            // notification.
            stopForeground(true);
        } else {
            stopForeground(true);
        }
        Log.d("status", "destory");
    }


    /**
     * On every path, cancels NOTIFICATION_ID and calls stopSelf. On API 26 and above, with both
     * switches off, it first calls stopForeground with STOP_FOREGROUND_DETACH, so the notification
     * is detached from the service before the cancel removes it.
     */
    private void stopService() {
        Saket_AppPrefrences prefrences = new Saket_AppPrefrences(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {



            if (!(prefrences.round_corner_switch_enable()) && !(prefrences.edge_switch_enable())) {
                if (this.mNotificationManager == null) {
                    this.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }
                stopForeground(STOP_FOREGROUND_DETACH);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(this.NOTIFICATION_ID);
                }
                stopSelf();

            } else {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(this.NOTIFICATION_ID);
                }
                stopSelf();
            }
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(this.NOTIFICATION_ID);
            }
            stopSelf();
        }

    }

    /**
     * Removes each overlay that is present, while the service and its notification stay up.
     */
    @Override
    public void stopCall() {
        if (edgeLightingView != null) {
            removeFloatingView();
        }
        if (roundedCornerLayout != null) {
            removeRoundedCornerLayout();
        }
    }
}
