/*
 * Ties each switch to a string preference through PrefUtils. The switch starts from the stored
 * value and writes back on every toggle, so no save step is needed. The back arrow closes the
 * screen.
 */
package cynovik.lyricsvideo.ringtone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import base.BaseActivity;

import prefs.PrefUtils;

import cynovik.lyricsvideo.ringtone.R;

/**
 * The player's settings: the resume prompt (SHOW_RESUME1) and rotation with the sensor
 * (AUTO_ROTATED1), each on when its key holds "0".
 */
public class SettingActivity extends BaseActivity {
    public SwitchCompat resumeSwitch;
    public SwitchCompat autoRotateSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        resumeSwitch = (SwitchCompat) findViewById(R.id.sw_resume);
        autoRotateSwitch = (SwitchCompat) findViewById(R.id.sw_auto_rotate);
        bind(resumeSwitch, "SHOW_RESUME1");
        bind(autoRotateSwitch, "AUTO_ROTATED1");
        ((TextView) findViewById(R.id.tv_action_title)).setText("Settings");
        findViewById(R.id.iv_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    void bind(SwitchCompat settingSwitch, final String key) {
        // Only the exact string "0" turns the switch on; "1" or any other stored value leaves it
        // off.
        settingSwitch.setChecked(PrefUtils.getString(this, key).equals("0"));
        // The listener is added after setChecked, so setting the starting state does not write the
        // preference back.
        settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Writes "0" for on and "1" for off, the same encoding the starting read expects.
                PrefUtils.putString(SettingActivity.this, key, checked ? "0" : "1");
            }
        });
    }
}
