/*
 * Filters the rows of FmRadioListAdapter by song title for a search box. performFiltering builds
 * the matching list away from the UI thread, and publishResults hands it to the adapter's items
 * list.
 */
package app.fmradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Filter;

import java.util.ArrayList;

import snow.player.audio.MusicItem;

public final class FmRadioListFilter extends Filter {
    public final FmRadioListAdapter owner;

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        String constraint = charSequence.toString();
        // Runs on the filter's worker thread, so owner.items is only replaced in publishResults.
        ArrayList<MusicItem> filtered;
        if (constraint.isEmpty()) {
            // An empty query returns fullList itself, not a copy, and leaves issearching as it was
            // stored.
            filtered = this.owner.fullList;
        } else {
            ArrayList<MusicItem> filteredList = new ArrayList<>();
            for (MusicItem item : this.owner.fullList) {
                // Matching is a case-insensitive substring test: rain matches Monsoon Rain.
                // issearching is set on each match, so it only becomes true when something
                // matches.
                if (item.title.toLowerCase().contains(constraint.toLowerCase())) {
                    filteredList.add(item);
                    SharedPreferences sharedPref = this.owner.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("issearching", true);
                    editor.apply();
                }
            }

            filtered = filteredList;
        }
        Filter.FilterResults results = new Filter.FilterResults();
        results.values = filtered;
        return results;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults results) {
        // The list is swapped on the UI thread, then the adapter is told.
        this.owner.items = (ArrayList<MusicItem>) results.values;
        this.owner.notifyDataSetChanged();
    }

    public FmRadioListFilter(FmRadioListAdapter owner) {
        this.owner = owner;
    }
}
