package app.fmradio;

import android.widget.Filter;

import java.util.ArrayList;

import ue.f_2;

public final class AdapterSearchFilter extends Filter {
    public final RadioListAdapter adapter;

    public AdapterSearchFilter(RadioListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        String searchQuery = charSequence.toString();
        if (searchQuery.isEmpty()) {
            // The adapter's list is replaced here on the filter's worker thread, and again in
            // publishResults, without notifying the adapter of the change.
            adapter.filteredItems = adapter.allItems;
        } else {
            ArrayList<f_2> filteredItemsTemp = new ArrayList<>();
            for (f_2 item : adapter.allItems) {
                // Both sides are lowercased with the default locale, so matching is
                // case-insensitive; an empty query restores allItems itself rather than a copy.
                if (item.y.toLowerCase().contains(searchQuery.toLowerCase())) {
                    filteredItemsTemp.add(item);
                }
            }
            adapter.filteredItems = filteredItemsTemp;
        }
        FilterResults results = new FilterResults();
        results.values = adapter.filteredItems;
        return results;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults results) {
        adapter.filteredItems = (ArrayList<f_2>) results.values;
    }
}
