/*
 * Spinner selection listener that drives the activity's Equalizer and its five static band
 * SeekBars.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

/**
 * Applies the platform preset at the chosen position, then shows each band's level on its bar.
 */
public class EqualizerPresetSelectedListener implements AdapterView.OnItemSelectedListener {
    private final VideoPlayActivity activity;

    public EqualizerPresetSelectedListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With no equalizer there is nothing to apply or read, so the selection is dropped and
        // currentPreset keeps its old value.
        if (activity.equalizer == null) {
            return;
        }
        // Positions at or past the platform's preset count apply nothing, but they are still
        // stored as currentPreset and the bars are still refreshed; for example, with 5 presets,
        // position 5 only redraws the bars.
        if (position < activity.equalizer.getNumberOfPresets()) {
            activity.equalizer.usePreset((short) position);
        }
        activity.currentPreset = position;
        SeekBar[] bands = {VideoPlayActivity.equalizerBand1, VideoPlayActivity.equalizerBand2,
                VideoPlayActivity.equalizerBand3, VideoPlayActivity.equalizerBand4, VideoPlayActivity.equalizerBand5};
        for (short band = 0; band < bands.length; band++) {
            // The loop index doubles as the band number. Bars start at zero while levels can be
            // negative, so minBandLevel is subtracted: with a minimum of -1500, level -1500 gives
            // progress 0 and level 0 gives 1500.
            bands[band].setProgress(activity.equalizer.getBandLevel(band) - activity.minBandLevel);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
