/*
 * Restarts the alarm chain after boot by starting SetupAlarmService under a wake lock, since
 * alarms set through AlarmManager are cleared when the device reboots.
 */
package com.weltato.musicclock.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.weltato.musicclock.service.setup.SetupAlarmService;

public class BootCompleteReceiver extends WakefulBroadcastReceiver {

  @Override
  public void onReceive(Context context, final Intent aIntent) {

    Intent intent = new Intent(context, SetupAlarmService.class);
    startWakefulService(context, intent);
  }
}
