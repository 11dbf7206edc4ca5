package lanrotix.hdcamera.Vignette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that draws a vignette over its image: edges darkened for an intensity above 0,
 * lightened below 0, untouched at 0. The feather is the share of the radius that fades.
 */
public class ImageViewVignette extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * At 0 nothing is drawn over the image.
     */
    private int intensity = 0;
    private float feather = 0.5f;

    public ImageViewVignette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** -100..100. */
    public void setVignetteIntensity(int intensity) {
        this.intensity = intensity;
        invalidate();
    }

    /** 0..1: 0 a hard edge, 1 a fade from the centre. */
    public void setVignetteFeather(float feather) {
        this.feather = feather;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (intensity == 0 || drawable == null) {
            return;
        }
        // Only the image is covered, not the empty part of the view around it.
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix places the drawable within the content area; adding the padding gives
        // its place in the view.
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        int shade = intensity > 0 ? 0 : 255;
        // The alpha is |intensity| / 100 of 255 in integer math: 50 gives 127. The edge is black
        // for a positive intensity and white for a negative one.
        int edge = Color.argb(Math.abs(intensity) * 255 / 100, shade, shade, shade);
        // Half the diagonal, so the fade reaches the image's corners.
        float radius = (float) Math.hypot(image.width(), image.height()) / 2;
        // Clear from the centre out to (1 - feather) of the radius, then fading to the edge
        // colour. A feather of 0.5 fades across the outer half.
        paint.setShader(new RadialGradient(image.centerX(), image.centerY(), radius,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, edge},
                new float[]{0, 1 - feather, 1}, Shader.TileMode.CLAMP));
        canvas.drawRect(image, paint);
    }
}
