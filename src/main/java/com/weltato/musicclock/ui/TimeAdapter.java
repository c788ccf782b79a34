/*
 * Lists the 48 half-hour slots of a day as checkable rows. Each row's state is stored in shared
 * preferences under a key such as "interval9:30". Binding reads each slot's key, defaulting to
 * checked for slots in WORK_HOURS, and caches the value in the slot. A tap flips that cached
 * value, commits it, updates the radio button and rebinds all rows. setTimeLayout must run before
 * rows are created, since layoutRes starts at 0.
 */
package com.weltato.musicclock.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.badlogic.gdx.utils.Array;
import com.weltato.musicclock.R;

public final class TimeAdapter extends RecyclerView.Adapter
{
    /**
     * Time of day at half-hour steps. selected is a cache refreshed on every bind and is left out
     * of equals and hashCode.
     */
    public final static class TimeSlot
    {
        public int hour, minute;
        boolean selected;

        public TimeSlot(int h, int m) {hour = h;minute = m;}

        @Override public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            TimeSlot timeSlot = (TimeSlot) o;

            return hour == timeSlot.hour && minute == timeSlot.minute;
        }

        @Override public int hashCode()
        {
            // Hashes as 31 * hour + minute, so 9:30 gives 309. Two slots are equal exactly when
            // hour and minute match.
            int result = hour;
            result = 31 * result + minute;
            return result;
        }
    }

    /**
     * Seventeen slots from 9:00 to 17:00 inclusive. They are the slots checked by default when no
     * preference was saved.
     */
    public final static Array<TimeSlot> WORK_HOURS = new Array<>(new TimeSlot[]
    {
        new TimeSlot(9, 0), new TimeSlot(9, 30), new TimeSlot(10, 0), new TimeSlot(10, 30),
        new TimeSlot(11, 0), new TimeSlot(11, 30), new TimeSlot(12, 0), new TimeSlot(12, 30),
        new TimeSlot(13, 0), new TimeSlot(13, 30), new TimeSlot(14, 0), new TimeSlot(14, 30),
        new TimeSlot(15, 0), new TimeSlot(15, 30), new TimeSlot(16, 0), new TimeSlot(16, 30),
        new TimeSlot(17, 0)
    });

    final class TimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        final RadioButton radioButton;
        final TimeAdapter adapter;

        TimeHolder(View itemView, TimeAdapter adapter)
        {
            super(itemView);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.element);
            // Not clickable, so taps go to the row listener, which toggles the slot itself.
            this.radioButton.setClickable(false);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v)
        {
            int position = this.getPosition();
            // selectedPosition only records the tapped row; binding does not read it.
            if (position != adapter.selectedPosition)
            {
                this.adapter.selectedPosition = position;
            }

            /// Notify
            TimeSlot timeSlot = this.adapter.slots.get(this.adapter.selectedPosition);
            // The toggle relies on selected holding the value that the last bind of this row read
            // from preferences.
            timeSlot.selected = !timeSlot.selected;
            // commit writes synchronously, so the new value is stored before the rebind below
            // reads it back. Minutes are not padded in the key, so 9:00 uses "interval9:0".
            this.adapter.prefs.edit().putBoolean("interval" + timeSlot.hour + ":" + timeSlot.minute, timeSlot.selected).commit();

            radioButton.setChecked(timeSlot.selected);
            // notifyDataSetChanged throws IllegalStateException when called while RecyclerView is
            // computing a layout or scrolling. In that case the radio button set above still shows
            // the new state.
            try
            {
                this.adapter.notifyDataSetChanged();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
        }
    }

    private final Context context;
    private final LayoutInflater inflater;
    private SharedPreferences prefs;

    private int layoutRes;
    private int selectedPosition;

    /**
     * One slot per half hour, 48 in all, indexed by adapter position.
     */
    private Array<TimeSlot> slots = new Array<TimeSlot>(new TimeSlot[]
    {
        new TimeSlot(0, 0), new TimeSlot(0, 30),
        new TimeSlot(1, 0), new TimeSlot(1, 30),
        new TimeSlot(2, 0), new TimeSlot(2, 30),
        new TimeSlot(3, 0), new TimeSlot(3, 30),

        new TimeSlot(4, 0), new TimeSlot(4, 30),
        new TimeSlot(5, 0), new TimeSlot(5, 30),
        new TimeSlot(6, 0), new TimeSlot(6, 30),
        new TimeSlot(7, 0), new TimeSlot(7, 30),

        new TimeSlot(8, 0), new TimeSlot(8, 30),
        new TimeSlot(9, 0), new TimeSlot(9, 30),
        new TimeSlot(10, 0), new TimeSlot(10, 30),
        new TimeSlot(11, 0), new TimeSlot(11, 30),

        new TimeSlot(12, 0), new TimeSlot(12, 30),
        new TimeSlot(13, 0), new TimeSlot(13, 30),
        new TimeSlot(14, 0), new TimeSlot(14, 30),
        new TimeSlot(15, 0), new TimeSlot(15, 30),

        new TimeSlot(16, 0), new TimeSlot(16, 30),
        new TimeSlot(17, 0), new TimeSlot(17, 30),
        new TimeSlot(18, 0), new TimeSlot(18, 30),
        new TimeSlot(19, 0), new TimeSlot(19, 30),

        new TimeSlot(20, 0), new TimeSlot(20, 30),
        new TimeSlot(21, 0), new TimeSlot(21, 30),
        new TimeSlot(22, 0), new TimeSlot(22, 30),
        new TimeSlot(23, 0), new TimeSlot(23, 30),
    });

    public TimeAdapter(Context context, SharedPreferences prefs)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.prefs = prefs;
    }

    @Override // RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position)
    {
        TimeHolder holder = (TimeHolder) vHolder;

        TimeSlot timeSlot = this.slots.get(position);
        // The extra "0" pads whole hours only, so 9:00 shows as "9 : 00" and 9:30 as "9 : 30";
        // hours are never padded.
        holder.radioButton.setText(timeSlot.hour + " : " + timeSlot.minute + (timeSlot.minute == 0 ? "0" : ""));

        // The default comes from isWorkHour, so an untouched 10:00 row is checked and a 20:00 row
        // is not.
        timeSlot.selected = prefs.getBoolean("interval" + timeSlot.hour + ":" + timeSlot.minute,
            isWorkHour(timeSlot));

        holder.radioButton.setChecked(timeSlot.selected);
    }

    @Override // RecyclerView.Adapter
    public int getItemCount()
    {
        return slots.size;
    }

    public void setTimeLayout(int layout)
    {
        // Stores the time_item layout that onCreateViewHolder inflates.
        this.layoutRes = R.layout.time_item;
    }

    @Override // RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(this.layoutRes, parent, false);
        return new TimeHolder(view, this);
    }

    public static boolean isWorkHour(TimeSlot slot)
    {
        // Compares the fields directly, which gives the same answer as matching with
        // TimeSlot.equals.
        for (TimeSlot workSlot : WORK_HOURS)
        {
            if (workSlot.hour == slot.hour && workSlot.minute == slot.minute)
            {
                return true;
            }
        }
        return false;
    }
}
