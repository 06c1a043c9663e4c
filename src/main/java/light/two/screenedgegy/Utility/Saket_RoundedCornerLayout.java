package light.two.screenedgegy.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Overlay that paints the four screen corners outside a quarter circle of the given radius, in
 * the given colour and opacity (0..255). Its background is the screen tint set by the service.
 */
public class Saket_RoundedCornerLayout extends View {
    private int cornerRadius;
    private int color;
    private int opacity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public Saket_RoundedCornerLayout(Context context, int cornerRadius, int color, int opacity) {
        super(context);
        this.cornerRadius = cornerRadius;
        this.color = color;
        this.opacity = opacity;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float diameter = cornerRadius * 2f;
        paint.setColor(color);
        paint.setAlpha(opacity);
        // Each corner: from the screen corner along the quarter circle that bounds it, and back.
        drawCorner(canvas, 0, 0, new RectF(0, 0, diameter, diameter), 270);
        drawCorner(canvas, width, 0, new RectF(width - diameter, 0, width, diameter), 0);
        drawCorner(canvas, width, height, new RectF(width - diameter, height - diameter, width, height), 90);
        drawCorner(canvas, 0, height, new RectF(0, height - diameter, diameter, height), 180);
    }

    private void drawCorner(Canvas canvas, float x, float y, RectF oval, float startAngle) {
        path.reset();
        path.moveTo(x, y);
        path.arcTo(oval, startAngle, -90);
        path.close();
        canvas.drawPath(path, paint);
    }
}
