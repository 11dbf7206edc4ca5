/*
 * Holds a camera and a focus-ready flag for its owner, and measures itself as a square.
 */
package lanrotix.hdcamera.View;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** The square surface that the renderer draws the camera preview on. */
public class SquareCameraPreview extends GLSurfaceView {
    private Camera camera;
    private boolean isFocusReady;

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width offered by the parent and uses it for the height too, ignoring the
        // height spec, so the view is width by width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setIsFocusReady(boolean isFocusReady) {
        this.isFocusReady = isFocusReady;
    }
}
