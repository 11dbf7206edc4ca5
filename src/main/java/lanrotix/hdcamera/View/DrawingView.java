/*
 * Holds a flag and a rectangle set by setTouchArea and, in onDraw, outlines the rectangle in a 4
 * px yellow stroke only while the flag is true.
 */
package lanrotix.hdcamera.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Draws the focus square over the preview while a touch area is set. */
public class DrawingView extends View {
    private final Paint paint = new Paint();
    private boolean hasTouch;
    private Rect touchArea;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /**
     * Does not invalidate the view, so the caller must call invalidate for the square to appear or
     * go away.
     */
    public void setTouchArea(boolean hasTouch, Rect touchArea) {
        this.hasTouch = hasTouch;
        this.touchArea = touchArea;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasTouch) {
            canvas.drawRect(touchArea, paint);
        }
    }
}
