/*
 * Wraps another RecyclerView adapter in the library's header/footer adapter with no header or
 * footer items, so the wrapped rows appear unchanged. Its real work happens on attach: when the
 * RecyclerView uses a GridLayoutManager, the manager's span lookup is swapped for a
 * HeaderSpanSizeLookup. That lookup asks this adapter which segment a position falls in and defers
 * to the previous lookup for wrapped rows.
 */
package app.fmradio;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter;

public final class GridSectionAdapter extends AbstractHeaderFooterWrapperAdapter<GridSectionAdapter.HeaderViewHolder, GridSectionAdapter.FooterViewHolder> {

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public GridSectionAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            // The span count and the previous lookup are captured now, so a later change to the
            // grid's span count is not seen by the new lookup; any other layout manager keeps its
            // own lookup.
            gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, spanSizeLookup, spanCount));
        }
    }

    // No header or footer rows: the click handlers index their lists by the root position.
    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    public int getFooterItemCount() {
        return 0;
    }

    @Override
    public HeaderViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        // A bare empty View serves as the holder, and the bind methods below do nothing with it.
        return new HeaderViewHolder(new View(parent.getContext()));
    }

    @Override
    public FooterViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        return new FooterViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindHeaderItemViewHolder(HeaderViewHolder holder, int localPosition) {
    }

    @Override
    public void onBindFooterItemViewHolder(FooterViewHolder holder, int localPosition) {
    }
}
