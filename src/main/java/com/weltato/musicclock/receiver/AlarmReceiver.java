/*
 * Handles the broadcast from the scheduled alarm by forwarding all incoming extras to
 * AlarmService, which rings or chimes, then starting SetupAlarmService to schedule the next event,
 * so every firing rearms the chain.
 */
package com.weltato.musicclock.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.weltato.musicclock.service.AlarmService;
import com.weltato.musicclock.service.setup.SetupAlarmService;

public class AlarmReceiver extends WakefulBroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent aIntent) {

    long eventTime = aIntent.getExtras().getLong("event_time");
    boolean isAlarm = aIntent.getExtras().getBoolean("event_is_alarm");

    Intent intent = new Intent(context, AlarmService.class);
    intent.putExtras(aIntent);
    startWakefulService(context, intent);

    intent = new Intent(context, SetupAlarmService.class);
    startWakefulService(context, intent);
  }
}
