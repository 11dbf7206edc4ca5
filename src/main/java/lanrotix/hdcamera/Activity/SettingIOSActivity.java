/*
 * Shows two switches set from the stored values and writes each change back at once with apply.
 * The sound switch reads and writes the "HDcamera" preferences directly, and the tap-to-capture
 * switch goes through AppPrefs, which opens the same file.
 */
package lanrotix.hdcamera.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import lanrotix.hdcamera.R;
import unnamed.AppPrefs;
import unnamed.BaseActivity;

/** The camera's settings: the shutter sound and taking a photo with a tap on the preview. */
public class SettingIOSActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_ios);
        // Mode 0 is MODE_PRIVATE, the same file and mode that AppPrefs uses.
        final SharedPreferences prefs = getSharedPreferences("HDcamera", 0);
        Switch soundSwitch = (Switch) findViewById(R.id.sw_sound);
        // A value never written reads as false, so the sound starts off.
        soundSwitch.setChecked(prefs.getBoolean("sound_take_camera", false));
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                prefs.edit().putBoolean("sound_take_camera", checked).apply();
            }
        });
        Switch touchSwitch = (Switch) findViewById(R.id.sw_touch_capture);
        touchSwitch.setChecked(AppPrefs.isTouchCapture(this));
        touchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                AppPrefs.setTouchCapture(SettingIOSActivity.this, checked);
            }
        });
    }
}
