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
import androidx.fragment.app.m_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravedex.malayalamfmsongs.MainActivity;
import com.dravedex.malayalamfmsongs.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.DatabaseHelper;
import ue.f_2;

public class ReligionFragment extends m_2 {
    public View rootView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyView;
    public RadioListAdapter adapter;
    public ArrayList<f_2> items;
    public SearchView searchView;
    public Context context;
    public DatabaseHelper dbHelper;
    public String api_url;
    public String cat_id;
    public ArrayList<f_2> temp_list = new ArrayList<>();

    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
        // Arguments decide the source: "20000" reads the local table, "40000" uses the passed
        // religionlist, and any other id goes to the network.
        cat_id = C.getString("cat_id", "23");
        temp_list = C.getParcelableArrayList("religionlist");
        f0(false);
        dbHelper = new DatabaseHelper(j());
        api_url = "https://api.station.example/newapi/religion/religion.php?key=" + MainActivity.string();
    }

    @Override
    public void N() {
        super.N();
        SharedPreferences prefs = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
        Boolean bool = prefs.getBoolean("addtoFavorites", false);
        String year = "20000";
        // For the local list, a pending favourites change triggers a reload; the flag is cleared
        // on every resume of this category either way.
        if (cat_id.equals(year)) {
            if (bool) {
                items.clear();
                loadItems();
            }
            SharedPreferences.Editor editor =
                    context.getSharedPreferences("FmRadio2", context.MODE_PRIVATE).edit();
            editor.putBoolean("addtoFavorites", false);
            editor.apply();
        }
    }

    public void setupRecyclerView() {
        // Three-column grid: tiles take one span, while headers and ads take the full row of 3.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(j(), 3, 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.M = new GridLayoutManager.c_2() {
            @Override
            public int c(int position) {
                switch (adapter.t(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    case 2:
                        return 3;
                    default:
                        // -1 is unreachable because t() only returns 0, 1 or 2.
                        return -1;
                }
            }

        };
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("Range")
    public void loadItems() {
        progressBar.setVisibility(View.VISIBLE);
        String year = "20000";
        String year1 = "40000";

        if (cat_id.equals(year)) {

            Log.e("Religion_Fragment", "loadingapi sqlTable: ");
            Cursor sqlTable = dbHelper.query("SELECT * FROM FmRadio2 ORDER BY slno DESC ");

            if (sqlTable != null && sqlTable.getCount() != 0) {
                if (sqlTable.moveToFirst()) {
                    do {
                        f_2 mCurr = new f_2();
                        mCurr.d(sqlTable.getString(sqlTable.getColumnIndex("musicId")));
                        mCurr.e(sqlTable.getString(sqlTable.getColumnIndex("title")));
                        mCurr.b(sqlTable.getString(sqlTable.getColumnIndex("artist")));
                        mCurr.a(sqlTable.getString(sqlTable.getColumnIndex("album")));
                        mCurr.f(sqlTable.getString(sqlTable.getColumnIndex("uri")));
                        mCurr.c(sqlTable.getString(sqlTable.getColumnIndex("iconUri")));

                        items.add(mCurr);
                    } while (sqlTable.moveToNext());
                }
            }
            // close() runs outside the null check, so a null cursor fails here.
            sqlTable.close();

            setupRecyclerView();
            adapter.u();
            progressBar.setVisibility(View.GONE);
            if (items.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else if (cat_id.equals(year1)) {
            // The passed list may be null if the argument is absent, and addAll then throws.
            items.addAll(temp_list);
            setupRecyclerView();
            adapter.u();
            progressBar.setVisibility(View.GONE);
        } else {
            fetchReligionItems();
        }
    }

    @Override
    public void C(Context context) {
        super.C(context);
        this.context = context;
    }

    @Override
    public void E(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) Y().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(Y().getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        SearchView.m_2 sf = new SearchView.m_2() {
            @Override
            public void onQueryTextSubmit(String s) {
                new AdapterSearchFilter(adapter).filter(s);
            }

            @Override
            public void onQueryTextChange(String s) {
                new AdapterSearchFilter(adapter).filter(s);
            }
        };
        searchView.setOnQueryTextListener(sf);
    }

    @Override
    public View F(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyView = (TextView) rootView.findViewById(R.id.list_empty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        items = new ArrayList<>();
        // One list backs filtered, all and pinned items, so clearing or adding to items changes
        // all three.
        adapter = new RadioListAdapter(j(), items, items, items);
        recyclerView.setHasFixedSize(true);

        SharedPreferences sharedPreferences = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
        Boolean isnightmode = sharedPreferences.getBoolean("DarkMode", false);
        if (isnightmode) {
            rootView.setBackgroundColor(d0.a_2.b(context, R.color.black));
        } else {
            rootView.setBackgroundColor(d0.a_2.b(context, R.color.owhite));
        }

        setupRecyclerView();
        loadItems();
        return rootView;
    }

    @Override
    public void H() {
        if (searchView != null && !searchView.getQuery().toString().isEmpty()) {
            // Collapsing the search view on pause undoes the filter when its query is cleared.
            searchView.setIconified(true);
            searchView.setIconified(true);
        }
    }

    @Override
    public boolean M(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            return true;
        }
        return false;
    }

    public int retryCount = 0;

    public void fetchReligionItems() {

        y4.p_2 queue =
                z4.m_2.a(context);
        z4.g_2 jsonObjReq = new z4.g_2(api_url,
                new y4.q.b_2() {
                    @Override
                    public void a(Object o) {
                        JSONObject response = (JSONObject) o;
                        try {
                            JSONArray feedArray = response.getJSONArray("post");
                            // The adapter is rebuilt and notified once per item. A response with
                            // an empty "post" array leaves the progress bar showing.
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

                                f_2 mCurr = new f_2();
                                mCurr.d(musicId);
                                mCurr.e(title);
                                mCurr.b(artist);
                                mCurr.a(album);
                                mCurr.f(uri);
                                mCurr.c(iconUri);
                                mCurr.D = 0;
                                mCurr.E = true;
                                mCurr.F = null;
                                mCurr.G = false;

                                items.add(mCurr);
                                setupRecyclerView();
                                adapter.u();
                                progressBar.setVisibility(View.GONE);
                            }
                        }catch(JSONException e){e.printStackTrace();
                        }
                    }
                }, new y4.q.a_2() {
            @Override
            public void a(y4.u_2 error) {
                // Up to two retries against the backup host
                if (retryCount < 2) {
                    retryCount++;
                    api_url = "https://cdn.station.example/newapi/religion/religion.php?key=" + MainActivity.string();
                    ((z4.c_2) queue.e).a();
                    fetchReligionItems();
                } else { Log.e("Volley", error.toString()); }
            }
        });
        queue.a(jsonObjReq);
    }

}
