/*
 * Gives grid span sizes for a GridSectionAdapter: rows of the wrapped adapter keep the span chosen
 * by the previous lookup, and every other row spans all columns.
 */
package app.fmradio;

import androidx.recyclerview.widget.GridLayoutManager;

import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final GridSectionAdapter adapter;
    public final GridLayoutManager.SpanSizeLookup delegate;
    public final int spanCount;

    public HeaderSpanSizeLookup(GridSectionAdapter gridSectionAdapter, GridLayoutManager.SpanSizeLookup lookup, int count) {
        super();
        this.adapter = gridSectionAdapter;
        this.delegate = lookup;
        this.spanCount = count;
    }

    // Rows of the wrapped adapter (index 1) keep its span size; the others fill the whole row.
    @Override
    public final int getSpanSize(int position) {
        long packedPosition = this.adapter.getSegmentedPosition(position);
        int localPosition = ComposedAdapter.extractSegmentOffsetPart(packedPosition);
        // The packed position holds the segment in the high 32 bits; position 5 packed as (1 <<
        // 32) | 5 yields segment 1, so the delegate answers for local position 5.
        return (int) (packedPosition >>> 32) == 1 ? this.delegate.getSpanSize(localPosition) : this.spanCount;
    }
}
