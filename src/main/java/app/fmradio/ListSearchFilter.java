/*
 * Filters a FavoriteAdapter by case-insensitive title substring, reading allSongs and publishing
 * the matches into displayList before refreshing the adapter. Unlike the radio filter, it also
 * writes an "issearching" flag into the "FmRadio2" preferences while it filters.
 */
package app.fmradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Filter;

import java.util.ArrayList;

import snow.player.audio.MusicItem;

public final class ListSearchFilter extends Filter {
    public final FavoriteAdapter adapter;

    public ListSearchFilter(FavoriteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        String searchQuery = charSequence.toString();
        // Runs on the filter's worker thread, so displayList is only replaced in publishResults.
        ArrayList<MusicItem> filtered;
        // An empty query returns the allSongs list itself and writes no flag, so displayList and
        // allSongs become the same object.
        if (searchQuery.isEmpty()) {
            filtered = adapter.allSongs;
        } else {
            ArrayList<MusicItem> filteredItemsTemp = new ArrayList<>();
            for (MusicItem item : adapter.allSongs) {
                if (item.title.toLowerCase().contains(searchQuery.toLowerCase())) {
                    filteredItemsTemp.add(item);
                    // The flag is written once for each matching item and only when at least one
                    // title matches; a query with no matches leaves the stored value unchanged,
                    // and this filter never sets it back to false.
                    SharedPreferences.Editor editor =
                            adapter.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("issearching", true);
                    editor.apply();
                }
            }
            filtered = filteredItemsTemp;
        }
        FilterResults results = new FilterResults();
        results.values = filtered;
        return results;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults results) {
        // publishResults runs on the UI thread, so the adapter refresh happens after the list
        // swap.
        adapter.displayList = (ArrayList<MusicItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
