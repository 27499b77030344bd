package com.dravedex.malayalamfmsongs;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

/** Reaches into a religion section row and the player, for the list tests. */
final class RadioListToggle {
    private RadioListToggle() {
    }

    static void click(View sectionRow) {
        sectionRow.findViewById(R.id.showhide).performClick();
    }

    static int icon(View sectionRow) {
        return shadowOf(sectionRow.findViewById(R.id.showhide).getBackground()).getCreatedFromResId();
    }

    static int playlistSize(AppHost host) {
        int size = 0;
        snow.player.audio.MusicItem first = host.service.get().getPlayingMusicItem();
        host.service.get().skipToNext();
        size++;
        while (!host.service.get().getPlayingMusicItem().equals(first)) {
            host.service.get().skipToNext();
            size++;
        }
        return size;
    }
}
