/*
 * Shows melodies as radio-button rows with single selection. Binding highlights the row whose
 * position equals selectedPosition. A tap moves the selection, rebinds every row and passes the
 * chosen melody to the listener. setMelodyLayout must be called before rows are created, since
 * layoutRes starts at 0.
 */
package com.weltato.musicclock.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.weltato.musicclock.R;
import com.weltato.musicclock.midifile.Melody;

import java.util.List;

public final class MelodyAdapter extends RecyclerView.Adapter
{
    private final Context context;
    private final OnMelodySelectListener listener;
    private final LayoutInflater inflater;
    private int layoutRes;
    private List<Melody> melodies;
    /**
     * Any value that matches no row, such as -1, leaves every row unhighlighted.
     */
    private int selectedPosition;

    public MelodyAdapter(Context context, OnMelodySelectListener listener, List<Melody> melodies, int startPosition)
    {
        this.context = context;
        this.listener = listener;
        this.melodies = melodies;
        selectedPosition = startPosition;
        inflater = LayoutInflater.from(context);
    }

    @Override // RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position)
    {
        MelodyHolder holder = (MelodyHolder) vHolder;

        Melody melody = this.melodies.get(position);
        holder.radioButton.setText(melody.title);

        // Recycled views keep their earlier state, so both branches set both the background and
        // the check mark.
        if (position == this.selectedPosition)
        {
            Resources resources = context.getResources();
            holder.itemView.setBackgroundColor(resources.getColor(R.color.selected));
            holder.radioButton.setChecked(true);
        }
        else
        {
            Resources resources = context.getResources();
            holder.itemView.setBackgroundColor(resources.getColor(R.color.transparent));
            holder.radioButton.setChecked(false);
        }
    }

    @Override // RecyclerView.Adapter
    public int getItemCount()
    {
        return melodies.size();
    }

    public void setMelodyLayout(int layout)
    {
        // Stores the melodies_item layout that onCreateViewHolder inflates.
        this.layoutRes = R.layout.melodies_item;
    }

    @Override // RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(layoutRes, parent, false);
        return new MelodyHolder(view, this);
    }

    public interface OnMelodySelectListener
    {
        void onSelectionStart();
        void onMelodySelected(Melody melody);
    }

    final class MelodyHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        final RadioButton radioButton;
        final MelodyAdapter adapter;

        MelodyHolder(View itemView, MelodyAdapter adapter)
        {
            super(itemView);
            this.radioButton = (RadioButton) itemView.findViewById(R.id.element);
            // With the button not clickable, taps reach the row's click listener, and the button
            // only mirrors the selection.
            this.radioButton.setClickable(false);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
        }

        @Override // View.OnClickListener
        public void onClick(View v)
        {
            /// UI switch
            this.adapter.listener.onSelectionStart();

            int position = this.getPosition();
            if (position != this.adapter.selectedPosition)
            {
                this.adapter.selectedPosition = position;
                // A full rebind is needed so the previously selected row also loses its highlight.
                // onSelectionStart above runs on every tap, even on the row already selected.
                this.adapter.notifyDataSetChanged();
            }

            /// Notify
            Melody melody = this.adapter.melodies.get(position);
            // The listener gets the melody even when the tapped row was already selected.
            if (melody != null)
            {
                if (this.adapter.listener != null)
                {
                    this.adapter.listener.onMelodySelected(melody);
                }
            }
        }
    }
}
