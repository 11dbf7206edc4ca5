/*
 * Tests of the launcher screen. Without granted permissions it must request the camera permission,
 * and its open button must start the camera screen. That screen, built from the started intent,
 * must have its camera previewing. With the three permissions granted beforehand, the launcher
 * must request nothing.
 */
package lanrotix.hdcamera;

import static lanrotix.hdcamera.Helpers.camera;
import static lanrotix.hdcamera.Helpers.clickView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import java.util.Arrays;

import lanrotix.hdcamera.Activity.CameraActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAsksForPermissionsAndOpensTheCameraWithAPreview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Holds the permissions of the last request the activity made; the camera permission must
        // be among them.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        clickView(main, R.id.btn_open_camera);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        // Builds the camera screen from the very intent the launcher started, so any extras it
        // carries reach the screen.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next).setup().get();
        // Shadow.extract gives the shadow Robolectric keeps for this camera object, and
        // isPreviewing tells whether a preview was started.
        assertTrue(((ShadowCamera) Shadow.extract(camera(camera))).isPreviewing());
    }

    @Test
    public void launcherAsksNothingOnceThePermissionsAreGranted() {
        // Granting on the application before the launcher is built lets its permission check pass,
        // so the null below means no request was made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
