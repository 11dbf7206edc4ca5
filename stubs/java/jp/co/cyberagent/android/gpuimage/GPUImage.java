/*
 * Stand-in for GPUImage's renderer. The real one draws the camera preview through OpenGL ES 2,
 * which the Robolectric host does not have. This one keeps the surface, camera, rotation and
 * filter it is given, and hands a bitmap back as it is instead of filtering it.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private GLSurfaceView surfaceView;
    private Camera camera;
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
    }

    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        this.camera = camera;
        this.rotation = degrees;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    /** Drops the image the renderer holds; the camera is set up again after it. */
    public void deleteImage() {
        camera = null;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * Returns the input unfiltered; the real one renders a filtered copy.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap;
    }
}
