/*
 * Mutable pair of an epoch-millisecond time and whether the event is a clock event or an alarm.
 */
package com.weltato.musicclock.core;

public class TimeEvent
{
    public enum EventType {CLOCK, ALARM}

    public long time;
    public EventType type;

    @Override public String toString()
    {
        return "TimeEvent{type=" + type + ", time=" + time + '}';
    }
}
