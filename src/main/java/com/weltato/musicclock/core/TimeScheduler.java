/*
 * Builds the list of coming events from half-hour clock marks for today and tomorrow plus the
 * stored alarm. The list is sorted by time and cut to events still in the future. Clock events
 * that fall on the nearest alarm are then dropped. Alarm hour, minute and the sleep flag come from
 * shared preferences.
 */
package com.weltato.musicclock.core;

import android.content.SharedPreferences;

import com.badlogic.gdx.utils.Array;

import java.util.Calendar;
import java.util.Comparator;

public final class TimeScheduler
{
    public static Array<TimeEvent> buildSchedule(final SharedPreferences prefs, boolean isDefaultState)
    {
        /// Steps
        Calendar steps = Calendar.getInstance();
        // Resets the calendar to midnight of the current day in the default time zone; the clock
        // marks count from there.
        steps.set(Calendar.SECOND, 0);
        steps.set(Calendar.MINUTE, 0);
        steps.set(Calendar.HOUR, 0);
        steps.set(Calendar.HOUR_OF_DAY, 0);
        steps.set(Calendar.MILLISECOND, 0);

        /// Schedule
        Array<TimeEvent> schedule = new Array<>();

        /// Every half-hour
        for (int i = 0; i < 24 * 4; i++)
        {

            // The loop takes 96 steps of 30 minutes, covering 48 hours from 00:00 today to 23:30
            // tomorrow, so clock events remain after tonight's marks have passed.
            TimeEvent event = new TimeEvent();
            event.type = TimeEvent.EventType.CLOCK;
            event.time = steps.getTimeInMillis();

            schedule.add(event);

            /// Increment
            steps.add(Calendar.MINUTE, 30);
        }

        /// Alarms
        int alarmHour = prefs.getInt("alarmhour", 8);
        // With no saved values the alarm is 08:30 today before any adjustment.
        int alarmMinutes = prefs.getInt("alarmminutes", 30);

        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.set(Calendar.HOUR_OF_DAY, alarmHour);
        alarmCalendar.set(Calendar.MINUTE, alarmMinutes);
        alarmCalendar.set(Calendar.SECOND, 0);
        alarmCalendar.set(Calendar.MILLISECOND, 0);

        /// Alarm 1
        TimeEvent alarmEvent = new TimeEvent()
        {
            {
                time = alarmCalendar.getTimeInMillis();
                type = TimeEvent.EventType.ALARM;
            }
        };
        // Today's alarm is added unchanged; if it has already passed, the time filter below drops
        // it.
        schedule.add(alarmEvent);

        /// Sleep or not to sleep? ;-)
        /// If sleepymode, incr by 10 min.
        boolean sleepMode = prefs.getBoolean("is_sleep", false);
        // In sleep mode the alarm moves forward in 10-minute steps until it is not before now, so
        // an 08:30 alarm at 09:00:05 becomes 09:10. Otherwise a past alarm moves to the same time
        // tomorrow.
        if (sleepMode)
        {
            while (System.currentTimeMillis() > alarmCalendar.getTimeInMillis())
            {
                alarmCalendar.add(Calendar.MINUTE, 10);
            }
        }
        else if (alarmCalendar.before(Calendar.getInstance()))
        {
            alarmCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        TimeEvent alarmNextEvent = new TimeEvent()
        {
            {
                time = alarmCalendar.getTimeInMillis();
                type = TimeEvent.EventType.ALARM;
            }
        };
        // If the alarm was still ahead, this event has the same time as the first alarm event, and
        // both are kept.
        schedule.add(alarmNextEvent);

        schedule.sort(new Comparator<TimeEvent>()
        {
            @Override public int compare(TimeEvent lhs, TimeEvent rhs)
            {
                return lhs.time > rhs.time ? 1 : (lhs.time < rhs.time ? -1 : 0);
            }
        });

        // Only events strictly after this moment stay.
        long current = System.currentTimeMillis();

        Array<TimeEvent> slice = new Array<>();
        for (TimeEvent event : schedule)
        {
            if (event.time > current)
            {
                slice.add(event);
            }
        }

        TimeEvent nextRingEvent = null;
        for (final TimeEvent event : slice)
        {
            if (event.type == TimeEvent.EventType.ALARM)
            {
                nextRingEvent = event;
                break;
            }
        }

        /// Drop clock events that fall on the nearest alarm
        if (nextRingEvent != null)
        {
            final Array<TimeEvent> sliceWithUniqueAlarms = new Array<>();

            for (TimeEvent event : slice)
            {
                // Only clock events at the nearest alarm's time are dropped. At 07:00 with an
                // 08:30 alarm, the 08:30 clock event goes and both alarm events stay.
                if (event.time == nextRingEvent.time && event.type != TimeEvent.EventType.ALARM)
                {
                    continue;
                }
                sliceWithUniqueAlarms.add(event);
            }

            slice = sliceWithUniqueAlarms;
        }

        return slice;

    }
}
