/*
 * Stand-in for the camera device, for the tests and the start: a Robolectric shadow of
 * android.hardware.Camera, registered in robolectric.properties. Two cameras, a back one mounted
 * at 90 degrees and a front one at 270; focus modes auto and macro, a zoom up to MAX_ZOOM and flash
 * modes with a torch. Autofocus succeeds, and a shot hands the JPEG callback a JPEG of the
 * picture size. Both answers come on the main looper, as a camera's do. As on a device, a camera
 * that is open and not yet released can't be opened again.
 */
package device;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class CameraDeviceShadow extends ShadowCamera {
    public static final int MAX_ZOOM = 30;

    // The cameras open in this test's application.
    private static final List<CameraDeviceShadow> OPEN = new ArrayList<>();

    @RealObject
    private Camera camera;
    private int cameraId;
    private Application owner;

    @Implementation
    protected static Camera open(int cameraId) {
        Application application = RuntimeEnvironment.getApplication();
        OPEN.removeIf(open -> open.owner != application || open.isReleased());
        for (CameraDeviceShadow open : OPEN) {
            if (open.cameraId == cameraId) {
                throw new RuntimeException("Fail to connect to camera service");
            }
        }
        Camera camera = ShadowCamera.open(cameraId);
        CameraDeviceShadow shadow = Shadow.extract(camera);
        shadow.cameraId = cameraId;
        shadow.owner = application;
        OPEN.add(shadow);
        return camera;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = cameraId;
        info.orientation = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("max-zoom") == null) {
            parameters.set("focus-mode-values", "auto,macro");
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", MAX_ZOOM);
            parameters.set("zoom", 0);
            parameters.set("flash-mode-values", "off,auto,on,torch");
            parameters.set("flash-mode", "off");
        }
        return parameters;
    }

    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, camera));
    }

    /**
     * Only the JPEG callback is ever called, and a null one throws; a device also calls the
     * shutter callback and accepts null for any of them.
     */
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        Camera.Size size = getParameters().getPictureSize();
        Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] data = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(data, camera));
    }
}
