/*
 * Launcher screen with two buttons that open Saket_LightActivity and Saket_RoundedEdgeActivity.
 * onCreate sizes the views as fractions of the screen. It then either waits for the ConsentSDK
 * consent flow or goes straight to goToMain. goToMain asks for overlay and phone-state
 * permissions, may offer a per-manufacturer auto-start dialog, and creates the interstitial,
 * native and banner ads. Ad requests are sent only when isStoreVersion found a listed installer.
 * If an interstitial is loaded when a button is tapped, the ad is shown first and the next screen
 * opens when the ad closes. A denied phone permission or a missing overlay permission closes the
 * app.
 */
package light.two.screenedgegy;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import light.two.screenedgegy.Utility.Saket_AppPrefrences;
import light.two.screenedgegy.Utility.Saket_ConstValue;

public class Saket_MainActivity extends AppCompatActivity {
    /**
     * deviceCheck sets these fields. The dialog's allow button reads PACKAGE_NAME and
     * PACKAGE_ACITIVITY when it is tapped, to build the component it launches.
     */
    private static String TITLE = "", PACKAGE_NAME = "", PACKAGE_ACITIVITY = "";
    Context context;
    ImageView start, round, img_heading;
    private UnifiedNativeAdView nativeAdView;
    private AdLoader adLoader;
    AdView adView;
    InterstitialAd interstitialAd;
    LinearLayout layout_main;
    public static final String FILENAMES = "App";
    private static final int PERMIT_ACCESS = 123;
    private static final int AUTOSTART = 333;

    private static final int IMP_PERMISSION = 1234;
    /**
     * Being static, the flag lasts as long as the process, so this block runs once per process
     * start, not once per install.
     */
    public static boolean isfirstTime = true;
    /**
     * Every ad request checks this flag, so it must be set before goToMain runs.
     */
    public static boolean isfromplay = false;
    private ConsentSDK consentSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.saket_activity_main);
        context = this;
        isfromplay = isStoreVersion(this);
        init();

        initConsentSDK(context);
        // The consent form is used only when consent has not been stored, a network is connected
        // and the library places the user in the EEA. Its callback stores the flag, dismisses the
        // library's dialog and only then calls goToMain, so permissions and ads wait for the
        // user's answer.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(context)) {

            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });

        } else {
            goToMain();
        }

        // This runs at once, even while the consent callback is still pending.
        Saket_AppPrefrences prefrences = new Saket_AppPrefrences(this);
        if (isfirstTime) {
            initSharedValue();
            prefrences.setIsFirstLaunch(false);
            isfirstTime = false;
        }

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickStart(start);
            }
        });

        round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRound(round);
            }
        });
    }

    private void init() {
        layout_main = findViewById(R.id.layout_Main);
        img_heading = findViewById(R.id.img_heading);
        start = findViewById(R.id.start);
        round = findViewById(R.id.round);
        boolean isOnline = isNetworkAvailable();
        if (isOnline) {
            img_heading.setVisibility(View.GONE);

        }

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;


        LinearLayout.LayoutParams layoutParamms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout_main.setLayoutParams(layoutParamms);

        // Sizes scale from a 1080x1920 reference with integer division. On a 720x1280 screen the
        // heading is 720*777/1080 = 518 by 1280*389/1920 = 259 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 777 / 1080, height * 389 / 1920);
        layoutParams.gravity = Gravity.CENTER;
        img_heading.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(width * 744 / 1080, height * 150 / 1920);
        startParams.gravity = Gravity.CENTER_HORIZONTAL;
        start.setLayoutParams(startParams);


        LinearLayout.LayoutParams roundParams = new LinearLayout.LayoutParams(width * 744 / 1080, height * 150 / 1920);
        roundParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The top margin scales with width, not height: 150 px at 1080 wide, 100 px at 720.
        roundParams.setMargins(0, width * 150 / 1080, 0, 0);
        round.setLayoutParams(roundParams);

    }


    private void checkPermissions() {
        final Saket_AppPrefrences preferences = new Saket_AppPrefrences(this);
        // The "package:" URI opens the overlay settings page for this app itself.
        String packageName = "package:" + getPackageName();
        //Permission to draw over app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // The result comes back to onActivityResult as IMP_PERMISSION, which closes the
                // app if the overlay is still not allowed.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(packageName)), IMP_PERMISSION);
            }
        }
        //phone state permission
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The phone-state permission is requested on every launch on API M and later.
            // onRequestPermissionsResult closes the app if it is denied.
            requestPermissions(permissions, PERMIT_ACCESS);
            try {
                // The auto-start dialog is offered only while the stored auto-start value is 0.
                // onActivityResult later stores AUTOSTART.
                if (preferences.key_autoStart() == 0) {
                    deviceCheck();
                }
            } catch (Exception e) {
                Log.d("error ", "do nothing " + e.getMessage());
            }
        } else {
            onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked. An empty result array, as for an interrupted request,
        // leaves the app running.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            closeNow();
        }
    }

    private void closeNow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // finishAffinity also finishes the activities below this one that share its task
            // affinity.
            finishAffinity();
        } else {
            finish();
        }
    }

    private void onSuccess() {


    }

    public void deviceCheck() {
        final String manufacturer = Build.MANUFACTURER;
        View dialog_layout = LayoutInflater.from(this).inflate(R.layout.saket_auto_dialog, null);
        // The "auto" preferences file keeps the skip choice. Its default, "NOT checked", means the
        // dialog is still shown.
        SharedPreferences preff = getSharedPreferences("auto", Context.MODE_PRIVATE);
        final String skipMessage = preff.getString("skipMessage", "NOT checked");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(dialog_layout);
        TextView allow = dialog_layout.findViewById(R.id.tvallow);
        TextView desc = dialog_layout.findViewById(R.id.tvptext);
        desc.setText("Your device requires additional AUTO START permission to work efficiently.");
        final CheckBox dontShowAgain = dialog_layout.findViewById(R.id.skip);
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked box keeps the stored value, so once "checked" is saved it never
                // reverts.
                String checkBoxResult = skipMessage;
                if (dontShowAgain.isChecked())
                    checkBoxResult = "checked";
                SharedPreferences preferences = getSharedPreferences("auto", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("skipMessage", checkBoxResult);
                editor.commit();
                dialog.dismiss();
                Intent intent = new Intent();
                // The dialog is shown only from a branch below that has just set both fields, so
                // the component matches the detected device.
                intent.setComponent(new ComponentName(PACKAGE_NAME, PACKAGE_ACITIVITY));
                // The result returns as AUTOSTART, and onActivityResult then stores the auto-start
                // value.
                startActivityForResult(intent, AUTOSTART);
                Toast.makeText(getApplicationContext(), "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();
            }
        });
        // Manufacturer is checked first, then brand. Each match sets the target settings screen,
        // and the dialog shows unless the skip choice is stored. The last branch sets a target but
        // shows no dialog. An unmatched device gets neither.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            TITLE = "Xiaomi device detected";
            PACKAGE_NAME = "com.miui.securitycenter";
            PACKAGE_ACITIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            if (!skipMessage.equals("checked"))
                dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
            TITLE = "Letv device detected";
            PACKAGE_NAME = "com.letv.android.letvsafe";
            PACKAGE_ACITIVITY = "com.letv.android.letvsafe.AutobootManageActivity";
            if (!skipMessage.equals("checked"))
                dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
            TITLE = "Honor device detected";
            PACKAGE_NAME = "com.huawei.systemmanager";
            PACKAGE_ACITIVITY = "com.huawei.systemmanager.optimize.process.ProtectActivity";
            if (!skipMessage.equals("checked"))
                dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
            TITLE = "vivo device detected";
            PACKAGE_NAME = "com.vivo.permissionmanager";
            PACKAGE_ACITIVITY = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
            if (!skipMessage.equals("checked"))
                dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
            TITLE = "oppo device detected";
            PACKAGE_NAME = "com.coloros.safecenter";
            PACKAGE_ACITIVITY = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
            if (!skipMessage.equals("checked"))
                dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("oneplus")) {
            TITLE = "oneplus device detected";
            PACKAGE_NAME = "com.oneplus.security";
            PACKAGE_ACITIVITY = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs on return from the overlay settings page opened by checkPermissions.
        if (requestCode == IMP_PERMISSION || requestCode == -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Permission to draw over app
                if (!Settings.canDrawOverlays(this)) {
                    closeNow();
                    Toast.makeText(this, " imp permission not given ", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Because of the OR, any RESULT_OK result, from any request, also marks auto-start
        // as handled.
        if (requestCode == AUTOSTART || resultCode == RESULT_OK) {
            Saket_AppPrefrences preferences = new Saket_AppPrefrences(Saket_MainActivity.this);
            Saket_ConstValue.AUTO_START = 1;
            // Any nonzero value keeps checkPermissions from calling deviceCheck again.
            preferences.set_AutoStart(AUTOSTART);
            preferences.saveComit();
        }
    }

    private void initSharedValue() {
    }

    public void onClickStart(View view) {
        // With a loaded ad, the next screen opens only after the ad is closed, and then a new
        // interstitial is requested. Without one, as before goToMain creates it, the screen opens
        // at once.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // setAdListener replaces any earlier listener, so after the ad closes only the
                    // destination of the latest tap opens.
                    startActivity(new Intent(Saket_MainActivity.this, Saket_LightActivity.class));
                    loadInterstitial();
                }
            });
            interstitialAd.show();
        } else {
            startActivity(new Intent(this, Saket_LightActivity.class));
        }

    }

    /**
     * Same flow as onClickStart, but it opens Saket_RoundedEdgeActivity.
     */
    public void onClickRound(View view) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(Saket_MainActivity.this, Saket_RoundedEdgeActivity.class));
                    loadInterstitial();
                }
            });
            interstitialAd.show();
        } else {
            startActivity(new Intent(this, Saket_RoundedEdgeActivity.class));
        }
    }

    private void loadInterstitial() {
        // A new instance is made for each load. Without isfromplay nothing is requested, so
        // isLoaded stays false and the buttons open their screens directly.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        if (isfromplay) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
    }

    private void initConsentSDK(Context context)
    {
        // The built instance is used only for the checkConsent call in onCreate. Ad requests use
        // the static ConsentSDK.getAdRequest instead.
        consentSDK = new ConsentSDK.Builder(Saket_MainActivity.this)
                .addCustomLogTag("CUSTOM_TAG") // Optional log tag
                .addPrivacyPolicy(getString(R.string.privacy_link))//your privacy policy that you used on admob account console
                .addPublisherId(getString(R.string.admob_publisher_id)) // Required your admob publisher id
                .build();

    }
    private void goToMain()
    {
        // interstitialAd is first created here; until then the click handlers open their screens
        // without an ad.
        checkPermissions();
        loadInterstitial();
        initNativeAdvanceAds();
        loadBanner();
    }
    /**
     * Stores the flag that isConsentDone reads, so the consent form is not offered again on later
     * launches.
     */
    void setPref(){
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff",MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }
    boolean isConsentDone()
    {
        SharedPreferences prefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        // Defaults to false, so on a first launch the consent check in onCreate can run.
        return prefs.getBoolean("isDone", false);
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    private FrameLayout flNativeAds;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.flNativeAds);
        // The container stays hidden until an ad is populated into it.
        flNativeAds.setVisibility(View.GONE);
        nativeAdView = findViewById(R.id.ad_view);
        // Registering each asset view with the ad view lets the SDK attach clicks and impressions
        // to those views.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));

        loadNativeAds();
    }

    /**
     * Fills the registered views from the ad. The casts assume the layout uses a TextView for
     * headline and body, a Button for the call to action and an ImageView for the icon. A null
     * icon leaves its space reserved but invisible.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        TextView headlineView = (TextView) adView.getHeadlineView();
        TextView bodyView = (TextView) adView.getBodyView();
        Button callToActionView = (Button)adView.getCallToActionView();
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Assign native ad object to the native view.

        adView.setNativeAd(nativeAd);

    }
    private void loadNativeAds() {
        // setStartMuted(false) makes video ads start with sound.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        if (!adLoader.isLoading()){
                            // The container is shown and filled only when the loader reports no
                            // load still in progress.
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);}
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure is only logged; the native container stays hidden.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();
        // Without a listed installer no request is sent, so the native container is never shown.
        if (isfromplay){
            adLoader.loadAd(ConsentSDK.getAdRequest(this));
        }
    }
    private void loadBanner() {
        // The banner's size and unit come from the layout; this method only sends the request.
        adView=findViewById(R.id.adView);
        if (isfromplay){
            adView.loadAd(ConsentSDK.getAdRequest(this));
        }
    }
    /**
     * Compares this app's installer package name against two listed names. A null or empty
     * installer, or any exception, yields false, which turns off all ad requests.
     */
    public static boolean isStoreVersion(final Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        boolean inSidePlayStore = false;
        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            inSidePlayStore = !TextUtils.isEmpty(installer) && validInstallers.contains(installer);
        } catch (Exception e) {
        }
        return inSidePlayStore;
    }
}
