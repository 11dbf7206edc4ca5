package unnamed;

import android.hardware.Camera;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class UiUtils {

    /** Shows the view, sliding it in from the given edge (Gravity.LEFT or Gravity.RIGHT). */
    public static void slideIn(View view, int edge) {
        view.setVisibility(View.VISIBLE);
        // -1 starts one view width off to the left and 1 one width off to the right; any edge but
        // LEFT counts as right.
        view.startAnimation(slide(edge == Gravity.LEFT ? -1 : 1, 0));
    }

    /** Slides the view out to the given edge and leaves it GONE; it is drawn until the slide ends. */
    public static void slideOut(View view, int edge) {
        view.startAnimation(slide(0, edge == Gravity.LEFT ? -1 : 1));
        view.setVisibility(View.GONE);
    }

    /**
     * Offsets are in multiples of the view's own width; 0 is its resting place. Each slide lasts
     * 300 ms.
     */
    private static Animation slide(float fromWidths, float toWidths) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromWidths,
                Animation.RELATIVE_TO_SELF, toWidths, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        return animation;
    }

    /** Turns the camera's torch on or off. */
    public static void setFlash(boolean on, Camera camera) {
        // Reads, changes and writes back the whole parameter set, so other settings stay as they
        // were.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
