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

/**
 * Backs a grid of radio items followed by one trailing ad slot; items, fullList and queue may be
 * the same list instance, as the fragment passes one list for all three.
 */
public final class FmRadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MusicItem> fullList;
    public ArrayList<MusicItem> items;
    public Context context;
    public ArrayList<MusicItem> queue;

    /**
     * Builds a playlist holding every queue entry in queue order; the removeAll on a fresh empty
     * list changes nothing, so the result is just a copy of queue.
     */
    public static Playlist createPlaylist(FmRadioListAdapter fmRadioListAdapter) {
        Objects.requireNonNull(fmRadioListAdapter);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = fmRadioListAdapter.queue;
        Objects.requireNonNull(arrayList2);
        arrayList.removeAll(arrayList2);
        ArrayList arrayList3 = fmRadioListAdapter.queue;
        Objects.requireNonNull(arrayList3);
        arrayList.addAll(arrayList3);
        return new Playlist("", arrayList, true, null);
    }

    public FmRadioListAdapter(Context context, ArrayList<MusicItem> arrayList, ArrayList<MusicItem> arrayList2,
                              ArrayList<MusicItem> arrayList3) {
        this.context = context;
        this.items = arrayList;
        this.fullList = arrayList2;
        this.queue = arrayList3;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(this.context);
        // View type 0 is a radio row and anything else gets the ad layout, matching
        // getItemViewType.
        return i == 0 ? new FmRadioItemHolder(from.inflate(R.layout.row_grid, viewGroup, false)) : new AdViewHolder(
                from.inflate(R.layout.row_admob, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Both checks call getItemViewType, so a position is bound either as a row or as the ad,
        // never both.
        if (getItemViewType(i) == 0) {
            FmRadioItemHolder dynamicitemHolder = (FmRadioItemHolder) viewHolder;
            MusicItem custom_item = this.items.get(i);
            dynamicitemHolder.musicId = custom_item.musicId;
            String str = custom_item.title;
            dynamicitemHolder.title = str;
            dynamicitemHolder.iconUri = custom_item.iconUri;
            dynamicitemHolder.uri = custom_item.uri;
            dynamicitemHolder.album = custom_item.album;
            dynamicitemHolder.artist = custom_item.artist;
            dynamicitemHolder.titleView.setText(str);
            // The 300 and true go straight into the image request options for the thumbnail load.
            DrawableCrossFadeFactory requestOptions = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            Glide.with(this.context).load(dynamicitemHolder.iconUri).transition(DrawableTransitionOptions.withCrossFade(requestOptions))
                    .into(dynamicitemHolder.thumbnailView);
        }
        if (getItemViewType(i) == 1) {
            AdViewHolder adViewHolder2 = (AdViewHolder) viewHolder;
            AdRequest.Builder builder2 = new AdRequest.Builder();
            AdRequest build2 = builder2.build();
            adViewHolder2.adView.loadAd(build2);
        }
    }

    /**
     * Clearing the animation when a holder is recycled stops a running animation carrying over
     * into the next row that reuses this view.
     */
    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.clearAnimation();
    }

    @Override
    public final int getItemCount() {
        // One extra position beyond the items is always reserved for the ad, so an empty list
        // still shows one ad cell.
        return this.items.size() + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        // Positions past the end and null entries both map to the ad type 1; only a non-null item
        // inside the list is type 0.
        return i < this.items.size() && this.items.get(i) != null ? 0 : 1;
    }


    /**
     * Caches the bound item's fields so the click handler can use them without looking the item up
     * again.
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
            this.titleView = (TextView) view.findViewById(R.id.imagetitle);
            this.thumbnailView = (ImageView) view.findViewById(R.id.img_thumbnail);
            this.cardView = (CardView) view.findViewById(R.id.cardview);
            this.divider = (View) view.findViewById(R.id.line);
            // Colours are fixed when the holder is created, so a dark mode change only shows on
            // holders inflated afterwards.
            if (((SharedPreferences) FmRadioListAdapter.this.context.getSharedPreferences(
                    "FmRadio2", 0)).getBoolean("DarkMode", false)) {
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
                    // Starts as the adapter position in the shown (possibly filtered) list; the
                    // search branch below remaps it.
                    int index = FmRadioItemHolder.this.getBindingAdapterPosition();

                    SharedPreferences preferences = FmRadioListAdapter.this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
                    boolean issearching = preferences.getBoolean("issearching", false);
                    String categoryId = preferences.getString("cat_id", "0");
                    boolean isFirstTime = preferences.getBoolean("isfirsttime", false);

                    if (issearching) {
                        Log.e("FmRadioList_ListAdapter", "onClick: " + issearching);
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

                    if (categoryId != null) {
                        // Same category and not first run means the playlist is already loaded, so
                        // the index is only passed to playPause instead of rebuilding the
                        // playlist.
                        if (!isFirstTime && categoryId.equals(FmRadioItemHolder.this.artist)) {
                            MusicItem currentItem = MainActivity.playerClient.getPlayingMusicItem();
                            Objects.requireNonNull(currentItem);
                            // Stops first when the tapped item is the one already loaded, before
                            // playPause is called.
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

                    // The artist value is stored as cat_id, which the check above compares against
                    // on the next tap.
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
     * Holds the trailing ad slot and loads an ad each time it is bound.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public AdView adView;

        public AdViewHolder(View view) {
            super(view);
            this.adView = (AdView) view.findViewById(R.id.adView);
            if (((SharedPreferences) FmRadioListAdapter.this.context.getSharedPreferences(
                    "FmRadio2", 0)).getBoolean("DarkMode", false)) {
                this.adView.setBackgroundColor(ContextCompat.getColor(FmRadioListAdapter.this.context, R.color.black));
            } else {
                this.adView.setBackgroundColor(ContextCompat.getColor(FmRadioListAdapter.this.context, R.color.owhite));
            }
        }
    }
}
