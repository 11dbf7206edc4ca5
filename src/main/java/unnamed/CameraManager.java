package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

/** Opens the device's cameras and tells how each one is mounted. */
public class CameraManager {

    /**
     * The context is not kept.
     */
    public CameraManager(Context context) {
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int cameraId) {
        // Camera.open throws a RuntimeException when the camera can't be opened, for example when
        // it is in use.
        return Camera.open(cameraId);
    }

    public void getCameraInfo(int cameraId, CameraInfo cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /**
     * The angle that turns the camera's picture upright on the display: the sensor's mounting
     * angle against the display's rotation, mirrored for a front camera.
     */
    public int getDisplayOrientation(Activity activity, int cameraId) {
        CameraInfo info = new CameraInfo();
        getCameraInfo(cameraId, info);
        // getRotation gives 0..3, so times 90 gives 0, 90, 180 or 270 degrees.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera mounted at 270 on a display at rotation 0 gives (360 - 270) % 360 =
            // 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // A back camera mounted at 90 gives 90 at display rotation 0 and 0 at display rotation 90.
        return (info.orientation - degrees + 360) % 360;
    }

    public static class CameraInfo {
        public int facing;
        public int orientation;
    }
}
