/*
 * Shows the songs of one category as a grid with a search box in the toolbar. The category id and
 * the song list arrive as fragment arguments. onCreateView keeps only the songs whose artist
 * equals that id and gives this single list to the adapter as its displayed, full and queue lists.
 * onAttach must run before onCreateView, because the context stored there is read for the DarkMode
 * background. Each search query goes to a new FmRadioListFilter wrapping the adapter. Returning to
 * the screen, or closing the menu with a query, resets the issearching preference to false.
 */
package app.fmradio;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravedex.malayalamfmsongs.R;

import java.util.ArrayList;

import snow.player.audio.MusicItem;

public class FmRadioListFragment extends Fragment {
    /**
     * Songs of this category. The same list instance is given to the adapter three times, so any
     * change to it shows in all three roles.
     */
    public ArrayList<MusicItem> songList;
    public String categoryId;
    public Context context;
    public FmRadioListAdapter adapter;
    /**
     * Replaced in onCreate by the list argument.
     */
    public ArrayList<MusicItem> songs = new ArrayList<>();
    public ProgressBar progressBar;
    public SearchView searchView;
    public View rootView;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Falls back to "23" when no cat_id argument is set.
        categoryId = requireArguments().getString("cat_id", "23");
        songs = requireArguments().getParcelableArrayList("list");

        // Needed so onCreateOptionsMenu is called and the search box appears.
        setHasOptionsMenu(true);

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        rootView = layoutInflater.inflate(R.layout.fragment_dynamic, viewGroup, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        TextView emptyList = rootView.findViewById(R.id.list_empty);

        progressBar = rootView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        songList = new ArrayList<>();
        adapter = new FmRadioListAdapter(requireContext(), songList, songList, songList);

        recyclerView.setHasFixedSize(true);

        if (context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).getBoolean("DarkMode", false))
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.black3));
        else
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.owhite));

        // The first call gives the RecyclerView its layout manager and adapter before the list is
        // filled.
        setupGridLayout();

        if (songList.size() > 0) {
            songList.clear();
        }

        progressBar.setVisibility(View.VISIBLE);
        // Keeps only the songs whose artist field equals the category id; songs must not be null at
        // this point.
        for (final MusicItem song : songs) {
            if (song.artist.equals(categoryId)) {
                songList.add(song);
            }
        }
        // Called again after filling; it builds a new layout manager and sets the adapter again.
        setupGridLayout();
        adapter.notifyDataSetChanged();

        progressBar.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // searchView stays null until the options menu has been built.
        if (searchView != null) {
            // Clears the query, drops focus and collapses the box when the fragment resumes. It
            // also records that no search is running, so adapter taps use plain positions.
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.onActionViewCollapsed();
            SharedPreferences.Editor edit = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            edit.putBoolean("issearching", false);
            edit.apply();
        }
    }

    public final void setupGridLayout() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses 4 columns. A song takes one cell and an ad row takes all 4, so the ad
            // sits on a line of its own.
            final GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    if (viewType == 0) {
                        return 1;
                    }
                    if (viewType != 1) {
                        return -1;
                    }
                    return 4;
                }
            });
        } else {
            // Portrait uses 3 columns. Example: 7 songs fill rows of 3, 3 and 1, and the ad at
            // position 7 needs all 3 spans, so it starts a new row.
            final GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    if (viewType == 0) {
                        return 1;
                    }
                    if (viewType != 1) {
                        return -1;
                    }
                    return 3;
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Removes menu items already present before inflating this fragment's menu.
        menu.clear();
        menuInflater.inflate(R.menu.main, menu);
        // requireActivity() must return an attached activity, or getting the search service fails.
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        // Lets the expanded search box use the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextChange(String newText) {
                // Filters on every keystroke. Returning false leaves the SearchView's default
                // handling in place.
                new FmRadioListFilter(adapter).filter(newText);
                return false;
            }

            @Override
            public final boolean onQueryTextSubmit(String query) {
                // Returning false on submit lets the SearchView run its default action, which uses
                // the searchable info set above.
                new FmRadioListFilter(adapter).filter(query);
                return false;
            }
        });
    }

    @Override
    public final void onDestroyOptionsMenu() {
        // Only a non-empty query needs resetting; iconifying the box collapses it.
        if (searchView != null && !searchView.getQuery().toString().isEmpty()) {
            searchView.setIconified(true);
            SharedPreferences.Editor edit = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            edit.putBoolean("issearching", false);
            edit.apply();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Reports the search item as handled and leaves every other item to other handlers.
        return menuItem.getItemId() == R.id.action_search;
    }
}
