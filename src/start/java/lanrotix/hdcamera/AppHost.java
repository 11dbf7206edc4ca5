package lanrotix.hdcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in Robolectric, its host, with the camera stand-in: launches the manifest's
 * launcher activity, prints the screen that opened, presses its button and prints the camera
 * screen that it opens. Run by the README's start command; `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity; start fails with a NullPointerException if there is
        // none.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = start(launch);
        System.out.println("Opened " + main.getClass().getName() + ": \"" + main.getTitle() + "\"");
        main.findViewById(R.id.btn_open_camera).performClick();
        // The click only records the intent; the activity is started here by hand.
        Activity camera = start(shadowOf(main).getNextStartedActivity());
        // Reached by field names, cameraHolder then camera; renaming either breaks this.
        Camera device = ReflectionHelpers.getField(ReflectionHelpers.getField(camera, "cameraHolder"), "camera");
        ShadowCamera shadow = Shadow.extract(device);
        System.out.println("Opened " + camera.getClass().getName() + ": camera "
                + ShadowCamera.getLastOpenedCameraId() + (shadow.isPreviewing() ? " previewing" : " not previewing"));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Runs the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs tasks posted to the main thread during startup before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
