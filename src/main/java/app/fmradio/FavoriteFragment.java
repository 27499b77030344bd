/*
 * Shows the stored favourites (category 20000) in a drag-sortable grid, with a search box in the
 * options menu. onAttach keeps the context, onCreate reads the category and a song list from the
 * arguments, and onCreateView creates one list that the adapter uses for display, for moves and
 * for saved order. While the stored favourite_update is below ServerSettings.FAVOURITE_UPDATE,
 * stored rows are first refreshed from the argument list. loadFromDatabase then fills the list
 * from the FmRadio2 table, sorted by orders, and rebuilds the drag setup. FmRadio2 preferences
 * carry the flags that this fragment, the adapter and the filters share.
 */
package app.fmradio;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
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
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.ArrayList;
import java.util.Objects;

import database.DatabaseHelper;
import snow.player.audio.MusicItem;

public class FavoriteFragment extends Fragment {
    public TextView emptyView;
    public FavoriteAdapter adapter;
    /**
     * Replaced in onCreate by the list argument; it supplies the current title and links used to
     * refresh stored rows.
     */
    public ArrayList<MusicItem> initialSongs = new ArrayList<>();
    public String categoryId;
    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * The single list handed to the adapter three times; loadFromDatabase clears and refills it in
     * place so the adapter sees the new contents.
     */
    public ArrayList<MusicItem> songs;
    public DatabaseHelper database;
    public SearchView searchView;
    /**
     * Rebuilt by each setupRecyclerView call; the previous one is released first.
     */
    public RecyclerViewDragDropManager dragDropManager;
    public GridLayoutManager layoutManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when the fragment has no arguments; cat_id
        // defaults to 23, and only 20000 loads anything.
        this.categoryId = this.requireArguments().getString("cat_id", "23");
        this.initialSongs = this.requireArguments().getParcelableArrayList("list");
        this.setHasOptionsMenu(true);
        this.database = new DatabaseHelper(this.requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        this.recyclerView = this.rootView.findViewById(R.id.recycler_view);
        this.emptyView = this.rootView.findViewById(R.id.list_empty);
        this.progressBar = this.rootView.findViewById(R.id.progressbar);
        this.progressBar.setVisibility(View.VISIBLE);
        this.songs = new ArrayList<>();
        // Passing the same list as display, move target and order source means a drag move is the
        // order that onMoveItem writes to the table.
        this.adapter = new FavoriteAdapter(this.requireContext(), this.songs, this.songs, this.songs);
        this.recyclerView.setHasFixedSize(true);
        // this.context is set in onAttach(Context) and must already be set when this runs.
        SharedPreferences sharedPref = this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
        boolean isDarkMode = sharedPref.getBoolean("DarkMode", false);
        // A missing favourite_update reads as 0, so the first run after install takes the refresh
        // path whenever FAVOURITE_UPDATE is above 0.
        int favouriteUpdate = sharedPref.getInt("favourite_update", 0);
        if (isDarkMode) {
            this.rootView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.black3));
        } else {
            this.rootView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.owhite));
        }

        // Attaches the empty grid at once; loadFromDatabase calls this again after filling the
        // list.
        this.setupRecyclerView();
        Log.e("Favorite_Fragment", "onCreateView: json "+ ServerSettings.FAVOURITE_UPDATE);
        Log.e("Favorite_Fragment", "onCreateView: sharepre "+favouriteUpdate);
        // The refresh runs once for each new ServerSettings.FAVOURITE_UPDATE. With a stored
        // favourite_update of 0 and FAVOURITE_UPDATE 3, stored rows are refreshed and 3 is saved,
        // so later views load straight from the table.
        if(favouriteUpdate<ServerSettings.FAVOURITE_UPDATE){
            Log.e("Favorite_Fragment", "loadingapi: ");
            progressBar.setVisibility(View.VISIBLE);
            // Only the favourites category refreshes and saves the counter. For other categories,
            // nothing is loaded and favourite_update stays as stored, so this branch is taken
            // again on the next view.
            if (this.categoryId.equals("20000")) {
                String selectQuery = "SELECT * FROM FmRadio2 ORDER BY orders ASC ";
                Cursor cursor = this.database.query(selectQuery);
                // refresh stored favourites with the current title and links of the same song
                if (cursor != null && cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // A row with a null in any of these columns throws
                            // NullPointerException and ends onCreateView before the counter is
                            // saved.
                            String musicId = cursor.getString(cursor.getColumnIndex("musicId"));
                            Objects.requireNonNull(musicId);
                            Objects.requireNonNull(cursor.getString(cursor.getColumnIndex("title")));
                            Objects.requireNonNull(cursor.getString(cursor.getColumnIndex("artist")));
                            Objects.requireNonNull(cursor.getString(cursor.getColumnIndex("album")));
                            Objects.requireNonNull(cursor.getString(cursor.getColumnIndex("uri")));
                            Objects.requireNonNull(cursor.getString(cursor.getColumnIndex("iconUri")));
                            // Each song with the same musicId rewrites title, uri and iconUri;
                            // artist, album and orders are left as they are. If several songs
                            // match, the last one written wins.
                            for(int i =0;i<initialSongs.size();i++){
                                if(initialSongs.get(i).musicId.equals(musicId)){
                                    String updateQuery  = "UPDATE FmRadio2 SET " +
                                            "title = '"+escapeSql(initialSongs.get(i).title)+"'"+
                                            ",uri = '"+escapeSql(initialSongs.get(i).uri)+"'"+
                                            ",iconUri = '"+escapeSql(initialSongs.get(i).iconUri)+"'"+
                                            " WHERE musicId = '"+escapeSql(initialSongs.get(i).musicId)+"'";
                                    database.execute(updateQuery);
                                }
                            }

                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
                // Loads after the refresh so the grid shows the updated titles and icons.
                this.loadFromDatabase();
                SharedPreferences sharedPreferences = this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saved only after the refresh, so a failed refresh is tried again on the next
                // view.
                editor.putInt("favourite_update", ServerSettings.FAVOURITE_UPDATE);
                editor.apply();

            }
        }else{
            this.loadFromDatabase();
        }


        return this.rootView;
    }

    // doubles single quotes so a value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public final void onResume() {
        // marks the lifecycle callback as handled
        super.onResume();
        if (this.categoryId.equals("20000")) {
            SharedPreferences sharedPref = this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
            // Reloads only when addtoFavorites is set; the flag is then cleared even if it was
            // false, so each time it is set causes one reload.
            if (sharedPref.getBoolean("addtoFavorites", false)) {
                this.loadFromDatabase();
            }

            sharedPref = this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("addtoFavorites", false);
            editor.apply();
        }

        if (this.searchView != null) {
            // Closing the search and clearing issearching makes the adapter's click handler use
            // row positions directly again.
            this.searchView.setQuery("", false);
            this.searchView.clearFocus();
            this.searchView.onActionViewCollapsed();
            SharedPreferences sharedPref = this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("issearching", false);
            editor.apply();
        }

    }

    public final void  setupRecyclerView() {
        // The orientation is read on each call, so every reload picks the column count for the
        // current rotation.
        int orientation = getResources().getConfiguration().orientation;
        // Landscape gets 4 columns, otherwise 3. Both grids scroll vertically.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.layoutManager = new GridLayoutManager(this.requireContext(), 4, RecyclerView.VERTICAL, false);
        } else {
            this.layoutManager = new GridLayoutManager(this.requireContext(), 3, RecyclerView.VERTICAL, false);
        }

        // A new manager is created on every call, so the wrapped-adapter and list checks below run
        // against this manager, not one from an earlier load; the earlier one lets go of the list.
        if (this.dragDropManager != null) {
            this.dragDropManager.release();
        }
        this.dragDropManager = new RecyclerViewDragDropManager();
        RecyclerViewDragDropManager manager = this.dragDropManager;
        // Drags start on a 750 ms long press, never on plain movement; the lifted card fades in
        // over 250 ms and is drawn at 80% opacity, turned by 15 degrees.
        manager.setInitiateOnLongPress(true);
        manager.setInitiateOnMove(false);
        manager.setLongPressTimeout(750);
        manager.setDragStartItemAnimationDuration(250);
        manager.setDraggingItemAlpha(0.8F);
        manager.setDraggingItemRotation(15.0F);
        this.recyclerView.setLayoutManager(this.layoutManager);

        // wrap the adapter for drag and drop; it throws if the adapter has no stable ids
        RecyclerView.Adapter wrappedAdapter = manager.createWrappedAdapter(this.adapter);
        // The drag wrapper, not the raw adapter, is what GridSectionAdapter receives, so drag
        // events reach FavoriteAdapter through it.
        this.recyclerView.setAdapter(new GridSectionAdapter(wrappedAdapter));

        // attach the drag and drop manager to the list
        manager.attachRecyclerView(this.recyclerView);
    }




    @SuppressLint("Range")
    public final void loadFromDatabase() {
        // Clearing the shared list also empties the adapter's rows until the reload below refills
        // them.
        this.songs.clear();
        Log.e("Favorite_Fragment", "loadfromsql: " + this.categoryId);
        this.progressBar.setVisibility(View.VISIBLE);
        // For any other category, the list stays cleared and the progress bar is left showing.
        if (this.categoryId.equals("20000")) {
            String selectQuery = "SELECT * FROM FmRadio2 ORDER BY orders ASC ";
            Cursor cursor = this.database.query(selectQuery);
            // looping through all rows and adding to list
            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        MusicItem favourite = new MusicItem();
                        favourite.setMusicId(cursor.getString(cursor.getColumnIndex("musicId")));
                        favourite.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        favourite.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
                        favourite.setAlbum(cursor.getString(cursor.getColumnIndex("album")));
                        favourite.setUri(cursor.getString(cursor.getColumnIndex("uri")));
                        favourite.setIconUri(cursor.getString(cursor.getColumnIndex("iconUri")));
                        // serialNumber comes from slno, not orders, and becomes the row's stable
                        // id; negative values are clamped, so -1 gives 0 and 7 stays 7.
                        int orders = cursor.getInt(cursor.getColumnIndex("slno"));
                        if (orders < 0) {
                            favourite.serialNumber = 0;
                        } else {
                            favourite.serialNumber = orders;
                        }

                        this.songs.add(favourite);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();

            // The drag setup is rebuilt around the refilled list before the adapter is told its
            // data changed.
            this.setupRecyclerView();
            this.adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            // Exactly one of the grid and the empty message is visible after a load.
            if (this.songs.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onCreateView, which reads this.context for preferences and colours.
        this.context = context;
    }



    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps menu items that were already added from appearing twice.
        menu.clear();
        inflater.inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) this.requireActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.action_search);
        // Kept so that onResume and onDestroyOptionsMenu can reset the search box later.
        this.searchView = (SearchView) item.getActionView();
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(this.requireActivity().getComponentName()));
        this.searchView.setMaxWidth(Integer.MAX_VALUE);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String query) {
                // A new filter is built around the adapter on every submit and keystroke;
                // returning false leaves the SearchView's default handling in place.
                ListSearchFilter filter = new ListSearchFilter(FavoriteFragment.this.adapter);
                filter.filter(query);
                return false;
            }

            @Override
            public final boolean onQueryTextChange(String newText) {
                ListSearchFilter filter = new ListSearchFilter(FavoriteFragment.this.adapter);
                filter.filter(newText);
                return false;
            }
        });
    }




    @Override
    public final void onDestroyOptionsMenu() {
        // Only a non-empty query collapses the box and clears issearching.
        if (this.searchView != null && !this.searchView.getQuery().toString().isEmpty()) {
            this.searchView.setIconified(true);
            SharedPreferences sharedPref = this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("issearching", false);
            editor.apply();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Reports only the search item as handled; returning false for other items leaves them to
        // other handlers.
        return item.getItemId() == R.id.action_search;
    }
}
