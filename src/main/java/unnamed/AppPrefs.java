/*
 * Each getter and setter opens the "HDcamera" file in private mode afresh. Setters write with
 * apply, which returns before the write reaches disk.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The camera settings, kept in the "HDcamera" preferences that the screens read. */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("HDcamera", Context.MODE_PRIVATE);
    }

    /**
     * Reads 0 when no timer was ever set.
     */
    public static int getTimerSeconds(Context context) {
        return prefs(context).getInt("timer_seconds", 0);
    }

    public static void setTimerSeconds(Context context, int seconds) {
        prefs(context).edit().putInt("timer_seconds", seconds).apply();
    }

    public static void setCameraMode(Context context, int mode) {
        prefs(context).edit().putInt("camera_mode", mode).apply();
    }

    public static boolean isTouchCapture(Context context) {
        // False until the settings switch turns it on.
        return prefs(context).getBoolean("touch_capture", false);
    }

    public static void setTouchCapture(Context context, boolean touchCapture) {
        prefs(context).edit().putBoolean("touch_capture", touchCapture).apply();
    }
}
