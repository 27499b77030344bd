/*
 * Shows one grid of radio items through RadioListAdapter, with the source chosen by the cat_id
 * argument. "20000" reads saved rows from the local FmRadio2 table, "40000" uses the list passed
 * in the arguments, and any other id fetches a JSON "post" array from a remote endpoint, retrying
 * on a second base URL. onCreateView creates the shared item list and adapter and then calls
 * loadItems, which fills that list and refreshes the grid; onResume reloads the saved rows when
 * the addtoFavorites flag is set. Context, preferences and the list are shared across these steps,
 * so each of them needs the fragment attached.
 */
package app.fmradio;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dravedex.malayalamfmsongs.MainActivity;
import com.dravedex.malayalamfmsongs.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.DatabaseHelper;
import snow.player.audio.MusicItem;

public class ReligionFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyView;
    public RadioListAdapter adapter;
    /**
     * The single list given to the adapter as both the filtered and the full list, so adding here
     * adds visible rows until a search replaces the adapter's filtered list.
     */
    public ArrayList<MusicItem> items;
    public SearchView searchView;
    /**
     * Set in onAttach and used by onResume, onCreateView and the network request.
     */
    public Context context;
    public DatabaseHelper dbHelper;
    public String api_url;
    public String cat_id;
    /**
     * Replaced in onCreate by the "religionlist" argument and read only in the "40000" branch of
     * loadItems.
     */
    public ArrayList<MusicItem> temp_list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cat_id selects the load path in loadItems and the reload in onResume.
        cat_id = requireArguments().getString("cat_id", "23");
        temp_list = requireArguments().getParcelableArrayList("religionlist");
        setHasOptionsMenu(false);
        dbHelper = new DatabaseHelper(requireContext());
        // Primary request URL; after a failure onErrorResponse rebuilds it on the string4() base
        // with the same path and key.
        api_url = MainActivity.string3() + "religion/religion.php?key=" + MainActivity.string();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
        boolean addedToFavorites = prefs.getBoolean("addtoFavorites", false);
        String favouritesCategory = "20000";
        // Only the saved-items category reloads on resume. The list is cleared first because
        // loadItems appends, and the flag is reset afterwards either way, so a later resume
        // without a new change does not reload again.
        if (cat_id.equals(favouritesCategory)) {
            if (addedToFavorites) {
                items.clear();
                loadItems();
            }
            SharedPreferences.Editor editor =
                    context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            editor.putBoolean("addtoFavorites", false);
            editor.apply();
        }
    }

    public void setupRecyclerView() {
        // Three columns: tiles take one column each, while headers and ads span all three.
        // Example: a header followed by four tiles lays out as the header row, a row of three
        // tiles and a row with one tile.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The span lookup calls getItemViewType, so its codes must stay in step with the adapter's
        // row kinds.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    case 2:
                        return 3;
                    default:
                        // -1 is unreachable because getItemViewType() only returns 0, 1 or 2.
                        return -1;
                }
            }

        });
        // Each call installs a new layout manager and sets the adapter again; loadItems and the
        // fetch loop call this repeatedly.
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("Range")
    public void loadItems() {
        // loadItems appends to items and never clears it; callers that reload must clear it first,
        // as onResume does.
        progressBar.setVisibility(View.VISIBLE);
        String favouritesCategory = "20000";
        String passedListCategory = "40000";

        if (cat_id.equals(favouritesCategory)) {

            Log.e("Religion_Fragment", "loadingapi sqlTable: ");
            // slno DESC puts the most recently saved rows first.
            Cursor cursor = dbHelper.query("SELECT * FROM FmRadio2 ORDER BY slno DESC ");

            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        MusicItem item = new MusicItem();
                        item.setMusicId(cursor.getString(cursor.getColumnIndex("musicId")));
                        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        item.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
                        item.setAlbum(cursor.getString(cursor.getColumnIndex("album")));
                        item.setUri(cursor.getString(cursor.getColumnIndex("uri")));
                        item.setIconUri(cursor.getString(cursor.getColumnIndex("iconUri")));

                        items.add(item);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();

            setupRecyclerView();
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            // The empty text is managed here and in the network path; the passed-list branch
            // leaves emptyView unchanged.
            if (items.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else if (cat_id.equals(passedListCategory)) {
            // The passed items are copied into the shared list rather than replacing it, because
            // the adapter holds a reference to items.
            items.addAll(temp_list);
            setupRecyclerView();
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        } else {
            fetchReligionItems();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        // The search manager links the SearchView to the activity's searchable configuration, so a
        // submitted query can also be handled as a search intent.
        SearchManager searchManager = (SearchManager) requireActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        // Integer.MAX_VALUE lets the expanded search field use the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new filter is built for each query; returning false keeps SearchView's default
                // handling for submits and suggestions.
                new AdapterSearchFilter(adapter).filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                new AdapterSearchFilter(adapter).filter(newText);
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.list_empty);
        progressBar = rootView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // A fresh list and adapter are created each time the view is built, so rows from an
        // earlier view are dropped.
        items = new ArrayList<>();
        adapter = new RadioListAdapter(requireContext(), items, items, items);
        recyclerView.setHasFixedSize(true);

        SharedPreferences sharedPreferences = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
        boolean isNightMode = sharedPreferences.getBoolean("DarkMode", false);
        if (isNightMode) {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        } else {
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.owhite));
        }

        // The grid is attached before loading so the local branches can fill an adapter that is
        // already shown.
        setupRecyclerView();
        loadItems();
        return rootView;
    }

    @Override
    public void onDestroyOptionsMenu() {
        // The first setIconified(true) on a SearchView holding text only clears the query, which
        // triggers onQueryTextChange("") and restores the full list; the second call collapses the
        // view.
        if (searchView != null && !searchView.getQuery().toString().isEmpty()) {
            searchView.setIconified(true);
            searchView.setIconified(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true to mark the search item as handled here; all other items are reported
        // unhandled.
        if (id == R.id.action_search) {
            return true;
        }
        return false;
    }

    /**
     * Counts fallback attempts for this fragment instance; it is not reset after a success, so the
     * two retries are shared by every fetch the instance makes.
     */
    public int retryCount = 0;

    public void fetchReligionItems() {

        // A new Volley queue is created on each call, including every retry.
        RequestQueue queue =
                Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(api_url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Each entry must have all six string fields; a missing one throws
                            // JSONException, which is caught, so items parsed before the bad entry
                            // stay in the list.
                            JSONArray feedArray = response.getJSONArray("post");
                            // The adapter is rebuilt and notified once per item.
                            for (int i = 0; i < feedArray.length(); i++) {
                                JSONObject feedObj = feedArray.getJSONObject(i);
                                String musicId = feedObj.getString("musicId");
                                Objects.requireNonNull(musicId);
                                String title = feedObj.getString("title");
                                Objects.requireNonNull(title);
                                String artist = feedObj.getString("artist");
                                Objects.requireNonNull(artist);
                                String album = feedObj.getString("album");
                                Objects.requireNonNull(album);
                                String uri = feedObj.getString("uri");
                                Objects.requireNonNull(uri);
                                String iconUri = feedObj.getString("iconUri");
                                Objects.requireNonNull(iconUri);

                                MusicItem item = new MusicItem();
                                item.setMusicId(musicId);
                                item.setTitle(title);
                                item.setArtist(artist);
                                item.setAlbum(album);
                                item.setUri(uri);
                                item.setIconUri(iconUri);
                                item.duration = 0;
                                item.autoDuration = true;
                                item.extra = null;
                                item.forbidSeek = false;

                                items.add(item);
                                setupRecyclerView();
                                adapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                            }
                        }catch(JSONException e){e.printStackTrace();
                        }
                        // An empty or unreadable reply stops the loading too, and shows the empty
                        // text.
                        progressBar.setVisibility(View.GONE);
                        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Up to two retries against the backup host
                if (retryCount < 2) {
                    retryCount++;
                    // Example: the first failure sets retryCount to 1 and retries on the string4()
                    // base, the second sets it to 2 and retries again, and the third logs the
                    // error and shows the empty text, giving three requests in all.
                    api_url = MainActivity.string4() + "religion/religion.php?key=" + MainActivity.string();
                    // The Volley response cache is cleared so the retry is not answered from an
                    // earlier stored response.
                    queue.getCache().clear();
                    fetchReligionItems();
                } else {
                    Log.e("Volley", error.toString());
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        queue.add(jsonObjReq);
    }

}
