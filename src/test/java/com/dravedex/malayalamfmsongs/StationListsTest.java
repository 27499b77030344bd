/*
 * Tests the station list tabs hosted by the main activity: the category pages, the religion page
 * with collapsible sections, and the favourites page. host.page(n) returns the fragment of tab n.
 * In these tests, tab 0 is favourites, tabs 1 and 2 are categories, and tab 4 is religion.
 * Favourites are seeded with raw SQL into FmRadio2 before that tab is fetched, so the page loads
 * them. Taps are checked through the static playerClient and the size of the playlist the host
 * reports.
 */
package com.dravedex.malayalamfmsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fmradio.AdapterSearchFilter;
import app.fmradio.FavoriteFragment;
import app.fmradio.FmRadioListFragment;
import app.fmradio.ReligionFragment;
import database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class StationListsTest extends WithAppHost {
    private MainActivity activity;



    /**
     * Only rows that have been laid out have a holder, so this fails with the position rather than
     * returning null.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    /**
     * The row's stream and icon URIs are built from musicId, and order fills the orders column,
     * which sets the place of the row in the list.
     */
    private void addFavourite(String musicId, String title, int order) {
        try (DatabaseHelper db = new DatabaseHelper(activity)) {
            db.execute("INSERT INTO FmRadio2(musicId,title,artist,album,uri,iconUri,orders) values ('"
                + musicId + "','" + title + "','20000','url','http://127.0.0.1:18431/newapi/stream/" + musicId
                + "','http://127.0.0.1:18431/newapi/icons/" + musicId + ".png'," + order + ")");
        }
    }

    @Test
    public void categoryTabShowsItsStationsAndAnAdRowAndSearchFiltersByTitle() {
        activity = host.launch();
        FmRadioListFragment page = host.page(1);
        assertEquals(3, page.songList.size());
        assertEquals("Kochi Hits FM", page.songList.get(0).title);
        // Three stations plus one ad row make 4 items. The ad sits last, at position 3, with view
        // type 1.
        assertEquals(4, page.adapter.getItemCount());
        assertEquals(1, page.adapter.getItemViewType(3));

        AppHost.waitFor(() -> page.searchView != null);
        // The upper-case query still finds "Thrissur Beats", so matching ignores case.
        page.searchView.setQuery("THRISSUR", false);
        AppHost.waitFor(() -> page.adapter.items.size() == 1);
        assertEquals("Thrissur Beats", page.adapter.items.get(0).title);

        page.searchView.setQuery("", false);
        AppHost.waitFor(() -> page.adapter.items.size() == 3);
    }

    @Test
    public void aSearchWithNoMatchLeavesOnlyTheAdRow() {
        activity = host.launch();
        FmRadioListFragment page = host.page(2);
        AppHost.waitFor(() -> page.searchView != null);
        page.searchView.setQuery("no such station", false);
        AppHost.waitFor(() -> page.adapter.items.isEmpty());
        // The ad row stays when nothing matches, so the count is 1 rather than 0.
        assertEquals(1, page.adapter.getItemCount());
    }

    @Test
    public void religionSectionButtonHidesThenShowsItsStations() {
        activity = host.launch();
        ReligionFragment page = host.page(4);
        AppHost.waitFor(() -> page.recyclerView.getChildCount() > 0);
        // The 9 items mix section headers (type 1, like position 0) with station rows (type 0,
        // like position 1).
        assertEquals(9, page.items.size());
        assertEquals(1, page.adapter.getItemViewType(0));
        assertEquals(0, page.adapter.getItemViewType(1));

        RadioListToggle.click(row(page.recyclerView, 0));
        SharedPreferences prefs = activity.getSharedPreferences("FmRadio2", 0);
        // Hiding stores the section id "41" under Hindu_showhide, and showing resets it to an
        // empty string.
        assertEquals("41", prefs.getString("Hindu_showhide", ""));
        AppHost.waitFor(() -> row(page.recyclerView, 1).getVisibility() == View.GONE);
        assertEquals(R.drawable.ic_section_hidden, RadioListToggle.icon(row(page.recyclerView, 0)));
        // Row 4 stays visible, so hiding affects only the rows that follow the tapped header.
        assertEquals(View.VISIBLE, row(page.recyclerView, 4).getVisibility());

        RadioListToggle.click(row(page.recyclerView, 0));
        assertEquals("", prefs.getString("Hindu_showhide", "x"));
        AppHost.waitFor(() -> row(page.recyclerView, 1).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_section_shown, RadioListToggle.icon(row(page.recyclerView, 0)));
    }

    @Test
    public void favouritesListInOrderRefreshedFromTheServerAndKeepADraggedOrder() {
        activity = host.launch();
        addFavourite("201", "Old name", 0);
        addFavourite("301", "Evergreen Classics", 1);
        addFavourite("101", "Kochi Hits FM", 2);
        FavoriteFragment page = host.page(0);
        AppHost.waitFor(() -> page.recyclerView.getChildCount() == 3);
        // Station 201 was stored as "Old name" but shows its title from the server, while the
        // orders column keeps it first.
        assertEquals("Kerala News Live", page.songs.get(0).title);
        assertEquals("301", page.songs.get(1).musicId);

        // what the drag-drop manager calls when a long-pressed tile is dropped one place down
        page.adapter.onMoveItem(0, 1);
        RecyclerViewDragDropManager earlier = page.dragDropManager;
        // Reloading builds a new drag-drop manager and releases the earlier one.
        page.loadFromDatabase();
        assertTrue(earlier.isReleased());
        // The moved order, 301 then 201 then 101, survives the reload, so the move is saved with
        // the favourites.
        assertEquals("301", page.songs.get(0).musicId);
        assertEquals("201", page.songs.get(1).musicId);
        assertEquals("101", page.songs.get(2).musicId);
        assertEquals(View.GONE, page.emptyView.getVisibility());

        AppHost.waitFor(() -> page.searchView != null);
        page.searchView.setQuery("kochi", false);
        AppHost.waitFor(() -> page.adapter.displayList.size() == 1);
        assertEquals("101", page.adapter.displayList.get(0).musicId);
    }

    @Test
    public void favouritesTabWithoutFavouritesShowsTheEmptyText() {
        activity = host.launch();
        FavoriteFragment page = host.page(0);
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
        assertEquals(View.GONE, page.recyclerView.getVisibility());
    }

    @Test
    public void tappingATilePlaysItsStationAndOpensThePlayerScreen() {
        activity = host.launch();
        FmRadioListFragment page = host.page(1);
        AppHost.waitFor(() -> page.recyclerView.getChildCount() > 0);
        row(page.recyclerView, 1).performClick();
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying());
        assertEquals("102", MainActivity.playerClient.getPlayingMusicItem().musicId);
        // Playing from a category saves that category's id, "1", as cat_id.
        assertEquals("1", activity.getSharedPreferences("FmRadio2", 0).getString("cat_id", ""));
        FmRadioPlayer_Activity player = host.openStarted(activity, FmRadioPlayer_Activity.class);
        assertEquals(false, player.getSharedPreferences("FmRadio2", 0).getBoolean("isfirsttime", true));

        // the category is loaded now, so a tap plays from the playlist already set
        row(page.recyclerView, 0).performClick();
        AppHost.waitFor(() -> "101".equals(MainActivity.playerClient.getPlayingMusicItem().musicId)
                && MainActivity.playerClient.isPlaying());
        // The second tap reuses the category's playlist, which holds its 3 stations.
        assertEquals(3, host.playlistSize());
    }

    @Test
    public void tappingAReligionTilePlaysFromItsSection() {
        activity = host.launch();
        ReligionFragment page = host.page(4);
        AppHost.waitFor(() -> page.recyclerView.getChildCount() > 4);
        row(page.recyclerView, 5).performClick();
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying());
        assertEquals("422", MainActivity.playerClient.getPlayingMusicItem().musicId);
        // A religion tile plays from its own section, whose playlist has 2 stations.
        assertEquals(2, host.playlistSize());
        assertEquals(FmRadioPlayer_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // what the section search runs on each keystroke; a tap then plays the tile it shows
        new AdapterSearchFilter(page.adapter).filter("la");
        // Filtering on "la" leaves 3 rows, and row 2 of that filtered list is station 432.
        AppHost.waitFor(() -> page.recyclerView.getChildCount() == 3);
        row(page.recyclerView, 2).performClick();
        AppHost.waitFor(() -> "432".equals(MainActivity.playerClient.getPlayingMusicItem().musicId));
    }

    @Test
    public void aReligionListFromTheServerStopsLoadingWhenBothHostsFail() {
        activity = host.launch();
        // With both hosts failing, a fragment that loads category 41 from the server hides its
        // progress bar and shows the empty view.
        host.primary.setDown(true);
        host.fallback.setDown(true);
        ReligionFragment page = new ReligionFragment();
        Bundle args = new Bundle();
        args.putString("cat_id", "41");
        page.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // begins.
        activity.getSupportFragmentManager().beginTransaction().add(page, "religion").commitNow();
        AppHost.waitFor(() -> page.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
    }

    @Test
    public void tappingAFavouritePlaysIt() {
        activity = host.launch();
        addFavourite("201", "Kerala News Live", 0);
        addFavourite("301", "Evergreen Classics", 1);
        FavoriteFragment page = host.page(0);
        AppHost.waitFor(() -> page.recyclerView.getChildCount() == 2);
        row(page.recyclerView, 1).performClick();
        AppHost.waitFor(() -> MainActivity.playerClient.isPlaying());
        assertEquals("301", MainActivity.playerClient.getPlayingMusicItem().musicId);
    }
}
