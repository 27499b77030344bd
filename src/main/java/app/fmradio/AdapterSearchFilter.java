/*
 * Filters a RadioListAdapter by case-insensitive title substring: performFiltering scans allItems
 * into a new list of matches, and publishResults installs that list as filteredItems and refreshes
 * the adapter, so the grid shows only matching rows.
 */
package app.fmradio;

import android.widget.Filter;

import java.util.ArrayList;

import snow.player.audio.MusicItem;

public final class AdapterSearchFilter extends Filter {
    public final RadioListAdapter adapter;

    public AdapterSearchFilter(RadioListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        String searchQuery = charSequence.toString();
        // Runs on the filter's worker thread, so the adapter's list is only replaced in
        // publishResults.
        ArrayList<MusicItem> filtered;
        // An empty query hands back the allItems list object itself, not a copy, so clearing the
        // search makes filteredItems and allItems the same list again.
        if (searchQuery.isEmpty()) {
            filtered = adapter.allItems;
        } else {
            ArrayList<MusicItem> filteredItemsTemp = new ArrayList<>();
            for (MusicItem item : adapter.allItems) {
                // Both sides are lowercased, so "fm" matches a title such as "Radio FM"; the query
                // is lowercased again for every item.
                if (item.title.toLowerCase().contains(searchQuery.toLowerCase())) {
                    filteredItemsTemp.add(item);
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
        adapter.filteredItems = (ArrayList<MusicItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
