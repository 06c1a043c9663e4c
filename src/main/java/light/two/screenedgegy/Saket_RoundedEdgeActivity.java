/*
 * Lets the user turn the rounded-corner overlay on or off and set its radius, corner colour and
 * opacity, and the colour and opacity of the screen tint. onCreate fills every control from
 * Saket_AppPrefrences before attaching handlers: the toggle and colour panels react to a tap, the
 * sliders only when released. A colour panel opens a picker whose dialog id (1 or 2) comes back
 * through onColorSelected to choose the panel, preference and action. Every change reaches the
 * service through sendAction as an intent holding just an action. On API 23 and up without overlay
 * permission, the system overlay settings screen is opened as well.
 */
package light.two.screenedgegy;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import light.two.screenedgegy.Service.Saket_EdgeLightService;
import light.two.screenedgegy.Utility.Saket_AppPrefrences;
import light.two.screenedgegy.models.Saket_AppConstant;

/**
 * Rounded-corner settings. Each control stores its preference and then sends its action to
 * Saket_EdgeLightService, which adds, updates or removes the corner overlay.
 */
public class Saket_RoundedEdgeActivity extends AppCompatActivity implements ColorPickerDialogListener {
    /**
     * An image, not a Switch widget: showSwitch swaps its drawable to match the stored flag.
     */
    ImageView switchRound;
    SeekBar seekBarRadius, seekBarCornerOpacity, seekBarScreenOpacity;
    ColorPanelView colorPanelCorner, colorPanelScreen;
    /**
     * The shared settings store: read here to restore the controls, written by every handler
     * before the service is told.
     */
    Saket_AppPrefrences appPrefrences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.saket_activity_rounded_edge);
        // Has to exist before the controls are filled from it below.
        appPrefrences = new Saket_AppPrefrences(this);

        switchRound = findViewById(R.id.switchRound);
        seekBarRadius = findViewById(R.id.seekBarRadius);
        seekBarCornerOpacity = findViewById(R.id.seekBarCornerOpacity);
        seekBarScreenOpacity = findViewById(R.id.seekBarScreenOpacity);
        colorPanelCorner = findViewById(R.id.colorPanelCorner);
        colorPanelScreen = findViewById(R.id.colorPanelScreen);

        // Opacities are alpha values; setMax comes before setProgress, which clamps to the max.
        seekBarRadius.setMax(150);
        seekBarCornerOpacity.setMax(255);
        seekBarScreenOpacity.setMax(255);
        seekBarRadius.setProgress(appPrefrences.key_radius_round());
        seekBarCornerOpacity.setProgress(appPrefrences.key_opacity_round());
        seekBarScreenOpacity.setProgress(appPrefrences.key_opacity_screen_round());
        colorPanelCorner.setColor(appPrefrences.key_color_round());
        colorPanelScreen.setColor(appPrefrences.key_color_screen_round());
        // The toggle starts from the stored flag, so an enabled overlay shows yellow on reopening.
        showSwitch(appPrefrences.round_corner_switch_enable());

        switchRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from the stored flag, not from the image, so a tap always
                // flips the preference: stored false becomes true.
                boolean enable = !appPrefrences.round_corner_switch_enable();
                appPrefrences.set_round_corner_switch_enable(enable);
                showSwitch(enable);
                // The intent carries only the action, so the value has to be stored first for the
                // change to reach the overlay.
                sendAction(Saket_AppConstant.ACTION_SET_ROUNDED_VIEW);
            }
        });
        seekBarRadius.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                appPrefrences.set_key_radius_round(seekBar.getProgress());
                sendAction(Saket_AppConstant.ACTION_SET_ROUNDED_RADIOUS);
            }
        });
        seekBarCornerOpacity.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                appPrefrences.set_key_opacity_round(seekBar.getProgress());
                sendAction(Saket_AppConstant.ACTION_SET_ROUNDED_OPECITY);
            }
        });
        seekBarScreenOpacity.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                appPrefrences.set_key_opacity_screen_round(seekBar.getProgress());
                sendAction(Saket_AppConstant.ACTION_SET_ROUNDED_COLOR_OPECITY);
            }
        });
        colorPanelCorner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker(1);
            }
        });
        colorPanelScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker(2);
            }
        });

        // Overlay permission exists only from API 23, so older devices skip this; the request
        // targets this package's settings page with request code 123.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 123);
        }
    }

    private void showSwitch(boolean enable) {
        switchRound.setImageResource(enable ? R.drawable.toggle_yellow : R.drawable.toggle_off_header);
    }

    /**
     * Dialog id 1 routes the result to the corner colour, any other id to the screen tint.
     */
    private void showColorPicker(int dialogId) {
        // Each time, the picker opens on the same fixed colour rather than the panel's current
        // one, with no alpha slider, since opacity has sliders of its own.
        ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setAllowPresets(false)
                .setAllowCustom(false)
                .setColor(Color.parseColor("#428f89"))
                .setDialogId(dialogId)
                .setShowAlphaSlider(false)
                .show(this);
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Panel, preference and action change together, so the panel shows what is stored and the
        // service gets a separate action for each colour.
        if (dialogId == 1) {
            colorPanelCorner.setColor(color);
            appPrefrences.set_key_color_round(color);
            sendAction(Saket_AppConstant.ACTION_SET_ROUNDED_COLOR1);
        } else {
            colorPanelScreen.setColor(color);
            appPrefrences.set_key_color_screen_round(color);
            sendAction(Saket_AppConstant.ACTION_SET_ROUNDED_COLOR2);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Every control goes through here; the target is always Saket_EdgeLightService, and the start
     * itself is left to Saket_AppConstant.startServices.
     */
    private void sendAction(String action) {
        Intent intent = new Intent(this, Saket_EdgeLightService.class);
        intent.setAction(action);
        Saket_AppConstant.startServices(intent, this);
    }

    /**
     * The view parameter only fits the click-handler signature; it goes back as the system back
     * key would.
     */
    public void OnClickBack(View v) {
        onBackPressed();
    }

    /**
     * Values are stored when the slider is released.
     */
    private abstract static class SliderListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Intermediate drag values are ignored, so nothing is stored or sent until
         * onStopTrackingTouch.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
    }
}
