/*
 * Takes the first event from TimeScheduler's schedule and sets it as an RTC wake-up alarm that
 * broadcasts to AlarmReceiver, which calls back here, so each run replaces the pending alarm with
 * the next one. The event's time and whether it is an alarm are saved in "saves" and also carried
 * as intent extras.
 */
package com.weltato.musicclock.service.setup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.weltato.musicclock.core.TimeEvent;
import com.weltato.musicclock.core.TimeScheduler;
import com.weltato.musicclock.receiver.AlarmReceiver;
import com.badlogic.gdx.utils.Array;

public class SetupAlarmService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent aIntent, int flags, int startId) {

    SharedPreferences preferences = getSharedPreferences("saves", 0);
    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

    // Assumes the schedule is never empty; first() throws IllegalStateException on an empty array.
    Array<TimeEvent> events = TimeScheduler.buildSchedule(preferences, true);

    TimeEvent nextEvent = events.first();

    final long time = nextEvent.time;

    getSharedPreferences("saves", 0)
        .edit()
        .putLong("event_time", time)
        .putBoolean("event_is_alarm", nextEvent.type == TimeEvent.EventType.ALARM)
        .apply();

    Intent intent = new Intent("actionAlarm", null, this, AlarmReceiver.class);
    intent.putExtra("event_time", time);
    intent.putExtra("event_is_alarm", nextEvent.type == TimeEvent.EventType.ALARM);

    // The request code, action and component are the same on every call, so FLAG_UPDATE_CURRENT
    // reuses one PendingIntent and refreshes its extras, and setting it again replaces the earlier
    // alarm instead of adding another.
    PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 16716522, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // From Marshmallow, Doze can defer ordinary alarms, and from KitKat plain set() may be
    // batched, so the newest exact call the platform offers is used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // M is Marshmallow
      alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, alarmIntent);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, alarmIntent);
    } else {
      alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);
    }

    WakefulBroadcastReceiver.completeWakefulIntent(aIntent);
    return super.onStartCommand(aIntent, flags, startId);
  }

}
