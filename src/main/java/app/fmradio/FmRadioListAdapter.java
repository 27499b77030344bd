/*
 * Feeds a RecyclerView grid of song cards plus advertisement rows, and turns a tap on a card into
 * a playback command. Each position whose list entry is non-null binds a song card; null entries
 * and the one extra position after the list bind an ad banner. The card's holder copies the song's
 * fields when bound, so its click handler can save them to the FmRadio2 preferences. The handler
 * then either toggles the shared player or loads a new playlist built from the queue, and opens
 * the player screen. Search state and the last category come from those same preferences.
 */
package app.fmradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.Objects;

import playlist.Playlist;
import snow.player.audio.MusicItem;

public final class FmRadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Unfiltered list, used while searching to turn a filtered position back into a full-list
     * index by matching uri.
     */
    public ArrayList<MusicItem> fullList;
    /**
     * Rows currently displayed; positions index into this list, and null entries show as ads.
     */
    public ArrayList<MusicItem> items;
    public Context context;
    /**
     * Copied into each new playlist by createPlaylist; the index sent with that playlist must
     * point at the right song in this list.
     */
    public ArrayList<MusicItem> queue;

    /**
     * Builds a playlist holding a copy of every queue entry in queue order.
     */
    public static Playlist createPlaylist(FmRadioListAdapter adapter) {
        Objects.requireNonNull(adapter);
        ArrayList<MusicItem> playList = new ArrayList<>();
        Objects.requireNonNull(adapter.queue);
        playList.addAll(adapter.queue);
        return new Playlist("", playList, true, null);
    }

    public FmRadioListAdapter(Context context, ArrayList<MusicItem> items, ArrayList<MusicItem> fullList,
                              ArrayList<MusicItem> queue) {
        this.context = context;
        this.items = items;
        this.fullList = fullList;
        this.queue = queue;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // viewType 0 inflates a song card and any other type inflates an ad row; the types come
        // from getItemViewType.
        return viewType == 0 ? new FmRadioItemHolder(inflater.inflate(R.layout.row_grid, parent, false)) : new AdViewHolder(
                inflater.inflate(R.layout.row_admob, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            FmRadioItemHolder holder = (FmRadioItemHolder) viewHolder;
            MusicItem item = this.items.get(position);
            // Copies the item's fields into the holder because the click listener is built once
            // per holder and must act on the song bound last, not the one the holder was created
            // for.
            holder.musicId = item.musicId;
            holder.title = item.title;
            holder.iconUri = item.iconUri;
            holder.uri = item.uri;
            holder.album = item.album;
            holder.artist = item.artist;
            holder.titleView.setText(item.title);
            // A 300 ms cross-fade with cross-fading enabled, so the new thumbnail fades in over
            // whatever the recycled view showed before.
            DrawableCrossFadeFactory requestOptions = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            Glide.with(this.context).load(holder.iconUri).transition(DrawableTransitionOptions.withCrossFade(requestOptions))
                    .into(holder.thumbnailView);
        }
        if (getItemViewType(position) == 1) {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            // A fresh ad request is built on every bind, so scrolling an ad row back into view
            // loads a new ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        // Stops any running animation so a recycled view does not carry it into its next binding.
        viewHolder.itemView.clearAnimation();
    }

    @Override
    public final int getItemCount() {
        // One more than the list size, because the last position is always an ad row. Example: 5
        // songs give a count of 6, and position 5 is the ad.
        return this.items.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns 0 for a real song and 1 otherwise. The bounds check keeps the extra last
        // position from reaching items.get, which would throw.
        return position < this.items.size() && this.items.get(position) != null ? 0 : 1;
    }


    /**
     * Holds one song card's views plus a copy of the bound song's fields, which the click listener
     * reads and saves.
     */
    public final class FmRadioItemHolder extends RecyclerView.ViewHolder {
        public String album;
        public CardView cardView;
        public String artist;
        public String iconUri;
        public String musicId;
        public ImageView thumbnailView;
        public String title;
        public TextView titleView;
        public String uri;
        public View divider;

        public FmRadioItemHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.imagetitle);
            this.thumbnailView = view.findViewById(R.id.img_thumbnail);
            this.cardView = view.findViewById(R.id.cardview);
            this.divider = view.findViewById(R.id.line);
            // The theme is chosen once, when the holder is created, from the DarkMode preference;
            // holders already created keep their colors if the preference changes later.
            if (FmRadioListAdapter.this.context.getSharedPreferences(
                    "FmRadio2", Context.MODE_PRIVATE).getBoolean("DarkMode", false)) {
                this.cardView.setCardBackgroundColor(ContextCompat.getColor(FmRadioListAdapter.this.context, R.color.black));
                this.titleView.setTextColor(ContextCompat.getColor(FmRadioListAdapter.this.context, R.color.owhite));
                divider.setBackgroundColor(ContextCompat.getColor(FmRadioListAdapter.this.context, R.color.black4));
            } else {
                this.cardView.setCardBackgroundColor(ContextCompat.getColor(FmRadioListAdapter.this.context, R.color.white));
                this.titleView.setTextColor(ContextCompat.getColor(FmRadioListAdapter.this.context, R.color.black));
                divider.setBackgroundColor(ContextCompat.getColor(FmRadioListAdapter.this.context, R.color.owhite));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Starts from the position in the displayed list, which matches the full-list
                    // position unless a search is active.
                    int index = FmRadioItemHolder.this.getBindingAdapterPosition();

                    SharedPreferences preferences = FmRadioListAdapter.this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
                    boolean isSearching = preferences.getBoolean("issearching", false);
                    String categoryId = preferences.getString("cat_id", "0");
                    boolean isFirstTime = preferences.getBoolean("isfirsttime", false);

                    if (isSearching) {
                        Log.e("FmRadioList_ListAdapter", "onClick: " + isSearching);
                        // Map the clicked song to its position in fullList
                        for (int i = 0; i < fullList.size(); i++) {
                            // Matching is by the uri field; if no entry in fullList matches, index
                            // stays the filtered position.
                            if (items.get(getBindingAdapterPosition()).uri.equals(fullList.get(i).uri)) {
                                index = i;
                                break;
                            }
                        }
                    }

                    // Same category as the last tap and not the first run: the current playlist is
                    // kept and toggled at index, stopping first if the tapped song is the one
                    // playing. Otherwise a fresh playlist is built from queue and started at
                    // index.
                    if (categoryId != null) {
                        if (!isFirstTime && categoryId.equals(FmRadioItemHolder.this.artist)) {
                            MusicItem currentItem = MainActivity.playerClient.getPlayingMusicItem();
                            // Throws NullPointerException when the player has no current item, so
                            // this branch relies on something having been played before.
                            Objects.requireNonNull(currentItem);
                            if (currentItem.uri.equals(FmRadioItemHolder.this.uri)) {
                                MainActivity.playerClient.stop();
                            }
                            MainActivity.playerClient.playPause(index);
                        } else {
                            MainActivity.playerClient.setPlaylist(
                                    FmRadioListAdapter.createPlaylist(FmRadioListAdapter.this), index, true);
                        }
                    }

                    // Save to Shared Preferences
                    SharedPreferences.Editor editor = FmRadioListAdapter.this.context
                            .getSharedPreferences("FmRadio2", Context.MODE_PRIVATE)
                            .edit();

                    // cat_id is set to this song's artist, so a later tap on a song with the same
                    // artist takes the playPause branch above.
                    editor.putString("cat_id", FmRadioItemHolder.this.artist);
                    editor.putString("musicId", FmRadioItemHolder.this.musicId);
                    editor.putString("title", FmRadioItemHolder.this.title);
                    editor.putString("artist", FmRadioItemHolder.this.artist);
                    editor.putString("album", FmRadioItemHolder.this.album);
                    editor.putString("uri", FmRadioItemHolder.this.uri);
                    editor.putString("iconUri", FmRadioItemHolder.this.iconUri);
                    editor.apply();

                    // Start player activity
                    FmRadioListAdapter.this.context.startActivity(
                            new Intent(FmRadioListAdapter.this.context, FmRadioPlayer_Activity.class));
                    ((Activity) FmRadioListAdapter.this.context)
                            .overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
                }
            });
        }


    }

    /**
     * Holds the banner view of an ad row and paints its background from the DarkMode preference
     * when the holder is created.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public AdView adView;

        public AdViewHolder(View view) {
            super(view);
            this.adView = view.findViewById(R.id.adView);
            if (FmRadioListAdapter.this.context.getSharedPreferences(
                    "FmRadio2", Context.MODE_PRIVATE).getBoolean("DarkMode", false)) {
                this.adView.setBackgroundColor(ContextCompat.getColor(FmRadioListAdapter.this.context, R.color.black));
            } else {
                this.adView.setBackgroundColor(ContextCompat.getColor(FmRadioListAdapter.this.context, R.color.owhite));
            }
        }
    }
}
