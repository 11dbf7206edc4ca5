/*
 * Draws a sticker inside padding equal to the control radius and, unless its controls are hidden,
 * paints a white border and a red circle with a white cross at the top right. Touches are tracked
 * in raw screen coordinates. A down records the start and calls the listener. Moves beyond the
 * system touch slop become translation drags. An up that ends no drag either removes the sticker
 * from its parent, when the tap lands in the corner and the controls were showing, or performs a
 * click.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker in the photo editor's frame: its image with a border and a remove control in the
 * top right corner. Dragging moves it; touching it makes the others hide their controls.
 */
public class StickerImageView extends ImageView {
    private final StickerController.StickerListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The remove control's radius, which is also the padding left around the image.
    private final float control;
    private boolean controlsHidden;
    private boolean controlsWereShown;
    private boolean dragged;
    private float lastX;
    private float lastY;

    public StickerImageView(Context context, StickerController.StickerListener listener) {
        super(context);
        this.listener = listener;
        // 12 dp in pixels, e.g. 24 px at density 2.0. The padding leaves room for the corner
        // circle, centred one radius in from the top and right edges, to fit inside the view's
        // bounds.
        control = 12 * getResources().getDisplayMetrics().density;
        setPadding((int) control, (int) control, (int) control, (int) control);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A quarter of the radius, used for both the border stroke and the cross lines.
        paint.setStrokeWidth(control / 4);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (controlsHidden) {
            return;
        }
        // With control 24 the border runs from 12 to width-12, the circle is centred at (width-24,
        // 24) with radius 24, and each cross line spans 12 px either side of that centre.
        float half = control / 2;
        float x = getWidth() - control;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(x, control, control, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(x - half, half, x + half, control + half, paint);
        canvas.drawLine(x - half, control + half, x + half, half, paint);
    }

    /** A tap on the shown remove control removes the sticker; any other tap is a click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Captured before onHideControls runs, so the remove test at the up depends on
                // what was shown when the touch began, not on any change the listener makes.
                controlsWereShown = !controlsHidden;
                dragged = false;
                lastX = event.getRawX();
                lastY = event.getRawY();
                listener.onHideControls();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates stay fixed while the view itself moves, unlike view-relative
                // ones. Until the slop is passed, lastX and lastY are not updated, so the distance
                // is measured from the down point.
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                if (dragged || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    break;
                }
                // The corner square is 2 × control on a side, bounding the red circle. getX and
                // getY are relative to the view here.
                if (controlsWereShown && event.getX() > getWidth() - 2 * control && event.getY() < 2 * control) {
                    ((ViewGroup) getParent()).removeView(this);
                } else {
                    performClick();
                }
                break;
        }
        // Consuming every action, including the down, keeps the rest of the gesture coming to this
        // sticker.
        return true;
    }
}
