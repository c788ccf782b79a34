/*
 * Saves one checkbox of the alarm-day dialog as a boolean preference keyed by its day index, so
 * each day is stored on its own.
 */
package com.weltato.musicclock;

import android.view.View;
import android.widget.CheckBox;

final class AlarmDayClickListener implements View.OnClickListener {
    final AndroidLauncher launcher;
    final int dayIndex;
    final CheckBox box;

    AlarmDayClickListener(AndroidLauncher launcher, int dayIndex, CheckBox box) {
        this.launcher = launcher;
        this.dayIndex = dayIndex;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        // apply() writes in the background, so the click handler does not wait on disk.
        launcher.prefs.edit()
                .putBoolean("alarmday" + dayIndex, box.isChecked())
                .apply();
    }
}
