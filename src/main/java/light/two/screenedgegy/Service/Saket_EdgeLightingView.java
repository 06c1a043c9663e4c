/*
 * Draws an animated glowing border around the screen, driven by a ValueAnimator passed in by the
 * caller. The constructor makes the view the animator's update listener, then calls
 * setPreferenceValues. That method loads colours, speed, thickness and radius from preferences,
 * sets the animator's duration and repeat count, and starts it. On each frame, onAnimationUpdate
 * either rebuilds a sliding LinearGradient that onDraw strokes around rounded rectangles (lighting
 * type 1) or restyles a GradientDrawable background (any other type). Detaching cancels the
 * animator and removes both listeners.
 */
package light.two.screenedgegy.Service;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import light.two.screenedgegy.R;
import light.two.screenedgegy.Utility.Saket_AppPrefrences;
import light.two.screenedgegy.Utility.Saket_ScreenDisplay;

public class Saket_EdgeLightingView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Static, so every instance shares it; a new array is made on each hue-cycling frame and only
     * carries hue, saturation and value into Color.HSVToColor.
     */
    private static float[] hsvBuffer;
    private static final String logTag = "EdgeLightingView";
    private int speed;
    private int animStrokeWidth;
    private float strokeWidth;
    /**
     * The stored preference multiplied by 6 in setPreferenceValues; it also decides how many outer
     * rings onDraw adds.
     */
    private float cornerRadius;
    /**
     * alphaColor is an alpha from 0 to 255 applied to the lighting colours; outside that range
     * ColorUtils throws and the fallbacks in buildGradientColors and withAlpha are used.
     */
    private int lightingColor, lightingColor2, alphaColor;
    private int time;
    private boolean mixedColor, isComming, commingContact = true, playMusic, testMusic;
    /**
     * A value of 1 selects the gradient path in onAnimationUpdate and onDraw; any other value
     * selects the background-drawable path.
     */
    private int lightingType;
    private Context context;
    Paint paint;
    int orientation;
    private int[] gradientColors, defaultColors;
    private float[] gradientPositions;
    private AnimatorListenerAdapter animatorListenerAdapter;
    DisplayMetrics displayMetrics;
    SharedPreferences sharedPreferences;
    Saket_AppPrefrences appPrefrences;
    LinearGradient linearGradient;
    Handler handler;
    ValueAnimator valueAnimator;
    /**
     * Reused as the view background on the non-gradient path; its stroke is reset on every frame.
     */
    private final GradientDrawable gradientDrawable;

    public void setIsCommingContact(boolean isCommingContact) {
        this.commingContact = isCommingContact;
    }

    public void setIsComming(boolean comming) {
        this.isComming = comming;
    }

    public void setPlayMusic(boolean playMusic) {
        this.playMusic = playMusic;
    }

    public void setTestMusic(boolean testMusic) {
        this.testMusic = testMusic;
    }

    /**
     * Setters that only invalidate redraw with the gradient or background built on the last frame,
     * so a new value shows once onAnimationUpdate runs again.
     */
    public void setAlphaColor(int alphaColor) {
        this.alphaColor = alphaColor;
        invalidate();
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        updateDuration();
    }

    public void setTime(int time) {
        this.time = time;
        updateDuration();
    }

    public void setMixedColor(boolean mixedColor) {
        this.mixedColor = mixedColor;
        invalidate();
    }


    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setLightingColor(int lightingColor) {
        this.lightingColor = lightingColor;
        invalidate();
    }


    /**
     * Four colours for the stops in gradientPositions: the main colour at 0, 0.4 and 1.0, and the
     * second colour at 0.8 with alpha 160. Because the first and last stops match, REPEAT tiling
     * joins without a seam. An alpha outside 0 to 255 makes ColorUtils throw, and defaultColors is
     * returned instead.
     */
    private int[] buildGradientColors(int alphaColor) {
        try {
            return new int[]{
                    ColorUtils.setAlphaComponent(lightingColor, alphaColor),
                    ColorUtils.setAlphaComponent(lightingColor, alphaColor),
                    ColorUtils.setAlphaComponent(lightingColor2, 160),
                    ColorUtils.setAlphaComponent(lightingColor, alphaColor)
            };
        } catch (IllegalArgumentException e) {
            return defaultColors;
        }
    }


    /**
     * Same layout as buildGradientColors, but the 0.8 stop is black at alpha 130, which gives a
     * dark band instead of a second colour.
     */
    private int[] buildGradientColorsDark(int alphaColor) {
        try {
            return new int[]{
                    ColorUtils.setAlphaComponent(lightingColor, alphaColor),
                    ColorUtils.setAlphaComponent(lightingColor, alphaColor),
                    ColorUtils.setAlphaComponent(Color.BLACK, 130),
                    ColorUtils.setAlphaComponent(lightingColor, alphaColor)
            };
        } catch (IllegalArgumentException e) {
            return defaultColors;
        }
    }


    public Saket_EdgeLightingView(Context context, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator valueAnimator, boolean incomingCall) {
        this(context, null, animatorListenerAdapter, valueAnimator, incomingCall);
    }

    /**
     * The caller creates the animator, and setPreferenceValues starts it from here; this view adds
     * itself and the given adapter as listeners, and onDetachedFromWindow removes them.
     */
    public Saket_EdgeLightingView(Context context, AttributeSet attributeSet, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator valueAnimator, boolean incomingCall) {
        super(context, attributeSet);
        this.context = context;

        this.appPrefrences = new Saket_AppPrefrences(this.context);
        this.defaultColors = new int[]{Color.YELLOW, Color.GREEN, Color.BLUE, Color.WHITE};

        this.gradientPositions = new float[]{0.0f, 0.4f, 0.8f, 1.0f};
        // These flags are cleared before setPreferenceValues runs, so construction always reads
        // the edge keys and edge colour 1; the setters only take effect on a later
        // setPreferenceValues call.
        this.playMusic = false;
        this.testMusic = false;
        this.isComming = false;
        this.commingContact = false;

        this.valueAnimator = valueAnimator;
        this.animatorListenerAdapter = animatorListenerAdapter;

        this.paint = new Paint();
        this.orientation = 0;
        this.handler = new Handler();
        this.gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.background_border);
        int[] screenDisplay = Saket_ScreenDisplay.getScreenSize(getContext());
        this.displayMetrics = getResources().getDisplayMetrics();
        this.orientation = getResources().getConfiguration().orientation;

        setMeasuredDimension(screenDisplay[0], screenDisplay[1]);
        this.valueAnimator.addUpdateListener(this);
        this.valueAnimator.addListener(this.animatorListenerAdapter);
        this.paint.setColor(Color.BLACK);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        setPreferenceValues(incomingCall);
    }

    /**
     * Visibility is restored here because onDetachedFromWindow sets it to GONE. With neither music
     * flag set, the edge keys are read, and an incoming contact uses its own stored colour.
     * Otherwise the music keys are read and time is left unchanged, which does not matter because
     * those runs repeat forever or five times.
     */
    public final void setPreferenceValues(boolean incomingCall) {
        setVisibility(View.VISIBLE);
        if (!this.testMusic && !this.playMusic) {
            if (this.commingContact) {
                this.lightingColor = this.appPrefrences.preferences.getInt("key_current_edge_contact_color", Color.BLUE);
            } else {
                this.lightingColor = this.appPrefrences.key_edge_color1();
            }
            this.lightingColor2 = this.appPrefrences.key_edge_color2();
            this.alphaColor = this.appPrefrences.key_current_edge_alpha_color();
            this.speed = Saket_AppPrefrences.key_current_edge_speed(this.context);
            this.time = this.appPrefrences.key_current_edge_duration();
            this.mixedColor = this.appPrefrences.key_edge_mix_color();
            this.cornerRadius = this.appPrefrences.key_edge_radius_round();
            this.lightingType = this.appPrefrences.key_current_edge_lighting_type();
            this.strokeWidth = this.lightingType == 1 ? this.appPrefrences.key_current_edge_thick() : 1.0f;
        } else {
            this.lightingColor = Saket_AppPrefrences.key_current_music_color(this.context);
            this.lightingColor2 = Saket_AppPrefrences.key_current_music_color_2(this.context);
            this.alphaColor = this.appPrefrences.key_current_music_opacity();
            this.speed = this.appPrefrences.key_current_music_speed();
            this.mixedColor = this.appPrefrences.key_music_mix_color();
            this.cornerRadius = this.appPrefrences.key_music_radius_round();
            this.lightingType = this.appPrefrences.key_current_music_lighting_type();
            this.strokeWidth = this.lightingType == 1 ? this.appPrefrences.key_current_music_thick() : 1.0f;
        }
        this.cornerRadius *= 6.0f;
        // For an incoming call the total run is fixed at 60000 ms. setTime recomputes the duration itself.
        if (incomingCall) {
            setTime(60000);
        } else {
            updateDuration();
        }
        this.valueAnimator.start();
    }

    /**
     * The cycle is 2000 ms minus speed for type 1 and 1000 ms minus speed otherwise, taken as an
     * absolute value. For example, type 1 with speed 500 and time 60000 gives 1500 ms cycles and
     * 40 repeats. ValueAnimator counts repeats after the first run, so 41 cycles play. A zero
     * speed, cycle or stroke width leaves the animator unchanged, which also avoids dividing by
     * zero.
     */
    private void updateDuration() {
        Log.i("onDraw", "onDraw: qqbb" + time);
        int cycle = this.lightingType == 1 ? 2000 - this.speed : 1000 - this.speed;
        int cycleDuration = Math.abs(cycle);
        Log.i("onDraw", "onDraw: absss" + cycleDuration);
        if (this.speed != 0 && cycle != 0 && this.strokeWidth != 0.0f) {
            int repeats = this.time / cycleDuration;
            // A time shorter than one cycle, such as 500 with a 1500 ms cycle, gives 0 and is
            // raised to 1.
            if (repeats <= 0) {
                repeats = 1;
            }
            this.valueAnimator.setDuration(cycleDuration);
            // Music and incoming events repeat until cancelled; a music test runs a fixed number of times
            int repeatCount = (this.playMusic || this.isComming) ? ValueAnimator.INFINITE : this.testMusic ? 5 : repeats;
            this.valueAnimator.setRepeatCount(repeatCount);
            Log.i("onDraw", "onDraw: bb" + repeatCount);
            invalidate();
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The gradient is shifted by the animated value times the view size. A value of 1 shifts
        // it one full width and height, which REPEAT tiling makes look the same as 0.
        if (this.lightingType == 1) {
            float width = getWidth();
            float height = getHeight();
            // The cast requires a float animator. The value is cut to three decimals, so 0.12345
            // becomes 123 and then 0.123; with a width of 1080, a value of 0.5 gives offsetX 540.
            float fraction = (int) ((Float) valueAnimator.getAnimatedValue() * 1000.0f) / 1000.0f;
            float offsetX = width * fraction;
            float offsetY = height * fraction;
            if (this.mixedColor) {
                gradientColors = buildGradientColors(this.alphaColor);
            } else {
                Log.i("onDraw", "onDraw: onAnimationUpdate  " + this.alphaColor);
                gradientColors = buildGradientColorsDark(this.alphaColor);
            }
            linearGradient = new LinearGradient(offsetX, offsetY, width + offsetX, height + offsetY, gradientColors, gradientPositions, Shader.TileMode.REPEAT);
        } else {
            if (!this.testMusic && !this.playMusic) {
                this.animStrokeWidth = this.appPrefrences.key_current_edge_thick();
            } else {
                this.animStrokeWidth = this.appPrefrences.key_current_music_thick();
            }
            int color = this.lightingColor;
            if (this.mixedColor) {
                // Hue runs from 0 to 300 degrees over each cycle, at full saturation and
                // brightness.
                hsvBuffer = new float[3];
                hsvBuffer[0] = valueAnimator.getAnimatedFraction() * 300.0f;
                hsvBuffer[1] = 1.0f;
                hsvBuffer[2] = 1.0f;
                color = Color.HSVToColor(hsvBuffer);
            } else {
                // Each channel blends linearly from the lighting colour to the black75 resource;
                // at fraction 0.25, a red of 200 becomes 150 plus a quarter of the target's red.
                // Color.rgb drops alpha, so alphaColor is applied again below.
                int colorFrom = this.lightingColor;
                int colorTo = ContextCompat.getColor(this.context, R.color.black75);
                float fraction = valueAnimator.getAnimatedFraction();
                float colorFromfract = 1.0f - fraction;
                float red = Color.red(colorFrom) * colorFromfract;
                float green = Color.green(colorFrom) * colorFromfract;
                float blue = Color.blue(colorFrom) * colorFromfract;
                color = Color.rgb((int) (red + (Color.red(colorTo) * fraction)), (int) (green + (Color.green(colorTo) * fraction)), (int) (blue + (Color.blue(colorTo) * fraction)));
            }
            this.gradientDrawable.setStroke(this.animStrokeWidth, withAlpha(color, this.alphaColor));
            this.gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            setBackground(this.gradientDrawable);
        }
        invalidate();
    }

    /**
     * When alpha is outside 0 to 255 and ColorUtils throws, the colour is returned with its own
     * alpha.
     */
    private static int withAlpha(int color, int alpha) {
        try {
            return ColorUtils.setAlphaComponent(color, alpha);
        } catch (IllegalArgumentException e) {
            return color;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling stops frame callbacks to this detached view, and the animator lets go of
        // its listeners so a later view on the same animator does not update or end this one.
        if (this.valueAnimator != null) {
            this.valueAnimator.cancel();
            this.valueAnimator.removeUpdateListener(this);
            this.valueAnimator.removeListener(this.animatorListenerAdapter);
            setVisibility(View.GONE);
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("onDraw", "onDraw: edge");
        if (this.lightingType == 1) {
            this.paint.setStrokeWidth(this.strokeWidth * 1.5f);
            this.paint.setShader(this.linearGradient);
        }
        RectF rectF = new RectF();
        rectF.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, this.paint);
        if (this.lightingType == 1) {
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setShader(null);
        }
        // Each ring is pushed out by one more half stroke, so its straight edges lie beyond the
        // view and mostly its curved corners show. For example, cornerRadius 60 gives 40, so rings
        // 1 to 39 are drawn; with a stroke of 4, the last ring is pushed out by 78.
        float halfStroke = this.strokeWidth / 2.0f;
        int rings = (int) (this.cornerRadius / 1.5f);
        for (int ring = 1; ring < rings; ring++) {
            float offset = ring * halfStroke;
            rectF.set(-offset, -offset, getMeasuredWidth() + offset, getMeasuredHeight() + offset);
            canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, this.paint);
        }
    }
}
