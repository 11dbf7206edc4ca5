/*
 * Drives the camera screen in Robolectric and checks what it does to the shadowed camera device:
 * which camera id is open, preview and release state, zoom, flash mode and focus areas. Each test
 * starts a fresh screen, presses views or sends touches, then reads back the Camera parameters,
 * the resource a button's icon was built from, preferences, toasts, dialogs and the next started
 * activity.
 */
package lanrotix.hdcamera;

import static lanrotix.hdcamera.Helpers.camera;
import static lanrotix.hdcamera.Helpers.clickView;
import static lanrotix.hdcamera.Helpers.drawn;
import static lanrotix.hdcamera.Helpers.idle;
import static lanrotix.hdcamera.Helpers.idleFor;
import static lanrotix.hdcamera.Helpers.startCamera;
import static lanrotix.hdcamera.Helpers.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import device.CameraDeviceShadow;
import lanrotix.hdcamera.Activity.CameraActivity;
import lanrotix.hdcamera.Activity.SettingIOSActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * Returns the resource id the view's drawable was created from, so icon changes are checked by
     * id rather than by pixels.
     */
    static int icon(CameraActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewStartsOnCameraZeroAndTheBarZooms() {
        CameraActivity activity = startCamera();
        Camera camera = camera(activity);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(((ShadowCamera) Shadow.extract(camera)).isPreviewing());
        DiscreteSeekBar zoom = activity.findViewById(R.id.seekbarZoom);
        // The bar's maximum is the device shadow's max zoom, and one progress step is one zoom
        // index: progress 12 reads back as zoom 12.
        assertEquals(CameraDeviceShadow.MAX_ZOOM, zoom.getMax());
        zoom.setProgress(12);
        assertEquals(12, camera.getParameters().getZoom());
    }

    @Test
    public void aCameraHeldElsewhereGivesAToastAndNoCrash() {
        // Opening camera 0 first leaves it held, so the screen's own open fails. Waiting 2000 ms
        // of looper time lets posted and delayed work run before the checks.
        Camera.open(0);
        CameraActivity activity = startCamera();
        idleFor(2000);
        assertEquals(null, camera(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
    }

    @Test
    public void switchCameraGoesToTheFrontAndBack() {
        CameraActivity activity = startCamera();
        Camera back = camera(activity);
        clickView(activity, R.id.lnl_ChangeCam);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // A switch releases the old Camera object and opens a new one on id 1; the second switch
        // goes back to id 0.
        assertTrue(((ShadowCamera) Shadow.extract(back)).isReleased());
        assertNotSame(back, camera(activity));
        clickView(activity, R.id.lnl_ChangeCam);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void flashTurnsTheTorchOnAndOff() {
        CameraActivity activity = startCamera();
        // Flash support is read as a package-manager system feature. Without it, as in the next
        // test, the press only shows a toast and the mode stays FLASH_MODE_OFF.
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        clickView(activity, R.id.lnl_Flash);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        assertEquals(R.drawable.carema_index_btn_flashlight_on_normal, icon(activity, R.id.imgFlash));
        clickView(activity, R.id.lnl_Flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
        assertEquals(R.drawable.carema_index_btn_flashlight_off_normal, icon(activity, R.id.imgFlash));
    }

    @Test
    public void flashOnADeviceWithoutOneShowsAToast() {
        CameraActivity activity = startCamera();
        clickView(activity, R.id.lnl_Flash);
        assertEquals(activity.getString(R.string.not_flash_suport), ShadowToast.getTextOfLatestToast());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
    }

    @Test
    public void timerCyclesZeroFourSixWithItsIcons() {
        CameraActivity activity = startCamera();
        // Seconds and icons pair by index: starting from 0, presses give 4, 6 and then 0 again.
        int[] seconds = {4, 6, 0};
        int[] icons = {R.drawable.carema_index_btn_time_3s_normal, R.drawable.carema_index_btn_time_5s_normal,
                R.drawable.carema_index_btn_time_none_normal};
        for (int i = 0; i < 3; i++) {
            clickView(activity, R.id.imgTimeCam);
            assertEquals(seconds[i], AppPrefs.getTimerSeconds(activity));
            assertEquals(icons[i], icon(activity, R.id.imgTimeCam));
        }
    }

    @Test
    public void tapFocusesThereAndDrawsTheFocusSquare() {
        CameraActivity activity = startCamera();
        View drawing = activity.findViewById(R.id.drawing_surface);
        touch(activity, MotionEvent.ACTION_DOWN, 160, 200);
        Camera.Parameters parameters = camera(activity).getParameters();
        assertEquals("macro", parameters.getFocusMode());
        Camera.Area area = parameters.getFocusAreas().get(0);
        View preview = activity.findViewById(R.id.camera_preview_view);
        // Maps view x 60, 100 px left of the tap, where the drawn square's edge is checked yellow,
        // onto the camera's -1000..1000 area range. For a width of 480: 60 × 2000 / 480 = 250,
        // minus 1000 gives -750.
        assertEquals(60 * 2000 / preview.getWidth() - 1000, area.rect.left);
        assertEquals(Color.YELLOW, drawn(drawing).getPixel(60, 200));
        // After 1000 ms the square has been cleared to transparent.
        idleFor(1000);
        assertEquals(Color.TRANSPARENT, drawn(drawing).getPixel(60, 200));
    }

    @Test
    public void moreSettingsOpensTheSettingsScreen() {
        CameraActivity activity = startCamera();
        clickView(activity, R.id.lnl_MoreSet);
        assertEquals(SettingIOSActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheFilterPagerThenAsksAndExits() {
        CameraActivity activity = startCamera();
        Camera camera = camera(activity);
        clickView(activity, R.id.imgFilter);
        // The first back only closes the filter pager and brings the shutter back, with no dialog.
        // The second back asks, and confirming releases the camera, starts MainActivity and
        // finishes.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.llPagerFilter).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_Camera).getVisibility());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the dialog button before the release is checked.
        idle();
        assertTrue(((ShadowCamera) Shadow.extract(camera)).isReleased());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
