package app.fmradio;

import android.content.SharedPreferences;
import android.widget.Filter;

import java.util.ArrayList;

import ue.f_2;

public final class ListSearchFilter extends Filter {
    public final ListFragment fragment;

    public ListSearchFilter(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        String searchQuery = charSequence.toString();
        if (searchQuery.isEmpty()) {
            fragment.filteredItems = fragment.allItems;
        } else {
            ArrayList<f_2> filteredItemsTemp = new ArrayList<>();
            for (f_2 item : fragment.allItems) {
                // The issearching flag is written once per match and never cleared here; a query
                // with no matches leaves it unchanged.
                if (item.y.toLowerCase().contains(searchQuery.toLowerCase())) {
                    filteredItemsTemp.add(item);
                    SharedPreferences.Editor editor =
                            fragment.context.getSharedPreferences("FmRadio2", fragment.context.MODE_PRIVATE).edit();
                    editor.putBoolean("issearching", true);
                    editor.apply();
                }
            }
            fragment.filteredItems = filteredItemsTemp;
        }
        FilterResults results = new FilterResults();
        results.values = fragment.filteredItems;
        return results;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults results) {
        // publishResults runs on the UI thread, so the fragment refresh happens after the list
        // swap.
        fragment.filteredItems = (ArrayList<f_2>) results.values;
        fragment.refreshAdapter();
    }
}
