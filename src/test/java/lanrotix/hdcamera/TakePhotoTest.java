/*
 * Tests of the camera screen's shutter against the shadowed camera, which hands back a grey JPEG
 * of its picture size. They check how sensor mount and device turn rotate the saved photo, and
 * that a pending shot blocks a second one. They also cover the timer countdown with a sticker
 * drawn in, tap-to-shoot against swipes, and the gallery button's thumbnail and target. Saved
 * photos are counted in the app folder through Helpers.photos.
 */
package lanrotix.hdcamera;

import static lanrotix.hdcamera.Helpers.clickView;
import static lanrotix.hdcamera.Helpers.idle;
import static lanrotix.hdcamera.Helpers.idleFor;
import static lanrotix.hdcamera.Helpers.photos;
import static lanrotix.hdcamera.Helpers.savePhoto;
import static lanrotix.hdcamera.Helpers.startCamera;
import static lanrotix.hdcamera.Helpers.swipe;
import static lanrotix.hdcamera.Helpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import lanrotix.hdcamera.Activity.CameraActivity;
import lanrotix.hdcamera.Activity.ScreenSlideImageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest {

    static Bitmap onlyPhoto() {
        // Asserts exactly one file was saved before decoding, so a missing or extra photo fails
        // here and not at a pixel read.
        assertEquals(1, photos().size());
        return BitmapFactory.decodeFile(photos().get(0).getPath());
    }

    @Test
    public void shutterSavesOneTurnedJpegAndShowsItOnTheGalleryButton() {
        CameraActivity activity = startCamera();
        clickView(activity, R.id.img_Camera);
        // The back camera is mounted at 90 degrees: its 800x600 picture is saved upright.
        Bitmap photo = onlyPhoto();
        assertEquals(600, photo.getWidth());
        assertEquals(800, photo.getHeight());
        ImageView gallery = activity.findViewById(R.id.imgGallery);
        // The gallery button must show the new photo at its full height of 800, matching the
        // upright saved photo.
        assertEquals(800, ((BitmapDrawable) gallery.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void afterTheSettingsScreenAShotStillFollowsTheDeviceTurn() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class);
        // The sensor manager is reached through controller.get() before setup, so the
        // accelerometer is present before the activity's lifecycle begins.
        ShadowSensorManager sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        CameraActivity activity = controller.setup().get();
        clickView(activity, R.id.lnl_MoreSet);
        // Pause, stop, restart, start and resume, the calls made on leaving the screen and coming
        // back; the shot must still follow the sensor afterwards.
        controller.pause().stop().restart().start().resume();
        idle();
        // Gravity along x: the device is turned a quarter to 90 degrees.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        clickView(activity, R.id.img_Camera);
        // 90 for the sensor and 90 for the device: the picture is turned half, not a quarter.
        assertEquals(800, onlyPhoto().getWidth());
    }

    @Test
    public void aSecondClickWhileTheShotIsPendingTakesNoOther() {
        CameraActivity activity = startCamera();
        // Two clicks with no idle between them: the first shot's JPEG callback is still queued on
        // the main looper when the second click comes.
        activity.findViewById(R.id.img_Camera).performClick();
        activity.findViewById(R.id.img_Camera).performClick();
        idle();
        assertEquals(1, photos().size());
    }

    @Test
    public void timerShotCountsDownAndSavesTheStickerLayerIn() {
        // Stored before startCamera, so the camera screen starts with a 4 second timer.
        AppPrefs.setTimerSeconds(RuntimeEnvironment.getApplication(), 4);
        CameraActivity activity = startCamera();
        clickView(activity, R.id.imgAddSticker);
        // Lets the emoji pager lay out, so its first child is the GridView of the first page.
        idleFor(100);
        ViewPager emojiPager = activity.findViewById(R.id.vpEmoji);
        ((GridView) emojiPager.getChildAt(0)).performItemClick(null, 0, 0);
        clickView(activity, R.id.imgAddSticker);
        clickView(activity, R.id.img_Camera);
        ImageView timeIcon = activity.findViewById(R.id.imgTime);
        int[] icons = {R.drawable.carema_index_icon_time_3, R.drawable.carema_index_icon_time_2};
        // Each second of looper time must show the next icon, 3 and then 2, with no photo saved
        // yet.
        for (int icon : icons) {
            idleFor(1000);
            assertEquals(icon, shadowOf(timeIcon.getDrawable()).getCreatedFromResId());
            assertEquals(0, photos().size());
        }
        // After the third second the icon shows 1 and the photo must exist: 3000 ms of looper time
        // in all for the 4 second setting.
        idleFor(1000);
        assertEquals(R.drawable.carema_index_icon_time_1, shadowOf(timeIcon.getDrawable()).getCreatedFromResId());
        Bitmap photo = onlyPhoto();
        // The emoji sits in the middle of the sticker layer, over the grey picture.
        int middle = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertTrue(Color.red(middle) > 150 && Color.blue(middle) < 100);
        // A corner pixel away from the sticker must keep exactly the grey of the shadow camera's
        // picture.
        assertEquals(Color.GRAY, photo.getPixel(5, 5));
    }

    @Test
    public void withTouchCaptureATapTakesAPhotoAndASwipeDoesNot() {
        // Stored before the screen starts, so tap-to-shoot is on from launch.
        AppPrefs.setTouchCapture(RuntimeEnvironment.getApplication(), true);
        CameraActivity activity = startCamera();
        // From x 160 to 60 is a 100 pixel move and must not shoot; 160 to 180 moves only 20 pixels
        // and must shoot like a tap.
        swipe(activity, 160, 60);
        idle();
        assertEquals(0, photos().size());
        swipe(activity, 160, 180);
        idle();
        assertEquals(1, photos().size());
    }

    @Test
    public void galleryButtonShowsTheNewestPhotoAndOpensTheSlideScreen() throws Exception {
        savePhoto("old.jpg", 100, 100, Color.RED, 1000);
        savePhoto("new.jpg", 100, 100, Color.BLUE, 2000);
        CameraActivity activity = startCamera();
        ImageView gallery = activity.findViewById(R.id.imgGallery);
        // The thumbnail arrives after background work, so the test polls until a bitmap shows
        // blue, the colour of new.jpg, which is newer by its time 2000.
        waitFor(() -> gallery.getDrawable() instanceof BitmapDrawable
                && Color.blue(((BitmapDrawable) gallery.getDrawable()).getBitmap().getPixel(5, 5)) > 200);
        clickView(activity, R.id.imgGallery);
        assertEquals(ScreenSlideImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryButtonKeepsItsIconWhenThereIsNoPhoto() throws Exception {
        CameraActivity activity = startCamera();
        // Real time for any background loading to finish, then idle runs what it posted; with no
        // photo the icon must still be the default gallery one.
        Thread.sleep(300);
        idle();
        ImageView gallery = activity.findViewById(R.id.imgGallery);
        assertEquals(R.drawable.ic_gallery, shadowOf(gallery.getDrawable()).getCreatedFromResId());
    }
}
