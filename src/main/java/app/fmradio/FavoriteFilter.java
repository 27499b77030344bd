package app.fmradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Filter;

import java.util.ArrayList;

import snow.player.audio.MusicItem;

/**
 * Case-insensitive title filter over owner.fullList. An empty query restores the full list.
 */
public final class FavoriteFilter extends Filter {
    public final FmRadioListAdapter owner;

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        String constraint = charSequence.toString();
        if (constraint.isEmpty()) {
            this.owner.items = this.owner.fullList;
        } else {
            ArrayList filteredList = new ArrayList<>();
            for (MusicItem item : (ArrayList<MusicItem>) this.owner.fullList) {
                // issearching is set only when at least one title matches; this filter never
                // resets it to false.
                if (item.title.toLowerCase().contains(constraint.toLowerCase())) {
                    filteredList.add(item);
                    SharedPreferences sharedPref = this.owner.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("issearching", true);
                    editor.apply();
                }
            }

            this.owner.items = filteredList;
        }
        Filter.FilterResults results = new Filter.FilterResults();
        results.values = this.owner.items;
        return results;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults results) {
        // items has already been assigned in performFiltering; this assigns the same list again.
        this.owner.items = (ArrayList) results.values;
        this.owner.notifyDataSetChanged();
    }

    public FavoriteFilter(FmRadioListAdapter owner) {
        this.owner = owner;
    }
}
