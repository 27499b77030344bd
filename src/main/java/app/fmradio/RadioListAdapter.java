/*
 * Shows one list of MusicItem as a mixed grid of station tiles, section headers and ad rows,
 * choosing each row's kind from text in the item's album field. Three preference keys in
 * "FmRadio2" name hidden sections: tiles whose category matches one collapse to zero size, and
 * header buttons flip those keys through SectionToggleListener, which then rebinds every row.
 * Clicking a tile builds a playlist of the visible items in its category, gives it to
 * MainActivity.playerClient or replays within the current one, opens FmRadioPlayer_Activity and
 * stores the clicked item's fields back into the same preferences.
 */
package app.fmradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdView;
import com.dravedex.malayalamfmsongs.FmRadioPlayer_Activity;
import com.dravedex.malayalamfmsongs.MainActivity;
import com.dravedex.malayalamfmsongs.R;

import java.util.ArrayList;
import java.util.List;

import snow.player.audio.MusicItem;
import playlist.Playlist;

/**
 * Rows come from filteredItems, which the click handler also reads at the holder's position;
 * allItems is the unfiltered source for search. ReligionFragment passes one list for all three.
 */
public final class RadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * What is shown: getItemCount, getItemViewType, binding and tile clicks all index into this
     * list, and AdapterSearchFilter replaces it with each search result.
     */
    public List<MusicItem> filteredItems;
    /**
     * Unfiltered source that AdapterSearchFilter scans; the search never writes into it.
     */
    public ArrayList<MusicItem> allItems;

    public ArrayList<MusicItem> pinnedItems;

    public RadioListAdapter(Context context, ArrayList<MusicItem> filteredItems, ArrayList<MusicItem> allItems, ArrayList<MusicItem> pinnedItems) {
        this.context = context;
        this.filteredItems = filteredItems;
        this.allItems = allItems;
        this.pinnedItems = pinnedItems;
    }

    /**
     * Builds a playlist of the currently visible items whose category (artist) equals catName, in list
     * order.
     */
    public static Playlist filterByCategory(RadioListAdapter adapter, String catName) {
        ArrayList<MusicItem> filteredList = new ArrayList<>();
        for (MusicItem item : adapter.filteredItems) {
            if (item.artist.equals(catName)) {
                filteredList.add(item);
            }
        }
        return new Playlist("", filteredList, true, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        // View type 0 is a station tile, 1 a section header, and anything else an ad row; these
        // must match the codes returned by getItemViewType().
        if (viewType == 0) {
            view = inflater.inflate(R.layout.row_grid, parent, false);
            return new GridViewHolder(view);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.row_section, parent, false);
            return new SectionViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.row_admob, parent, false);
            return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // getItemViewType(position) is recomputed for each branch; at most one branch runs because the codes are
        // distinct.
        if (getItemViewType(position) == 0) {
            GridViewHolder holder = (GridViewHolder) viewHolder;
            // The item's fields are copied into the holder because the click listener is created
            // once per holder and must read whichever row is bound to it at click time.
            holder.musicId = filteredItems.get(position).musicId;
            holder.title = filteredItems.get(position).title;
            holder.iconUri = filteredItems.get(position).iconUri;
            holder.uri = filteredItems.get(position).uri;
            holder.album = filteredItems.get(position).album;
            holder.category = filteredItems.get(position).artist;

            holder.titleView.setText(holder.title);

            // Glide's cross-fade builder takes a duration in milliseconds, so this gives a 300 ms
            // fade; with cross-fade enabled the placeholder fades out while the loaded thumbnail
            // fades in.
            int THUMBNAIL_SIZE = 300;
            DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder(THUMBNAIL_SIZE).setCrossFadeEnabled(true).build();
            Glide.with(context).load(holder.iconUri).transition(DrawableTransitionOptions.withCrossFade(options)).into(holder.thumbnailView);

            // Each key holds the musicId of a hidden section header; SectionToggleListener writes
            // them.
            SharedPreferences prefs = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
            String hindu = prefs.getString("Hindu_showhide", "");
            String christian = prefs.getString("Christian_showhide", "");
            String muslim = prefs.getString("Muslim_showhide", "");

            // A tile is hidden when its category equals any stored section id; for example, if
            // "Christian_showhide" holds "7", every tile whose artist is "7" collapses after the
            // next bind.
            if (holder.category.equals(hindu)) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else if (holder.category.equals(christian)) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else if (holder.category.equals(muslim)) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else {
                // Full-size layout params are set again because holders are recycled and may still
                // carry the 0×0 params from a row that was hidden before.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
        }

        if (getItemViewType(position) == 1) {
            final SectionViewHolder holder = (SectionViewHolder) viewHolder;
            MusicItem section = filteredItems.get(position);

            holder.sectionTitle.setText(section.title);
            // The editor and the three values read below are handed to the toggle listener, which
            // decides from them whether a click hides or shows the section.
            final SharedPreferences.Editor editor = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
            SharedPreferences prefs = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
            boolean isNightMode = prefs.getBoolean("DarkMode", false);
            if (isNightMode) {
                holder.sectionTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.sectionBar.setBackgroundColor(ContextCompat.getColor(context, R.color.black3));
            } else {
                holder.sectionBar.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.sectionTitle.setTextColor(ContextCompat.getColor(context, R.color.black3));
            }

            // These values are frozen into the listener at bind time; they are refreshed only
            // because the listener calls notifyDataSetChanged, which rebinds this header and
            // builds a new listener.
            final String hindu = prefs.getString("Hindu_showhide", "");
            final String christian = prefs.getString("Christian_showhide", "");
            final String muslim = prefs.getString("Muslim_showhide", "");

            // The header is matched by its musicId, the same value tiles compare with their
            // category, so the icon shows hidden when any of the three keys holds this header's
            // id.
            if (hindu.equals(section.musicId)) {
                holder.toggleButton.setBackgroundResource(R.drawable.ic_section_hidden);
            } else if (christian.equals(section.musicId)) {
                holder.toggleButton.setBackgroundResource(R.drawable.ic_section_hidden);
            } else if (muslim.equals(section.musicId)) {
                holder.toggleButton.setBackgroundResource(R.drawable.ic_section_hidden);
            } else {
                holder.toggleButton.setBackgroundResource(R.drawable.ic_section_shown);
            }

            // Show/hide toggle for this section
            holder.toggleButton.setOnClickListener(new SectionToggleListener(holder, section, hindu, editor, christian, muslim));
        }

        // A new ad request is made on every bind, including the rebinds caused by
        // notifyDataSetChanged after a search or a section toggle.
        if (getItemViewType(position) == 2) {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);
        }


    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Cancels any running view animation so a row leaving the screen does not keep animating
        // while it waits to be recycled.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type is chosen by substring of field album: "url" or "hd" gives a tile, "section" a header,
        // and anything else an ad. A value holding both "url" and "section" becomes a tile.
        if (filteredItems.get(position).album.contains("url")) {
            return 0;
        } else if (filteredItems.get(position).album.contains("hd")) {
            return 0;
        } else if (filteredItems.get(position).album.contains("section")) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Holder for station tiles; its theme colours come from DarkMode once, when the holder is
     * created, so a theme change reaches only holders created afterwards.
     */
    public final class GridViewHolder extends RecyclerView.ViewHolder {
        public String musicId;
        public String title;
        public String iconUri;
        public String uri;
        public String album;
        public String category;
        public TextView titleView;
        public ImageView thumbnailView;
        public CardView cardView;

        public GridViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.imagetitle);
            thumbnailView = itemView.findViewById(R.id.img_thumbnail);
            cardView = itemView.findViewById(R.id.cardview);

            SharedPreferences sharedPreferences = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
            boolean isNightMode = sharedPreferences.getBoolean("DarkMode", false);
            if (isNightMode) {
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.black4));
                titleView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            } else {
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's position is the fallback index and also the index used into
                    // filteredItems.
                    int pos = getBindingAdapterPosition();
                    SharedPreferences prefs = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
                    String cat_id = prefs.getString("cat_id", "0");
                    Boolean isfirsttime = prefs.getBoolean("isfirsttime", false);
                    // Finds the clicked item's index inside its category playlist by matching uri.
                    // Example: with filteredItems [header, A(cat 5), B(cat 7), C(cat 5)], clicking
                    // C at position 3 builds [A, C] and matches at i = 1, so pos becomes 1; if no
                    // uri matches, pos stays the adapter position.
                    for (int i = 0; i < filterByCategory(RadioListAdapter.this, category).size(); i++) {
                        if ((filteredItems.get(getBindingAdapterPosition()).uri).equals(filterByCategory(RadioListAdapter.this, category).getTrack(i).uri)) {
                            pos = i;
                            break;
                        }
                    }
                    // A new playlist is set on a first visit or when the category differs from the
                    // stored cat_id; otherwise the existing playlist is kept and only stopped and
                    // played again at pos.
                    if (cat_id != null) {
                        if (isfirsttime) {
                            // IF coming to this activity for the first time
                            MainActivity.playerClient.setPlaylist(filterByCategory(RadioListAdapter.this, category), pos, true);
                        } else if (!cat_id.equals(category)) {
                            // IF the category has been changed
                            MainActivity.playerClient.setPlaylist(filterByCategory(RadioListAdapter.this, category), pos, true);
                        } else {
                            // SAME category has been clicked
                            MainActivity.playerClient.stop();
                            MainActivity.playerClient.playPause(pos);
                        }
                    }
                    Intent intent = new Intent(context, FmRadioPlayer_Activity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
                    // Storing cat_id here is what makes the next click in the same category take
                    // the replay branch; the item's fields are stored too, with artist saved as
                    // the category.
                    SharedPreferences.Editor editor = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).edit();
                    editor.putString("cat_id", category);
                    editor.putString("musicId", musicId);
                    editor.putString("title", title);
                    editor.putString("artist", category);
                    editor.putString("album", album);
                    editor.putString("uri", uri);
                    editor.putString("iconUri", iconUri);
                    editor.apply();
                }
            });
        }
    }

    /**
     * Holder for section header rows; its toggle listener is attached in onBindViewHolder, not
     * here, because it needs the bound section and current preference values.
     */
    public final class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionTitle;
        public ImageButton toggleButton;
        public RelativeLayout sectionBar;
        // Owning adapter, refreshed by SectionToggleListener
        final RadioListAdapter adapter = RadioListAdapter.this;

        public SectionViewHolder(View view) {
            super(view);
            sectionTitle = view.findViewById(R.id.sectiontitle);
            toggleButton = view.findViewById(R.id.showhide);
            sectionBar = view.findViewById(R.id.sectionbar);

        }
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public AdView adView;

        public AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.adView);

            // Background colour is chosen from DarkMode once, when the holder is created.
            SharedPreferences sharedPreferences = context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
            boolean isNightMode = sharedPreferences.getBoolean("DarkMode", false);
            if (isNightMode) {
                adView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            } else {
                adView.setBackgroundColor(ContextCompat.getColor(context, R.color.owhite));
            }
        }
    }
}
