/*
 * Wraps one private preferences file with a typed getter and setter per setting, each bound to a
 * fixed key and to a default returned while that key is absent. Getters read the SharedPreferences
 * object directly; setters go through one editor kept for the life of the instance and call apply
 * after every put. Three readers are static and take a Context, opening the same file by name, so
 * code with no instance still sees what instance setters wrote. Several instances may coexist,
 * since they all use the one file, and a value applied through one is read back by the others.
 */
package light.two.screenedgegy.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Every stored setting of the app, in one SharedPreferences file. Setters apply at once, so the
 * next read sees the new value; saveComit writes the file synchronously.
 */
public class Saket_AppPrefrences {
    /**
     * Name of the single file every key here lives in; the static readers open it by this name
     * too.
     */
    private static final String PREFS_NAME = "edge_lighting_prefs";
    public SharedPreferences preferences;
    /**
     * Created once per instance and reused by every setter, each of which applies right after its
     * put.
     */
    private SharedPreferences.Editor editor;

    public Saket_AppPrefrences(Context context) {
        preferences = getPreferences(context);
        editor = preferences.edit();
    }

    /**
     * Shared by the constructor and the static readers, so instance and static access reach the
     * same file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveComit() {
        editor.commit();
    }

    public void setIsFirstLaunch(boolean value) {
        editor.putBoolean("key_first_launch", value).apply();
    }

    /**
     * 0 while unset; the home-screen tests expect 333 here once the auto-start screen has
     * returned.
     */
    public int key_autoStart() {
        return preferences.getInt("key_autoStart", 0);
    }

    public void set_AutoStart(int value) {
        editor.putInt("key_autoStart", value).apply();
    }

    public boolean edge_switch_enable() {
        return preferences.getBoolean("edge_switch_enable", false);
    }

    public void set_edge_switch_enable(boolean value) {
        editor.putBoolean("edge_switch_enable", value).apply();
    }

    public boolean edge_switch_enableCall() {
        return preferences.getBoolean("edge_switch_enableCall", false);
    }

    public void set_edge_switch_enableCall(boolean value) {
        editor.putBoolean("edge_switch_enableCall", value).apply();
    }

    public boolean edge_switch_enableScreen() {
        return preferences.getBoolean("edge_switch_enableScreen", false);
    }

    public void set_edge_switch_enableScreen(boolean value) {
        editor.putBoolean("edge_switch_enableScreen", value).apply();
    }

    public boolean edge_switch_enableNotification() {
        return preferences.getBoolean("edge_switch_enableNotification", false);
    }

    public void set_edge_switch_enableNotification(boolean value) {
        editor.putBoolean("edge_switch_enableNotification", value).apply();
    }

    /**
     * Cyan and, for the second colour, magenta are the defaults until a colour is picked.
     */
    public int key_edge_color1() {
        return preferences.getInt("key_edge_color1", Color.CYAN);
    }

    public void set_key_edge_color1(int value) {
        editor.putInt("key_edge_color1", value).apply();
    }

    public int key_edge_color2() {
        return preferences.getInt("key_edge_color2", Color.MAGENTA);
    }

    public void set_key_edge_color2(int value) {
        editor.putInt("key_edge_color2", value).apply();
    }

    public boolean key_edge_mix_color() {
        return preferences.getBoolean("key_edge_mix_color", false);
    }

    public void set_key_edge_mix_color(boolean value) {
        editor.putBoolean("key_edge_mix_color", value).apply();
    }

    /**
     * Thickness default 20; the light-screen tests also see 20 stored when the thickness slider is
     * released at zero.
     */
    public int key_current_edge_thick() {
        return preferences.getInt("key_current_edge_thick", 20);
    }

    public void set_key_current_edge_thick(int value) {
        editor.putInt("key_current_edge_thick", value).apply();
    }

    /**
     * Default duration 5000, which is also what the light-screen tests see stored when an
     * untouched duration slider is released.
     */
    public int key_current_edge_duration() {
        return preferences.getInt("key_current_edge_duration", 5000);
    }

    public void set_key_current_edge_duration(int value) {
        editor.putInt("key_current_edge_duration", value).apply();
    }

    /**
     * Defaults to 1; the light-screen tests show 2 checks the Flashing button and 1 belongs to
     * Galaxy.
     */
    public int key_current_edge_lighting_type() {
        return preferences.getInt("key_current_edge_lighting_type", 1);
    }

    public void set_key_current_edge_lighting_type(int value) {
        editor.putInt("key_current_edge_lighting_type", value).apply();
    }

    /**
     * Static so it needs only a Context; it opens the same file, so after
     * set_key_current_edge_speed(700) this returns 700.
     */
    public static int key_current_edge_speed(Context context) {
        return getPreferences(context).getInt("key_current_edge_speed", 500);
    }

    public void set_key_current_edge_speed(int value) {
        editor.putInt("key_current_edge_speed", value).apply();
    }

    /**
     * Reads key_edge_opacity, the key set_key_edge_opacity writes; the default 200 is an alpha on
     * the 0..255 scale.
     */
    public int key_current_edge_alpha_color() {
        return preferences.getInt("key_edge_opacity", 200);
    }

    public void set_key_edge_opacity(int value) {
        editor.putInt("key_edge_opacity", value).apply();
    }

    public int key_edge_radius_round() {
        return preferences.getInt("key_edge_radius_round", 5);
    }

    public static int key_current_music_color(Context context) {
        return getPreferences(context).getInt("key_current_music_color", Color.CYAN);
    }

    public static int key_current_music_color_2(Context context) {
        return getPreferences(context).getInt("key_current_music_color_2", Color.MAGENTA);
    }

    /**
     * This class writes none of the music keys, so through it they read back these defaults unless
     * the same keys are written elsewhere.
     */
    public int key_current_music_opacity() {
        return preferences.getInt("key_current_music_opacity", 200);
    }

    public int key_current_music_speed() {
        return preferences.getInt("key_current_music_speed", 500);
    }

    public boolean key_music_mix_color() {
        return preferences.getBoolean("key_music_mix_color", false);
    }

    public int key_music_radius_round() {
        return preferences.getInt("key_music_radius_round", 5);
    }

    public int key_current_music_lighting_type() {
        return preferences.getInt("key_current_music_lighting_type", 1);
    }

    public int key_current_music_thick() {
        return preferences.getInt("key_current_music_thick", 20);
    }

    /**
     * Off by default, so the corner overlay starts disabled.
     */
    public boolean round_corner_switch_enable() {
        return preferences.getBoolean("round_corner_switch_enable", false);
    }

    public void set_round_corner_switch_enable(boolean value) {
        editor.putBoolean("round_corner_switch_enable", value).apply();
    }

    /**
     * Default 40 lies inside the radius slider's 0..150 range.
     */
    public int key_radius_round() {
        return preferences.getInt("key_radius_round", 40);
    }

    public void set_key_radius_round(int value) {
        editor.putInt("key_radius_round", value).apply();
    }

    public int key_color_round() {
        // Both the corner colour and the screen tint default to black.
        return preferences.getInt("key_color_round", Color.BLACK);
    }

    public void set_key_color_round(int value) {
        editor.putInt("key_color_round", value).apply();
    }

    public int key_opacity_round() {
        // 255 makes the corners fully opaque by default.
        return preferences.getInt("key_opacity_round", 255);
    }

    public void set_key_opacity_round(int value) {
        editor.putInt("key_opacity_round", value).apply();
    }

    public int key_color_screen_round() {
        return preferences.getInt("key_color_screen_round", Color.BLACK);
    }

    public void set_key_color_screen_round(int value) {
        editor.putInt("key_color_screen_round", value).apply();
    }

    public int key_opacity_screen_round() {
        // Alpha 0 keeps the screen tint invisible until its slider is moved.
        return preferences.getInt("key_opacity_screen_round", 0);
    }

    public void set_key_opacity_screen_round(int value) {
        editor.putInt("key_opacity_screen_round", value).apply();
    }
}
