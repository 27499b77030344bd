/*
 * Handles clicks on a section header's show/hide button using values captured when the header was
 * bound. Depending on the header's title, it stores the header's musicId under that section's
 * preference key to hide its tiles, or stores an empty string to show them, and updates the button
 * icon. It then rebinds every row through the owning adapter, so tiles re-read the keys and the
 * header gets a listener with fresh values.
 */
package app.fmradio;

import android.content.SharedPreferences;
import android.view.View;

import com.dravedex.malayalamfmsongs.R;

import snow.player.audio.MusicItem;

/**
 * The hide values and editor are snapshots taken in onBindViewHolder; they become current again
 * only through the rebind that each click triggers.
 */
public final class SectionToggleListener implements View.OnClickListener {
    public final RadioListAdapter.SectionViewHolder holder;
    public final MusicItem section;
    public final String hindu;
    public final SharedPreferences.Editor editor;
    public final String christian;
    public final String muslim;

    public SectionToggleListener(RadioListAdapter.SectionViewHolder holder, MusicItem section, String hindu, SharedPreferences.Editor editor, String christian, String muslim) {
        this.holder = holder;
        this.section = section;
        this.hindu = hindu;
        this.editor = editor;
        this.christian = christian;
        this.muslim = muslim;
    }

    /**
     * The section is recognised by title substring, and only the first match among Hindu,
     * Christian and Muslim applies. The stored value is the section id musicId, which tiles compare with
     * their category.
     */
    @Override
    public void onClick(View view) {
        // Hindu Section
        if (section.title.contains("Hindu")) {
            // An empty stored value means the section is shown. Example: with musicId "3", the
            // first click stores "3" and collapses tiles whose artist is "3"; after the rebind the
            // listener holds "3", so the next click stores "" and shows them again.
            if (hindu.equals("")) {
                editor.putString("Hindu_showhide", section.musicId);
                editor.apply();
                holder.toggleButton.setBackgroundResource(R.drawable.ic_section_hidden);
            } else {
                editor.putString("Hindu_showhide", "");
                editor.apply();
                holder.toggleButton.setBackgroundResource(R.drawable.ic_section_shown);
            }
            // apply updates the in-memory preferences at once, so the rebind started here already
            // reads the new value; without this refresh the captured value would stay stale and a
            // second click would repeat the same action.
            holder.adapter.notifyDataSetChanged();
            // Christian Section
        } else if (section.title.contains("Christian")) {
            if (christian.equals("")) {
                editor.putString("Christian_showhide", section.musicId);
                editor.apply();
                holder.toggleButton.setBackgroundResource(R.drawable.ic_section_hidden);
            } else {
                editor.putString("Christian_showhide", "");
                editor.apply();
                holder.toggleButton.setBackgroundResource(R.drawable.ic_section_shown);
            }
            holder.adapter.notifyDataSetChanged();
            // Muslim Section
        } else if (section.title.contains("Muslim")) {
            if (muslim.equals("")) {
                editor.putString("Muslim_showhide", section.musicId);
                editor.apply();
                holder.toggleButton.setBackgroundResource(R.drawable.ic_section_hidden);
            } else {
                editor.putString("Muslim_showhide", "");
                editor.apply();
                holder.toggleButton.setBackgroundResource(R.drawable.ic_section_shown);
            }
            holder.adapter.notifyDataSetChanged();
        } else {
            // A title matching none of the three sections changes no preference and only refreshes
            // the rows.
            holder.adapter.notifyDataSetChanged();
        }
    }
}
