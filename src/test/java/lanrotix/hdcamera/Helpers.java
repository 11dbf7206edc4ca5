/*
 * Static helpers shared by the Robolectric screen tests. They run the paused main looper and poll
 * for work done off it. They also find and fill the app's photo folder on external storage, start
 * the camera screen, reach its camera by reflection, send touches and clicks, and draw a view to a
 * bitmap. startCamera and clickView idle the looper after acting, so work the app posts has run
 * before a test asserts.
 */
package lanrotix.hdcamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import lanrotix.hdcamera.Activity.CameraActivity;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AppStorageConfig;

/** What the screen tests share: the looper, the photo folder, the camera and touches. */
final class Helpers {

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock; delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the looper clock forward by millis and runs each task that falls due, which is how
        // the timer tests pass time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until done holds, giving background threads (AsyncTask, Glide) time. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds of real time, before the final assertion
        // fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), AppStorageConfig.folderName);
    }

    static List<File> photos() {
        File[] files = folder().listFiles();
        // listFiles gives null when the folder does not exist, and that becomes an empty list, so
        // a test with no photos counts 0.
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }

    /** Writes a JPEG of one colour into the app folder, as a photo taken at the given time. */
    static File savePhoto(String name, int width, int height, int color, long modified) throws IOException {
        // Creates the app folder when a test has not made it yet, so the stream below can open the
        // file.
        folder().mkdirs();
        File file = new File(folder(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the single colour close after decoding, so the colour checks with
            // thresholds hold.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The modification time orders photos as older or newer in the tests, e.g. 1000 before
        // 2000.
        file.setLastModified(modified);
        return file;
    }

    static File savePhoto(String name, int width, int height) throws IOException {
        return savePhoto(name, width, height, Color.BLUE, System.currentTimeMillis());
    }

    static CameraActivity startCamera() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // setup runs the create, start and resume steps; idling then runs what those steps posted
        // to the main looper.
        idle();
        return activity;
    }

    /** The camera the camera screen previews on. */
    static Camera camera(CameraActivity activity) {
        // Reads the activity's private field cameraHolder and then that object's field camera;
        // renaming either breaks this lookup only at run time.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraHolder"), "camera");
    }

    static void touch(Activity activity, int action, float x, float y) {
        // Down time and event time are 0 and there is no meta state; going through
        // dispatchTouchEvent lets the activity's own touch handling see the event.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void swipe(Activity activity, float fromX, float toX) {
        // Both ends sit at y 200 and only x moves, e.g. 160 to 60 is 100 pixels to the left.
        touch(activity, MotionEvent.ACTION_DOWN, fromX, 200);
        touch(activity, MotionEvent.ACTION_UP, toX, 200);
    }

    /** The view as it draws itself. */
    static Bitmap drawn(View view) {
        // The view must already be laid out, since a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void clickView(Activity activity, int id) {
        // An id missing from the layout gives null here, and the click then throws, failing the
        // test.
        activity.findViewById(id).performClick();
        idle();
    }
}
