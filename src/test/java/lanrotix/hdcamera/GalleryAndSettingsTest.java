/*
 * Robolectric tests of the slide screen and the settings screen. Photos are written into the app
 * folder with set modification times, and the slide screen is built over them; its pager pages, a
 * drawn pixel and the intent its edit button starts are then checked. The settings test flips two
 * switches and reads them back through the raw preferences and AppPrefs. It then builds a second
 * screen to see both switches restored.
 */
package lanrotix.hdcamera;

import static lanrotix.hdcamera.Helpers.clickView;
import static lanrotix.hdcamera.Helpers.idleFor;
import static lanrotix.hdcamera.Helpers.savePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.Switch;

import java.io.File;

import lanrotix.hdcamera.Activity.SettingIOSActivity;
import lanrotix.hdcamera.Activity.ScreenSlideImageActivity;
import lanrotix.hdcamera.Activity.ShowPhotoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class GalleryAndSettingsTest {

    @Test
    public void slideScreenShowsTheNewestFirstAndEditsTheShownPhoto() throws Exception {
        // The times 1000 and 2000 fix the order: b.jpg is newer, so the test expects it at pager
        // position 0 and a.jpg at position 1.
        File older = savePhoto("a.jpg", 80, 60, Color.RED, 1000);
        savePhoto("b.jpg", 80, 60, Color.BLUE, 2000);
        ScreenSlideImageActivity activity = Robolectric.buildActivity(ScreenSlideImageActivity.class).setup().get();
        // Runs main-looper work that falls due in the next 100 ms, so the pager has its first page
        // before getChildAt(0) is read.
        idleFor(100);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        ImageView first = (ImageView) pager.getChildAt(0);
        int pixel = ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(4, 4);
        // The first page must be the blue b.jpg; JPEG compression shifts colours a little, hence
        // thresholds instead of exact values.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        // Moving to position 1 makes the older red photo the shown one, so the edit intent below
        // must carry a.jpg's path.
        pager.setCurrentItem(1);
        clickView(activity, R.id.btn_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("fromCameraOS9", false));
        assertEquals(older.getPath(), edit.getStringExtra("pathImageEdit"));
    }

    @Test
    public void slideScreenWithoutPhotosIsEmptyAndEditDoesNothing() {
        ScreenSlideImageActivity activity = Robolectric.buildActivity(ScreenSlideImageActivity.class).setup().get();
        // Nothing is saved first, so the adapter has no pages; the edit click must then start no
        // activity rather than throw.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        clickView(activity, R.id.btn_edit);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsSwitchesWriteWhatTheCameraReadsAndShowItAgain() {
        SettingIOSActivity activity = Robolectric.buildActivity(SettingIOSActivity.class).setup().get();
        // Robolectric gives each test fresh shared preferences, so the sound switch starts
        // unchecked.
        assertFalse(((Switch) activity.findViewById(R.id.sw_sound)).isChecked());
        clickView(activity, R.id.sw_sound);
        clickView(activity, R.id.sw_touch_capture);
        // Reads the raw key in the HDcamera preferences file as well as the AppPrefs accessor, so
        // both the stored name and the accessor are pinned.
        assertTrue(activity.getSharedPreferences("HDcamera", 0).getBoolean("sound_take_camera", false));
        assertTrue(AppPrefs.isTouchCapture(activity));
        // A newly built second screen must show both switches checked, so it takes its state from
        // the saved preferences and not from the first instance.
        SettingIOSActivity again = Robolectric.buildActivity(SettingIOSActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.sw_sound)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.sw_touch_capture)).isChecked());
    }
}
