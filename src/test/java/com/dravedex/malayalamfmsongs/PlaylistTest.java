/*
 * Unit-tests the Playlist built from MusicItem lists. Its constructor drops repeated ids while
 * keeping the first place, keeps at most 1000 items, and derives a checksum from the ids in order.
 * A playlist also survives a parcel round trip and compares equal to the copy.
 */
package com.dravedex.malayalamfmsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import playlist.Playlist;
import snow.player.audio.MusicItem;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * Id, title and URI all derive from the id, so equal ids make equal-looking items and distinct
     * ids make distinct ones.
     */
    private static MusicItem station(String id) {
        MusicItem item = new MusicItem();
        item.setMusicId(id);
        item.setTitle("Station " + id);
        item.setUri("http://127.0.0.1/stream/" + id);
        return item;
    }

    @Test
    public void dropsDuplicatesKeepingTheFirstPlace() {
        // Ids 1, 2, 1, 3 become 1, 2, 3, so the size is 3 and index 1 is still "2".
        Playlist playlist = new Playlist("", Arrays.asList(station("1"), station("2"), station("1"), station("3")), true, null);
        assertEquals(3, playlist.size());
        assertEquals("2", playlist.getTrack(1).musicId);
    }

    @Test
    public void keepsAtMostAThousandItems() {
        List<MusicItem> many = new ArrayList<>();
        for (int i = 0; i < 1500; i++) {
            many.add(station(String.valueOf(i)));
        }
        Playlist playlist = new Playlist("", many, true, null);
        assertEquals(1000, playlist.size());
        // Of ids 0 to 1499, the first 1000 are kept, so the last slot holds "999".
        assertEquals("999", playlist.getTrack(999).musicId);
    }

    @Test
    public void theChecksumIsTheSha256OfTheIdsAndChangesWithThem() {
        Playlist ab = new Playlist("", Arrays.asList(station("a"), station("b")), true, null);
        // SHA-256 of "ab"
        assertEquals("fb8e20fc2e4c3f248c60c39bd652f3c1347298bb977b8b4d5903b85055620603", ab.checksum);
        // Swapping the order of the same ids changes the checksum, so order is part of it.
        assertNotEquals(ab.checksum, new Playlist("", Arrays.asList(station("b"), station("a")), true, null).checksum);
    }

    @Test
    public void survivesAParcel() {
        Playlist playlist = new Playlist("favourites", Arrays.asList(station("1"), station("2")), false, null);
        Parcel parcel = Parcel.obtain();
        playlist.writeToParcel(parcel, 0);
        // Rewinding to the start is needed before reading back what was just written.
        parcel.setDataPosition(0);
        Playlist copy = Playlist.CREATOR.createFromParcel(parcel);
        assertEquals(playlist, copy);
        assertEquals("Station 2", copy.getTrack(1).title);
    }
}
