/*
 * Shows favourite songs as draggable grid cards, saves a new order to the FmRadio2 table after a
 * drag, and starts playback when a card is clicked. The adapter reads rows from displayList,
 * applies moves to allSongs and writes orders from favourites. FavoriteFragment passes the same
 * list for all three, so a move is seen by every one of them. Each holder copies its song's fields
 * when it is bound. Its click handler combines them with the FmRadio2 preferences issearching,
 * cat_id and isfirsttime to either toggle the current playlist or build a new one with
 * buildPlaylist, then opens the player screen.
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
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import com.dravedex.malayalamfmsongs.FmRadioPlayer_Activity;
import com.dravedex.malayalamfmsongs.MainActivity;
import com.dravedex.malayalamfmsongs.R;

import java.util.ArrayList;
import java.util.Objects;

import database.DatabaseHelper;
import snow.player.audio.MusicItem;
import playlist.Playlist;

public final class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DraggableItemAdapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Rows that are bound and counted; the serialNumber of each row is its stable id.
     */
    public ArrayList<MusicItem> displayList;
    /**
     * Target of drag moves; while searching, the click handler also uses it to map a filtered row
     * back to its unfiltered index.
     */
    public ArrayList<MusicItem> allSongs;
    /**
     * Source of the orders written after a move and of the playlist built on click.
     */
    public ArrayList<MusicItem> favourites;
    public DatabaseHelper database;

    public FavoriteAdapter(Context context, ArrayList<MusicItem> displayList, ArrayList<MusicItem> allSongs, ArrayList<MusicItem> favourites) {
        this.context = context;
        this.displayList = displayList;
        this.allSongs = allSongs;
        this.favourites = favourites;
        // setupRecyclerView refuses this adapter unless it has stable ids, and throws "does not
        // support stable IDs" otherwise.
        setHasStableIds(true);
        this.database = new DatabaseHelper(context);
    }


    @Override
    public final boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        // Any row can start a drag from any touch point; the fragment's drag manager decides that
        // a long press begins it.
        return true;
    }

    @Override
    public final void onItemDragStarted(int position) {
        // Redraws every row so that all of them reflect the drag state; the same happens when the
        // drag finishes.
        notifyDataSetChanged();
    }

    @Override
    public final void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    @Override
    public final ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        // A null range puts no limit on where an item may be dragged, and onCheckCanDrop accepts
        // every drop.
        return null;
    }

    @Override
    public final boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the serialNumber that loadFromDatabase reads from the slno column, clamped to
        // zero or more, so two rows with the same slno, or two negative values, share one id.
        return this.displayList.get(position).serialNumber;
    }

    @Override
    public final void onMoveItem(int fromPosition, int toPosition) {
        SharedPreferences sharedPref = this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Marks that the order has changed, so the next card click takes the setPlaylist branch
        // and builds a playlist in the new order instead of toggling the old one.
        editor.putBoolean("isfirsttime", true);
        editor.apply();
        Log.e("FavoriteList_List", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");
        // Remove then insert: with [A,B,C,D], moving 0 to 2 first gives [B,C,D], then [B,C,A,D].
        MusicItem removedItem = this.allSongs.remove(fromPosition);
        this.allSongs.add(toPosition, removedItem);
        // store the current position of every favourite as its order
        for (int i = 0; i < this.favourites.size(); i++) {
            // Every favourite row is rewritten, not only the moved one, because a move shifts all
            // positions between the two indexes. With favourites [B,C,A,D], the rows get orders 0,
            // 1, 2 and 3, which is the sequence loadFromDatabase reads back. The title, uri and
            // iconUri columns are written with their current values, and rows are matched by
            // musicId.
            String sql = "UPDATE FmRadio2 SET title = '" + escapeSql(this.favourites.get(i).title) + "',orders = '" + i +
                    "',uri = '" + escapeSql(this.favourites.get(i).uri) +
                    "',iconUri = '" + escapeSql(this.favourites.get(i).iconUri) +
                    "' WHERE musicId = '" + escapeSql(this.favourites.get(i).musicId) + "'";
            this.database.execute(sql);
        }
    }

    // doubles single quotes so a value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // For example, Rock 'n' Roll becomes Rock ''n'' Roll; a null stays null and, once
        // concatenated, appears as the four letters null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public final  void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stops any running animation on the view before the view is reused for another row.
        holder.itemView.clearAnimation();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FavoriteViewHolder instances.
        FavoriteViewHolder viewHolder = (FavoriteViewHolder) holder;
        MusicItem item = displayList.get(position);

        // The song's fields are copied into the holder so the click handler reads the song bound
        // at this position even after a filter replaces displayList.
        viewHolder.musicId = item.musicId;
        viewHolder.title = item.title;

        viewHolder.iconUri = item.iconUri;
        viewHolder.uri = item.uri;
        viewHolder.album = item.album;
        viewHolder.artist = item.artist;

        viewHolder.titleView.setText(item.title);

        // Uses a 300 ms cross-fade so a recycled card's old thumbnail blends into the new one;
        // getAdapter().context is this adapter's context.
        DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        Glide.with(viewHolder.getAdapter().context).load(viewHolder.iconUri).transition(DrawableTransitionOptions.withCrossFade(options)).into(viewHolder.thumbnailView);
    }

    @Override
    public final int getItemCount() {
        return this.displayList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = inflater.inflate(R.layout.row_grid, parent, false);
        return new FavoriteViewHolder(itemView);
    }

    public final class FavoriteViewHolder extends AbstractDraggableItemViewHolder {
        public TextView titleView;
        public ImageView thumbnailView;
        public View divider;
        public CardView cardView;
        public String musicId;
        public String title;
        public String iconUri;
        public String uri;
        public String album;
        public String artist;

        public FavoriteViewHolder(View view) {
            super(view);
            this.titleView =  view.findViewById(R.id.imagetitle);
            this.thumbnailView =  view.findViewById(R.id.img_thumbnail);
            this.cardView =  view.findViewById(R.id.cardview);
            this.divider =  view.findViewById(R.id.line);
            // Colours are picked once, when the holder is created, so only holders created after a
            // DarkMode change get the new colours.
            boolean isDarkMode = FavoriteAdapter.this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE).getBoolean("DarkMode", false);
            if (isDarkMode) {
                this.cardView.setCardBackgroundColor(ContextCompat.getColor(FavoriteAdapter.this.context, R.color.black));
                this.titleView.setTextColor(ContextCompat.getColor(FavoriteAdapter.this.context, R.color.owhite));
                this.divider.setBackgroundColor(ContextCompat.getColor(FavoriteAdapter.this.context, R.color.black4));
            } else {
                this.cardView.setCardBackgroundColor(ContextCompat.getColor(FavoriteAdapter.this.context, R.color.white));
                this.titleView.setTextColor(ContextCompat.getColor(FavoriteAdapter.this.context, R.color.black));
                this.divider.setBackgroundColor(ContextCompat.getColor(FavoriteAdapter.this.context, R.color.owhite));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    int clickPosition = getBindingAdapterPosition();

                    SharedPreferences sharedPref = FavoriteAdapter.this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
                    boolean isSearching = sharedPref.getBoolean("issearching", false);
                    String categoryId = sharedPref.getString("cat_id", "0");
                    boolean isFirstTime = sharedPref.getBoolean("isfirsttime", false);
                    // While searching, positions refer to the filtered list. If filtered row 0 has
                    // the same uri as allSongs index 5, clickPosition becomes 5; with no uri
                    // match, it keeps the filtered position.
                    if(isSearching){
                        Log.e("FavoriteList_List", "onClick: "+isSearching);
                        // find the clicked item's position in the unfiltered list
                        for(int j =0;j<allSongs.size();j++){
                            if(getAdapter().displayList.get(getBindingAdapterPosition()).uri.equals(allSongs.get(j).uri)){
                                clickPosition=j;break;
                            }
                        }
                    }

                    if (categoryId != null) {
                        // A click on a song whose artist equals the saved cat_id, with no drag
                        // since then, reuses the playlist already set. Any other click, or any
                        // click after a drag, builds a new playlist.
                        if (!isFirstTime && categoryId.equals(artist)) {
                            MusicItem current = MainActivity.playerClient.getPlayingMusicItem();

                            // If the clicked song is the one already playing, it is stopped first,
                            // so playPause then restarts it rather than pausing it.
                            if (current.uri.equals(uri)) {
                                MainActivity.playerClient.stop();
                            }
                            MainActivity.playerClient.playPause(clickPosition);
                        } else {
                            // Plays the favourites in their current order, starting at
                            // clickPosition.
                            MainActivity.playerClient.setPlaylist(FavoriteAdapter.buildPlaylist(FavoriteAdapter.this), clickPosition, true);
                        }
                    }

                    SharedPreferences sharedPreferences = FavoriteAdapter.this.context.getSharedPreferences("FmRadio2", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Saving the artist as cat_id is what lets the next click on the same artist
                    // take the toggle branch above.
                    editor.putString("cat_id", artist);
                    editor.putString("musicId", musicId);
                    editor.putString("title", title);
                    editor.putString("artist", artist);
                    editor.putString("album", album);
                    editor.putString("uri", uri);
                    editor.putString("iconUri", iconUri);
                    editor.apply();

                    Intent intent = new Intent(FavoriteAdapter.this.context, FmRadioPlayer_Activity.class);
                    FavoriteAdapter.this.context.startActivity(intent);
                    // The context must be an Activity; any other context makes this cast throw
                    // ClassCastException.
                    Activity contextActivity = (Activity) FavoriteAdapter.this.context;
                    contextActivity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
                }
            });
        }

        final FavoriteAdapter getAdapter() {
            return FavoriteAdapter.this;
        }
    }

    /**
     * Builds a playlist from a new list that holds the favourites in their current order.
     */
    public static Playlist buildPlaylist(FavoriteAdapter adapter) {
        ArrayList<MusicItem> newList = new ArrayList<>();
        // A null favourites list throws NullPointerException here, before a playlist is built.
        Objects.requireNonNull(adapter.favourites);
        // The playlist gets its own list, so later moves in favourites do not reorder that list.
        newList.addAll(adapter.favourites);
        return new Playlist("", newList, true, null);
    }
}
