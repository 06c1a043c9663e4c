/*
 * Runs a settings screen for an edge lighting overlay. Stored settings fill toggle images, seek
 * bars, two color panels and a style radio group; each change goes to Saket_AppPrefrences, and an
 * ACTION_CHANGE_EDGE_TOOLS intent is sent again to Saket_EdgeLightService. onCreate binds and
 * sizes the views, raises the seek bar limits, loads values and attaches listeners, then checks
 * the overlay permission behind the static enableStatus gate. The sub-toggles act only while the
 * master toggle is on, and enabling call or notification may detour through listener settings and
 * come back through onActivityResult. onResume reloads from preferences; pausing, destroying and
 * back save a summary to MyAppValue.
 */
package light.two.screenedgegy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.Set;

import light.two.screenedgegy.Service.Saket_EdgeLightService;
import light.two.screenedgegy.Utility.Saket_AppPrefrences;
import light.two.screenedgegy.models.Saket_AppConstant;

/**
 * Both color picker results arrive through onColorSelected and onDialogDismissed; the dialog id
 * passed to the builder tells the two panels apart.
 */
public class Saket_LightActivity extends AppCompatActivity implements ColorPickerDialogListener {
    LinearLayout actionBar;
    ImageView imgBack;
    TextView tv_title;
    /**
     * Image views used as toggles: each click swaps the drawable, and the matching static boolean
     * below holds the real state.
     */
    ImageView switchSevice, switchCall, switchNotification, switchLock;
    ImageView imgHeader_Line;
    SeekBar seekBarThickness,seekBarOpacity,seekBarSpeed, seekBarDuration;
    ColorPanelView colorPanel1,colorPanel2;
    AppCompatRadioButton rd_Flashing, rd_Galaxy;
    RadioGroup radioGrpStyle;
    RelativeLayout tab1, tab2, tab3, tab4, tab5, tab6, tab7;
    ImageView img1, img2, img3, img4, img5, img6, img7;
    LinearLayout lay_edge_1, lay_edge_2, lay_edge_3, lay_edge_4, lay_edge_5, lay_edge_6, lay_edge_7;
    RelativeLayout label1, label2, label3, label4, label5, label6 , label7;
    LinearLayout lay1, lay2, lay3, lay4, lay5, lay6, lay7, lay8, lay9;
    TextView t1, tv1, tv2, tv3, tv4, tv5,tv6, tv7,tv8, tv9,tv10,tv11,tv12,tv13,tv14;

    /**
     * Intent last sent by startEdgeLightService. It is static, so it outlives this instance, and
     * it is null until the first send. The style listener stops the service with it before sending
     * again.
     */
    public static Intent intentEdge;
    /**
     * Gate for pushing slider and color changes to the service. It becomes true once the overlay
     * permission is seen as granted, below API 23, or when the master toggle turns on.
     */
    public static boolean enableStatus;
    Context context;
    Saket_AppPrefrences appPrefrences;
    /**
     * Starting slider values applied in onCreate before initalizeSharedValue replaces them with
     * stored ones; the change handlers then overwrite them as the thumbs move.
     */
    public static int progressOpacityValue = 30;
    public static int progressThicknessValue = 20;
    /**
     * Last speed progress, kept at 1 or more by the change handler; it starts at 0 until a change
     * event arrives.
     */
    public static int progressSpeed;
    /**
     * progressDurationValue holds the last duration progress with the same floor of 1. It is an
     * instance field, so each new activity starts it at 0.
     */
    private int progressDuration, progressDurationValue;
    StopListener stopListener;
    /**
     * Static toggle flags that mirror the icons. They survive recreation of the activity, and
     * initalizeSharedValue reloads them from preferences; the three sub-flags are reloaded only
     * while the master preference is on.
     */
    public static boolean switchNotification_bool = false;
    public static boolean switchCall_bool = false;
    public static boolean switchLock_bool = false;
    public static boolean switchSevice_bool = false;
    /**
     * Records which toggle opened the listener access dialog, true for notification and false for
     * call, so onActivityResult re-applies the right one.
     */
    boolean isNotication = false;
    AdView adView;

    /**
     * Single callback stopCall; onCreate assigns a Saket_EdgeLightService to a field of this type.
     */
    public interface StopListener {
        public void stopCall();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so these two lines
        // stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.saket_activity_light);
        context = this;
        // loadBanner looks up the ad view, so it must run after setContentView.
        loadBanner();
        stopListener = new Saket_EdgeLightService();

        actionBar = findViewById(R.id.actionBar);
        imgBack = findViewById(R.id.btnBack);
        tv_title = findViewById(R.id.tv_title);
        switchSevice = findViewById(R.id.switchSevice);
        switchCall = findViewById(R.id.switchCall);
        switchNotification = findViewById(R.id.switchNotification);
        switchLock = findViewById(R.id.switchLock);
        imgHeader_Line = findViewById(R.id.imgHeader_Line);
        seekBarThickness = findViewById(R.id.seekBarThickness);
        seekBarOpacity = findViewById(R.id.seekBarOpacity);
        seekBarSpeed = findViewById(R.id.seekBarSpeed);
        seekBarDuration = findViewById(R.id.seekBarDuration);
        colorPanel1 = findViewById(R.id.colorPanel1);
        colorPanel2 = findViewById(R.id.colorPanel2);
        rd_Flashing = findViewById(R.id.rd_Flashing);
        rd_Galaxy = findViewById(R.id.rd_Galaxy);
        radioGrpStyle = findViewById(R.id.radioGrpStyle);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        tab3 = findViewById(R.id.tab3);
        tab4 = findViewById(R.id.tab4);
        tab5 = findViewById(R.id.tab5);
        tab6 = findViewById(R.id.tab6);
        tab7 = findViewById(R.id.tab7);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);
        img7 = findViewById(R.id.img7);
        label1 = findViewById(R.id.label1);
        label2 = findViewById(R.id.label2);
        label3 = findViewById(R.id.label3);
        label4 = findViewById(R.id.label4);
        label5 = findViewById(R.id.label5);
        label6 = findViewById(R.id.label6);
        label7 = findViewById(R.id.label7);

        lay_edge_1 = findViewById(R.id.lay_edge_1);
        lay_edge_2 = findViewById(R.id.lay_edge_2);
        lay_edge_3 = findViewById(R.id.lay_edge_3);
        lay_edge_4 = findViewById(R.id.lay_edge_4);
        lay_edge_5 = findViewById(R.id.lay_edge_5);
        lay_edge_6 = findViewById(R.id.lay_edge_6);
        lay_edge_7 = findViewById(R.id.lay_edge_7);
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        lay3 = findViewById(R.id.lay3);
        lay4 = findViewById(R.id.lay4);
        lay5 = findViewById(R.id.lay5);
        lay6 = findViewById(R.id.lay6);
        lay7 = findViewById(R.id.lay7);
        lay8 = findViewById(R.id.lay8);
        lay9 = findViewById(R.id.lay9);
        t1 = findViewById(R.id.t1);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv9 = findViewById(R.id.tv9);
        tv10 = findViewById(R.id.tv10);
        tv11 = findViewById(R.id.tv11);
        tv12 = findViewById(R.id.tv12);
        tv13 = findViewById(R.id.tv13);
        tv14 = findViewById(R.id.tv14);

        // resize uses every view field, so it must follow all the lookups above.
        resize();

        appPrefrences = new Saket_AppPrefrences(context);

        // setProgress clamps to the current max, and a SeekBar's max is 100 unless set otherwise.
        // The defaults fit under 100. initalizeSharedValue runs after the higher limits below, so
        // a stored speed up to 2000 or a duration up to 10000 is kept. Thickness gets no new max
        // here.
        seekBarThickness.setProgress(progressThicknessValue);
        seekBarOpacity.setProgress(progressOpacityValue);
        seekBarOpacity.setMax(235);
        seekBarSpeed.setMax(2000);
        seekBarDuration.setMax(10000);
        // Loaded before any listener is attached, so this first load fires no change handlers and
        // sends no intents.
        initalizeSharedValue();

        // The three sub-toggles share one listener that dispatches on the view id.
        switchNotification.setOnClickListener(onClickListener);
        switchCall.setOnClickListener(onClickListener);
        switchLock.setOnClickListener(onClickListener);

        colorPanel1.setColor(appPrefrences.key_edge_color1());
        colorPanel2.setColor(appPrefrences.key_edge_color2());


        // Master toggle: flips the static flag and icon, stores it, then either clears all
        // sub-toggles or sends the change intent.
        switchSevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!switchSevice_bool) {
                    switchSevice_bool = true;
                    switchSevice.setImageResource(R.drawable.toggle_yellow);


                } else {
                    switchSevice_bool = false;
                    switchSevice.setImageResource(R.drawable.toggle_off_header);


                }
                // Writes the new flag into the master preference before the branches below read
                // it.
                if (switchSevice_bool) {
                    appPrefrences.set_edge_switch_enable(true);
                } else {
                    appPrefrences.set_edge_switch_enable(false);

                }


                // Turning off clears the call, screen and notification preferences and icons, then
                // still sends the change intent; startEdgeLightService writes the false master
                // flag first. enableStatus goes false, so slider and color changes are not pushed
                // until it is set again.
                if (!switchSevice_bool) {

                    enableStatus = false;
                    appPrefrences.set_edge_switch_enable(false);


                    appPrefrences.set_edge_switch_enableCall(false);
                    appPrefrences.set_edge_switch_enableScreen(false);
                    appPrefrences.set_edge_switch_enableNotification(false);
                    switchCall_bool = false;
                    switchCall.setImageResource(R.drawable.toggle_off);
                    switchNotification_bool = false;
                    switchNotification.setImageResource(R.drawable.toggle_off);
                    switchLock_bool = false;
                    switchLock.setImageResource(R.drawable.toggle_off);
                    startEdgeLightService();


                } else {

                    // Reads back the preference set true above. When it is true, enableStatus is
                    // set without an overlay check and the change is sent. The else branch resets
                    // everything as for turning off, but sends no intent.
                    if (appPrefrences.edge_switch_enable()) {
                        enableStatus = true;
                        startEdgeLightService();

                    } else {
                        enableStatus = false;
                        switchSevice_bool = false;
                        switchSevice.setImageResource(R.drawable.toggle_off_header);
                        appPrefrences.set_edge_switch_enable(false);
                        appPrefrences.set_edge_switch_enableCall(false);
                        appPrefrences.set_edge_switch_enableScreen(false);
                        appPrefrences.set_edge_switch_enableNotification(false);
                        switchCall_bool = false;
                        switchCall.setImageResource(R.drawable.toggle_off);
                        switchNotification_bool = false;
                        switchNotification.setImageResource(R.drawable.toggle_off);
                        switchLock_bool = false;
                        switchLock.setImageResource(R.drawable.toggle_off);


                    }
                }


                // One saveComit after all the setters in this click.
                appPrefrences.saveComit();
            }
        });

        // Each slider records progress while dragging and writes preferences only on release, so
        // one drag sends at most one intent to the service.
        seekBarThickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressThicknessValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release at 0 stores 20 instead, though the bar still shows 0 until values are
                // reloaded. Example: drag to 0 and release, and the preference holds 20.
                if (progressThicknessValue != 0)
                    appPrefrences.set_key_current_edge_thick(progressThicknessValue);
                else
                    appPrefrences.set_key_current_edge_thick(20);

                // Slider changes reach the service only while enableStatus is true. onCreate sets it
                // when overlays may be drawn, and the master switch sets it again.
                if (enableStatus) {
                    startEdgeLightService();
                }


            }
        });

        // Opacity max is 235 from onCreate, so the stored value ranges from 1 to 235, with 0
        // stored as 20.
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                progressOpacityValue = progress;
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressOpacityValue != 0)
                    appPrefrences.set_key_edge_opacity(progressOpacityValue);
                else
                    appPrefrences.set_key_edge_opacity(20);
                if (enableStatus) {
                    startEdgeLightService();
                }
            }
        });

        // Speed progress 0 becomes 1 here. The fallback of 5 on release is reached only while
        // progressSpeed still holds its starting 0, for example when the thumb is touched and
        // released before any change event.
        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0)
                {
                    progressSpeed =1;
                }else
                progressSpeed = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressSpeed != 0) {
                    appPrefrences.set_key_current_edge_speed(progressSpeed);
                } else
                    appPrefrences.set_key_current_edge_speed(5);


                if (enableStatus) {
                    startEdgeLightService();
                }
            }
        });

        // Same scheme as speed, with max 10000. Progress 0 becomes 1, and 5000 is stored only if
        // progressDurationValue is still its starting 0 at release.
        seekBarDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0)
                {

                    progressDurationValue =1;
                }else
                    progressDurationValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressDurationValue != 0) {
                    appPrefrences.set_key_current_edge_duration(progressDurationValue);
                } else
                    appPrefrences.set_key_current_edge_duration(5000);


                if (enableStatus) {
                    startEdgeLightService();
                }
            }
        });

        // Dialog id 1 routes the pick to colorPanel1 in onColorSelected. The dialog opens on a
        // fixed color literal, not the panel's current color, and shows neither presets nor an
        // alpha slider.
        colorPanel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog.newBuilder()
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setAllowCustom(false)
                        .setColor(Color.parseColor("#428f89"))
                        .setDialogId(1)
                        .setShowAlphaSlider(false)
                        .show((FragmentActivity) context);

            }
        });

        // Dialog id 2; onColorSelected treats every id other than 1 as this panel.
        colorPanel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ColorPickerDialog.newBuilder()
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setAllowPresets(false)
                        .setAllowCustom(false)
                        .setColor(Color.parseColor("#428f89"))
                        .setDialogId(2)
                        .setShowAlphaSlider(false)
                        .show((FragmentActivity) context);


            }
        });

        // Stores the style as 1 for Galaxy or 2 for Flashing, using a local Saket_AppPrefrences
        // that shadows the field. RadioGroup also reports setChecked changes made in code, so the
        // reload in onResume lands here whenever it changes the checked button.
        radioGrpStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Saket_AppPrefrences appPrefrences = new Saket_AppPrefrences(context);
                switch (checkedId) {
                    case R.id.rd_Galaxy:
                        appPrefrences.set_key_current_edge_lighting_type(1);
                        // With an earlier intent, the service is stopped first and sent the intent
                        // again only if the master preference is on, so with the master off a
                        // style change leaves it stopped. Without an earlier intent, the service
                        // is only started if the master is on.
                        if (intentEdge != null) {
                            stopService(intentEdge);
                            if (appPrefrences.edge_switch_enable()) {
                                startEdgeLightService();
                            }

                        } else {
                            if (appPrefrences.edge_switch_enable()) {
                                startEdgeLightService();
                            }


                        }


                        break;
                    case R.id.rd_Flashing:

                        // Same stop-then-restart path as Galaxy, storing type 2.
                        appPrefrences.set_key_current_edge_lighting_type(2);

                        if (intentEdge != null) {
                            stopService(intentEdge);
                            if (appPrefrences.edge_switch_enable()) {
                                startEdgeLightService();
                            }
                        } else {
                            if (appPrefrences.edge_switch_enable()) {
                                startEdgeLightService();
                            }
                        }

                        break;


                }
            }
        });

        // Runs last, after the listeners exist. If the overlay permission is missing, settings
        // open with request code 123 and enableStatus keeps its static value until
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            // Below M drawing over other apps needs no grant.
            enableStatus = true;
        }
    }

    /**
     * Each sub-toggle flips only while the master flag is on; otherwise a toast shows and the
     * state is untouched. The new state goes to the matching method, which may write it, reset it
     * or open the access dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.switchCall:
                    if (switchSevice_bool) {
                        if (!switchCall_bool) {
                            switchCall_bool = true;
                            switchCall.setImageResource(R.drawable.toggle_green);


                        } else {
                            switchCall_bool = false;
                            switchCall.setImageResource(R.drawable.toggle_off);
                        }
                        callSwitch(switchCall_bool);
                    } else {
                        Toast.makeText(context, "Active Service First", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.switchNotification:

                    if (switchSevice_bool) {
                        if (!switchNotification_bool) {
                            switchNotification_bool = true;
                            switchNotification.setImageResource(R.drawable.toggle_green);

                        } else {
                            switchNotification_bool = false;
                            switchNotification.setImageResource(R.drawable.toggle_off);
                        }
                        notificationSwitch(switchNotification_bool);
                    } else {
                        Toast.makeText(context, "Active Service First", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.switchLock:
                    if (switchSevice_bool) {
                        if (!switchLock_bool) {
                            switchLock_bool = true;
                            switchLock.setImageResource(R.drawable.toggle_green);
                        } else {
                            switchLock_bool = false;
                            switchLock.setImageResource(R.drawable.toggle_off);
                        }
                        lockSwitch(switchLock_bool);
                    } else {
                        Toast.makeText(context, "Active Service First", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    private void lockSwitch(boolean switchLock_bool) {
        // While the master preference is on, the screen preference follows the new state. With the
        // master off, only the flag and icon are reset.
        if (appPrefrences.edge_switch_enable()) {
            if (!switchLock_bool) {
                appPrefrences.set_edge_switch_enableScreen(false);
            } else {
                if (appPrefrences.edge_switch_enable()) {
                    appPrefrences.set_edge_switch_enableScreen(true);
                } else {
                    // The parameter hides the static flag of the same name, so the class name is
                    // needed to reset the field itself.
                    Saket_LightActivity.switchLock_bool = false;
                    switchLock.setImageResource(R.drawable.toggle_off);
                }
            }
        } else {
            Saket_LightActivity.switchLock_bool = false;
            switchLock.setImageResource(R.drawable.toggle_off);
        }
    }

    public void callSwitch(boolean switchCall_bool) {

        // When enabling without notification listener access, the call preference is not written.
        // The dialog sends the user to settings with request NOTIFICATION_ACCESS_CODE, and
        // onActivityResult finishes the change.
        if (appPrefrences.edge_switch_enable()) {
            // Turning off only writes false; no access check is needed.
            if (!switchCall_bool) {
                appPrefrences.set_edge_switch_enableCall(false);

            } else {

                // Enabling with the master on checks listener access first. isNotication set to
                // false marks the call toggle as the one to re-apply after settings return.
                if (appPrefrences.edge_switch_enable()) {
                    if (!isNotificationAccessGiven()) {
                        isNotication = false;
                        callDilaog((Activity) context, Saket_AppConstant.NOTIFICATION_ACCESS_CODE);

                    } else {
                        appPrefrences.set_edge_switch_enableCall(true);

                    }

                } else {
                    Saket_LightActivity.switchCall_bool = false;
                    switchCall.setImageResource(R.drawable.toggle_off);
                }
            }
        } else {
            Saket_LightActivity.switchCall_bool = false;
            switchCall.setImageResource(R.drawable.toggle_off);
        }
    }

    /**
     * Same pattern as callSwitch, with isNotication set true so onActivityResult re-applies this
     * toggle. Access is tested through Saket_AppConstant.checkNotificationAccess rather than
     * isNotificationAccessGiven below.
     */
    public void notificationSwitch(boolean switchNotification_bool) {

        if (appPrefrences.edge_switch_enable()) {
            if (!switchNotification_bool) {
                appPrefrences.set_edge_switch_enableNotification(false);

            } else {

                if (appPrefrences.edge_switch_enable()) {
                    if (!Saket_AppConstant.checkNotificationAccess(this)) {
                        isNotication = true;
                        callDilaog((Activity) context, Saket_AppConstant.NOTIFICATION_ACCESS_CODE);

                    } else {
                        appPrefrences.set_edge_switch_enableNotification(true);
                    }

                } else {
                    Saket_LightActivity.switchNotification_bool = false;
                    switchNotification.setImageResource(R.drawable.toggle_off);

                }
            }
        } else {
            Saket_LightActivity.switchNotification_bool = false;
            switchNotification.setImageResource(R.drawable.toggle_off);
        }

    }

    /**
     * Shows a dialog asking for notification listener access. OK opens the listener settings for a
     * result tagged requestTag, and Close and Cancel revert the toggles. Sizes are scaled from a
     * 1080 by 1920 reference.
     */
    public void callDilaog(Activity activity, final int requestTag) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.saket_fix_notification_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout laypop = dialog.findViewById(R.id.popup);
        TextView tv_pop_title = dialog.findViewById(R.id.tv_pop_title);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        final TextView ptv1 = dialog.findViewById(R.id.ptv1);
        final TextView ptv2 = dialog.findViewById(R.id.ptv2);
        ImageView btnOk = dialog.findViewById(R.id.btn_ok);
        ImageView btnCancel = dialog.findViewById(R.id.btn_Cancel);
        ImageView line = dialog.findViewById(R.id.line);
        LinearLayout bar1 = dialog.findViewById(R.id.bar1);
        LinearLayout bar2 = dialog.findViewById(R.id.bar2);

        int screen_width = getResources().getDisplayMetrics().widthPixels;
        int screen_height = getResources().getDisplayMetrics().heightPixels;
        // Integer arithmetic truncates. Example on a 720 by 1280 screen: width 720*824/1080 = 549
        // px and height 1280*774/1920 = 516 px.
        laypop.setLayoutParams(new LinearLayout.LayoutParams(screen_width * 824 / 1080, screen_height * 774 / 1920));


        LinearLayout.LayoutParams imgCloseparams = new LinearLayout.LayoutParams(screen_width * 69 / 1080, screen_height * 69 / 1920);
        imgCloseparams.gravity = Gravity.CENTER;
        imgClose.setLayoutParams(imgCloseparams);

        ptv1.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        ptv2.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv_pop_title.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));

        // Divider height is 3 units of screen height, so it is 3 px on a screen 1920 px tall.
        LinearLayout.LayoutParams lineparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screen_height * 3 / 1920);
        lineparam.gravity = Gravity.CENTER_HORIZONTAL;
        // These margins and this padding divide the width by 1920, so on a screen 1080 px wide
        // each 50 becomes 1080*50/1920 = 28 px.
        lineparam.setMargins(0, (screen_width * 50 / 1920), 0, (screen_width * 50 / 1920));
        line.setPadding((screen_width * 10 / 1920),0, (screen_width * 10 / 1920),0);


        line.setLayoutParams(lineparam);

        // Cancel and OK get separate but identical params: 273 by 87 reference units with a right
        // margin.
        LinearLayout.LayoutParams paramBtnCancel = new LinearLayout.LayoutParams(screen_width * 273 / 1080, screen_height * 87 / 1920);
        paramBtnCancel.gravity = Gravity.CENTER_HORIZONTAL;
        paramBtnCancel.setMargins(0, 0, (screen_width * 80 / 1920), 0);

        btnCancel.setLayoutParams(paramBtnCancel);

        LinearLayout.LayoutParams paramBtnOk = new LinearLayout.LayoutParams(screen_width * 273 / 1080, screen_height * 87 / 1920);
        paramBtnOk.gravity = Gravity.CENTER_HORIZONTAL;
        paramBtnOk.setMargins(0, 0, (screen_width * 80 / 1920), 0);
        btnOk.setLayoutParams(paramBtnOk);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and Cancel both turn the call switch off. They also turn the notification
                // switch off and call notificationSwitch(false), which clears the notification
                // preference when the master is on.
                switchCall_bool = false;
                switchCall.setImageResource(R.drawable.toggle_off);
                switchNotification_bool = false;
                switchNotification.setImageResource(R.drawable.toggle_off);
                notificationSwitch(false);
                dialog.dismiss();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCall_bool = false;
                switchCall.setImageResource(R.drawable.toggle_off);
                switchNotification_bool = false;
                switchNotification.setImageResource(R.drawable.toggle_off);
                notificationSwitch(false);
                dialog.dismiss();
            }
        });

        // The dialog closes before settings open. Below API 19, OK only closes it, so the toggle
        // that opened it keeps its green icon and flag while its preference stays unwritten.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The result comes back to onActivityResult with requestTag, where
                    // isNotication picks the toggle to re-apply.
                    startActivityForResult(checkNotificationSetting(), requestTag);
                }
            }
        });

        dialog.show();
    }

    /**
     * Builds a new intent for the listener settings action, given as a string literal; it carries
     * no package data.
     */
    public static Intent checkNotificationSetting() {
        return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    }

    /**
     * Exact package-name membership test, unlike the substring match in isNotificationAccessGiven.
     */
    public static boolean checkNotificationAccess(Context context) {
        Set<String> listenerSet = NotificationManagerCompat.getEnabledListenerPackages(context);
        String packageName = context.getPackageName();
        return listenerSet.contains(packageName);
    }

    /**
     * Scales views from a 1080 by 1920 reference. Widths multiply the screen width by n/1080 and
     * heights the screen height by n/1920, with integer truncation. Each setTypeface call loads
     * the font from assets again.
     */
    private void resize() {
        int screeen_width = getResources().getDisplayMetrics().widthPixels;
        int screen_height = getResources().getDisplayMetrics().heightPixels;

        tv_title.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv1.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv2.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv3.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv4.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv5.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv6.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv7.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv8.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv9.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv10.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv11.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv12.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv13.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));
        tv14.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));

        t1.setTypeface(Typeface.createFromAsset(getAssets(), "franklin_gothic_book_regular.ttf"));

        // Header height example: on a screen 1280 px tall, 1280*160/1920 = 106 px.
        LinearLayout.LayoutParams headerparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (screen_height * 160 / 1920));
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setGravity(Gravity.CENTER_VERTICAL);
        actionBar.setLayoutParams(headerparam);

        LinearLayout.LayoutParams backparam = new LinearLayout.LayoutParams((screeen_width * 60 / 1080), (screen_height * 60 / 1920));
        backparam.gravity = Gravity.CENTER;
        imgBack.setLayoutParams(backparam);

        LinearLayout.LayoutParams titleparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleparam.gravity = Gravity.CENTER;
        tv_title.setLayoutParams(titleparam);

        LinearLayout.LayoutParams lineparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (screen_height * 2 / 1920));
        imgHeader_Line.setLayoutParams(lineparam);

        // One params object is shared by four text views, so they get the same left margin of 45
        // units.
        LinearLayout.LayoutParams textviewparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textviewparam.setMargins((screeen_width * 45 / 1080), 0, 0, 0);
        t1.setLayoutParams(textviewparam);
        tv9.setLayoutParams(textviewparam);
        tv11.setLayoutParams(textviewparam);
        tv13.setLayoutParams(textviewparam);

        // All seven tabs share this params object. Its top margin uses width over 1920, which
        // gives 28 px on a screen 1080 px wide.
        LinearLayout.LayoutParams tabparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabparam.setMargins(0,(screeen_width * 50 / 1920),0,0);
        tab1.setLayoutParams(tabparam);
        tabparam.setMargins(0,(screeen_width * 50 / 1920),0,0);
        tab2.setLayoutParams(tabparam);
        tab3.setLayoutParams(tabparam);
        tab4.setLayoutParams(tabparam);
        tab5.setLayoutParams(tabparam);
        tab6.setLayoutParams(tabparam);
        tab7.setLayoutParams(tabparam);

        // Label size example on a 720 by 1280 screen: 720*604/1080 = 402 px by 1280*112/1920 = 74
        // px.
        RelativeLayout.LayoutParams labelparam = new RelativeLayout.LayoutParams((screeen_width * 604 / 1080), (screen_height * 112 / 1920));
        labelparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        label1.setLayoutParams(labelparam);
        label2.setLayoutParams(labelparam);
        label3.setLayoutParams(labelparam);
        label4.setLayoutParams(labelparam);
        label5.setLayoutParams(labelparam);
        label6.setLayoutParams(labelparam);
        label7.setLayoutParams(labelparam);

        // lay_edge_1 gets 531 reference units of height. lay_edge_2 to lay_edge_7 share one params
        // object of 262 units and differ from it by a smaller bottom padding of 20 units.
        RelativeLayout.LayoutParams lay1Param = new RelativeLayout.LayoutParams((screeen_width * 930 / 1080), (screen_height * 531 / 1920));
        lay1Param.setMargins((screeen_width * 60 / 1080), (screen_height * 60 / 1920), (screeen_width * 60 / 1080), (screen_height * 60 / 1920));
        lay_edge_1.setPadding((screeen_width * 50 / 1080), (screen_height * 50 / 1920), (screeen_width * 50 / 1080), (screen_height * 50 / 1920));
        lay_edge_1.setLayoutParams(lay1Param);

        RelativeLayout.LayoutParams lay2Param = new RelativeLayout.LayoutParams((screeen_width * 930 / 1080), (screen_height * 262 / 1920));
        lay2Param.setMargins((screeen_width * 60 / 1080), (screen_height * 60 / 1920), (screeen_width * 60 / 1080), (screen_height * 60 / 1920));
        lay_edge_2.setPadding((screeen_width * 50 / 1080), (screen_height * 50 / 1920), (screeen_width * 50 / 1080), (screen_height * 20 / 1920));
        lay_edge_2.setLayoutParams(lay2Param);

        lay_edge_3.setPadding((screeen_width * 50 / 1080), (screen_height * 50 / 1920), (screeen_width * 50 / 1080), (screen_height * 20 / 1920));
        lay_edge_3.setLayoutParams(lay2Param);

        lay_edge_4.setPadding((screeen_width * 50 / 1080), (screen_height * 50 / 1920), (screeen_width * 50 / 1080), (screen_height * 20 / 1920));
        lay_edge_4.setLayoutParams(lay2Param);

        lay_edge_5.setPadding((screeen_width * 50 / 1080), (screen_height * 50 / 1920), (screeen_width * 50 / 1080), (screen_height * 20 / 1920));
        lay_edge_5.setLayoutParams(lay2Param);

        lay_edge_6.setPadding((screeen_width * 50 / 1080), (screen_height * 50 / 1920), (screeen_width * 50 / 1080), (screen_height * 20 / 1920));
        lay_edge_6.setLayoutParams(lay2Param);

        lay_edge_7.setPadding((screeen_width * 50 / 1080), (screen_height * 50 / 1920), (screeen_width * 50 / 1080), (screen_height * 20 / 1920));
        lay_edge_7.setLayoutParams(lay2Param);


        // All seven icons share one params object of 71 by 72 units.
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams((screeen_width * 71 / 1080), (screen_height * 72 / 1920));
        imgParam.gravity = Gravity.CENTER_VERTICAL;
        img1.setLayoutParams(imgParam);
        img2.setLayoutParams(imgParam);
        img3.setLayoutParams(imgParam);
        img4.setLayoutParams(imgParam);
        img5.setLayoutParams(imgParam);
        img6.setLayoutParams(imgParam);
        img7.setLayoutParams(imgParam);

        LinearLayout.LayoutParams codeparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        codeparams.setMargins(0, (screen_height * 80 / 1920), 0, 0);
        // lay2 and lay3 share a second params object, so lay1 keeps its larger top margin.
        lay1.setLayoutParams(codeparams);
        codeparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        codeparams.setMargins(0, (screen_height * 70 / 1920), 0, 0);
        lay2.setLayoutParams(codeparams);
        lay3.setLayoutParams(codeparams);

        // Rows lay4 to lay9 share one top margin of 30 units.
        LinearLayout.LayoutParams rowparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowparams.setMargins(0, (screen_height * 30 / 1920), 0, 0);
        lay4.setLayoutParams(rowparams);
        lay5.setLayoutParams(rowparams);
        lay6.setLayoutParams(rowparams);
        lay7.setLayoutParams(rowparams);
        lay8.setLayoutParams(rowparams);
        lay9.setLayoutParams(rowparams);

        // colorPanel2 gets its own params object, so only it has the left margin.
        LinearLayout.LayoutParams panelparams = new LinearLayout.LayoutParams((screeen_width * 102 / 1080), (screen_height * 102 / 1920));
        panelparams.gravity = Gravity.CENTER_VERTICAL;
        colorPanel1.setLayoutParams(panelparams);
        panelparams = new LinearLayout.LayoutParams((screeen_width * 102 / 1080), (screen_height * 102 / 1920));
        panelparams.gravity = Gravity.CENTER_VERTICAL;
        panelparams.setMargins((screeen_width * 20 / 1080), 0, 0, 0);
        colorPanel2.setLayoutParams(panelparams);

        // All four toggles share one size of 80 by 39 units.
        LinearLayout.LayoutParams switchparams = new LinearLayout.LayoutParams((screeen_width * 80 / 1080), (screen_height * 39 / 1920));
        switchparams.gravity = Gravity.CENTER_VERTICAL;
        switchSevice.setLayoutParams(switchparams);
        switchCall.setLayoutParams(switchparams);
        switchLock.setLayoutParams(switchparams);
        switchNotification.setLayoutParams(switchparams);
    }

    /**
     * Copies preferences into the UI and the static flags. Sub-toggles are read only while the
     * master preference is on; otherwise they keep their current static values and icons. onResume
     * calls this again each time the screen returns.
     */
    private void initalizeSharedValue() {

        if (appPrefrences.edge_switch_enable()) {
            switchSevice_bool = true;
            switchSevice.setImageResource(R.drawable.toggle_yellow);
        } else {
            switchSevice_bool = false;
            switchSevice.setImageResource(R.drawable.toggle_off_header);
        }

        if (switchSevice_bool) {
            if (appPrefrences.edge_switch_enableCall()) {
                switchCall_bool = true;
                switchCall.setImageResource(R.drawable.toggle_green);

            } else {
                switchCall_bool = false;
                switchCall.setImageResource(R.drawable.toggle_off);
            }

            if (appPrefrences.edge_switch_enableScreen()) {
                switchLock_bool = true;
                switchLock.setImageResource(R.drawable.toggle_green);
            } else {
                switchLock_bool = false;
                switchLock.setImageResource(R.drawable.toggle_off);
            }

            if (appPrefrences.edge_switch_enableNotification()) {
                switchNotification_bool = true;
                switchNotification.setImageResource(R.drawable.toggle_green);
            } else {
                switchNotification_bool = false;
                switchNotification.setImageResource(R.drawable.toggle_off);
            }
        }

        // Type 1 checks Galaxy; any other stored value checks Flashing.
        if (appPrefrences.key_current_edge_lighting_type() == 1) {

            rd_Galaxy.setChecked(true);
        } else {
            rd_Flashing.setChecked(true);

        }


        // The colors are set again here so that the reload in onResume also refreshes the panels.
        colorPanel1.setColor(appPrefrences.key_edge_color1());
        colorPanel2.setColor(appPrefrences.key_edge_color2());

        // setProgress fires onProgressChanged with fromUser false, which refreshes the static
        // values once listeners exist. It does not fire onStopTrackingTouch, so loading never
        // writes preferences or sends intents. A stored value above a bar's max is clamped.
        seekBarThickness.setProgress(appPrefrences.key_current_edge_thick());


        seekBarOpacity.setProgress(appPrefrences.key_current_edge_alpha_color());
        // Speed is read through a static accessor that takes a context, unlike the instance
        // getters around it.
        seekBarSpeed.setProgress(Saket_AppPrefrences.key_current_edge_speed(context));
        seekBarDuration.setProgress(appPrefrences.key_current_edge_duration());

    }

    /**
     * Returns true if the class name of any running service equals the name of serviceClass, and
     * logs the answer. Since API 26, ActivityManager.getRunningServices lists only the caller's
     * own services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many entries as exist.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }

    /**
     * Dialog id 1 sets color one. Any other id sets color two and turns the mix flag on, which
     * nothing here turns off. Both branches zero only the static opacity value; the stored opacity
     * is unchanged. The intent is sent only while enableStatus is true.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {


        if (dialogId == 1) {
            colorPanel1.setColor(color);
            Saket_AppPrefrences appPrefrences = new Saket_AppPrefrences(context);
            appPrefrences.set_key_edge_color1(color);
            progressOpacityValue = 0;
            if (enableStatus) {
                startEdgeLightService();
            }
        } else {
            colorPanel2.setColor(color);
            Saket_AppPrefrences appPrefrences = new Saket_AppPrefrences(context);
            appPrefrences.set_key_edge_color2(color);
            appPrefrences.set_key_edge_mix_color(true);
            progressOpacityValue = 0;
            if (enableStatus) {
                startEdgeLightService();
            }
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Writes the master flag to preferences first, so the service reads the current value. It then
     * builds a new intent with action ACTION_CHANGE_EDGE_TOOLS and extra name=type1, keeps it in
     * intentEdge, and hands it to Saket_AppConstant.startServices.
     */
    private void startEdgeLightService() {
        appPrefrences.set_edge_switch_enable(switchSevice_bool);
        intentEdge = new Intent(context, Saket_EdgeLightService.class);
        intentEdge.putExtra("name", "type1");
        intentEdge.setAction("ACTION_CHANGE_EDGE_TOOLS");
        Saket_AppConstant.startServices(intentEdge, context);
    }

    /**
     * Sets enableStatus when overlays may already be drawn. Otherwise it opens this app's overlay
     * settings page with request code 123 and leaves the decision to onActivityResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermission() {
        if (Settings.canDrawOverlays(this)) {
            enableStatus = true;
        } else {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 123);

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for request 123 and, because of the OR, for any RESULT_OK. If overlays are still
        // refused, the master flag is cleared here, but onResume follows this callback and reloads
        // that flag from the preference.
        if (requestCode == 123 || resultCode == Activity.RESULT_OK) {
            if (Settings.canDrawOverlays(this)) {
                enableStatus = true;
            } else {
                enableStatus = false;
                switchSevice_bool = false;
                Toast.makeText(this, " imp permission not given ", Toast.LENGTH_SHORT).show();
            }
        }


        // The test is an OR, so this block runs for request NOTIFICATION_ACCESS_CODE and for any
        // RESULT_OK result. It rechecks listener access and then re-applies the switch that opened
        // the dialog.
        if (requestCode == Saket_AppConstant.NOTIFICATION_ACCESS_CODE || resultCode == Activity.RESULT_OK) {

            // When access is granted, the flag and icon turn on and the toggle method writes true.
            // When it is refused, they turn off, and the method writes false if the master
            // preference is on.
            if (!isNotication) {
                if (isNotificationAccessGiven()) {
                    switchCall_bool = true;
                    switchCall.setImageResource(R.drawable.toggle_green);
                    callSwitch(switchCall_bool);
                } else {
                    switchCall_bool = false;
                    switchCall.setImageResource(R.drawable.toggle_off);
                    callSwitch(switchCall_bool);
                }
            } else {
                if (isNotificationAccessGiven()) {
                    switchNotification_bool = true;
                    switchNotification.setImageResource(R.drawable.toggle_green);
                    notificationSwitch(switchNotification_bool);
                } else {
                    switchNotification_bool = false;
                    switchNotification.setImageResource(R.drawable.toggle_off);
                    notificationSwitch(switchNotification_bool);
                }
            }

        }
    }

    /**
     * Scans every enabled listener package and counts access when any name contains this package
     * name as a substring, so an empty set returns false.
     */
    private boolean isNotificationAccessGiven() {
        final String pkgName = getPackageName();
        final Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(this);
        boolean accessGiven = false;
        for (final String name : packageNames) {
            if (name.contains(pkgName)) {
                accessGiven = true;
            }
        }
        return accessGiven;
    }

    /**
     * Public with a single View argument, the form that android:onClick in a layout needs.
     */
    public void OnClickBack(View v) {
        onBackPressed();
    }

    /**
     * Saves both stores before leaving; onPause then writes MyAppValue again as the activity goes
     * away.
     */
    @Override
    public void onBackPressed() {
        appPrefrences.saveComit();
        savedSharedValue();
        super.onBackPressed();
    }

    private void savedSharedValue() {
        // This file is separate from the one behind Saket_AppPrefrences, and commit writes
        // synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("MyAppValue", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Stores the style as the string Galaxy or Flashing, the two panel colors as ints, and the
        // master flag as SwitchValue.
        if (rd_Galaxy.isChecked()) {
            editor.putString("Type", "Galaxy");
        } else {
            editor.putString("Type", "Flashing");
        }

        editor.putInt("Color1", colorPanel1.getColor());
        editor.putInt("Color2", colorPanel2.getColor());
        if (switchSevice_bool) {
            editor.putBoolean("SwitchValue", true);
        } else {
            editor.putBoolean("SwitchValue", false);
        }
        editor.commit();
    }

    /**
     * Saving on pause keeps MyAppValue current even when the screen is left without back, such as
     * while a settings page opened for a result is shown.
     */
    @Override
    protected void onPause() {
        savedSharedValue();

        super.onPause();
    }


    /**
     * Reloads every control from preferences, picking up changes made while another screen, such
     * as a settings page, was in front.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onResume() {
        initalizeSharedValue();

        super.onResume();
    }

    /**
     * Writes MyAppValue once more as the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        savedSharedValue();

        super.onDestroy();
    }

    /**
     * Loads a banner only when Saket_MainActivity.isfromplay is true, using the request built by
     * ConsentSDK; otherwise the ad view gets no ad.
     */
    private void loadBanner() {
        adView = findViewById(R.id.adView);
        if (Saket_MainActivity.isfromplay) {
            AdRequest adRequest = ConsentSDK.getAdRequest(this);
            adView.loadAd(adRequest);
        }
    }
}
