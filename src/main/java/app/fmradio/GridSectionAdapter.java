package app.fmradio;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class GridSectionAdapter extends rb.a_2<GridSectionAdapter.HeaderViewHolder, GridSectionAdapter.FooterViewHolder> {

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

    /**
     * Sections are added in a fixed order: header (index 0), wrapped adapter (1), footer (2).
     * HeaderSpanSizeLookup relies on index 1 being the wrapped adapter.
     */
    public GridSectionAdapter(RecyclerView.Adapter adapter) {
        if (this.h != null) {
            throw new IllegalStateException("setAdapter() can call only once");
        }
        this.h = adapter;
        this.g = new rb.a_2.b_2(this);
        this.i = new rb.a_2.a_3(this);
        // All three sections and this adapter take the stable-id setting of the wrapped adapter,
        // so ids stay consistent across the combined list.
        boolean hasStableIds = adapter.b;
        this.g.H(hasStableIds);
        this.i.H(hasStableIds);
        H(hasStableIds);
        J(this.g);
        J(this.h);
        J(this.i);
    }
    @Override
    public final void x(RecyclerView recyclerView) {
        // Passes the attach call on to every section adapter before the layout manager's lookup is
        // replaced.
        ArrayList adapters = this.d.d;
        int index = 0;
        while (index < adapters.size()) {
            ((RecyclerView.Adapter) adapters.get(index)).x(recyclerView);
            index++;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.M;
            int spanCount = gridLayoutManager.H;
            // Wraps the existing lookup rather than replacing it. Header and footer rows span the
            // full width, while the wrapped adapter's rows keep their original spans.
            gridLayoutManager.M = new HeaderSpanSizeLookup(this, spanSizeLookup, spanCount);
        }
    }
}
