/*
 * Logs every slide offset and state change of the sliding player panel under the MainActivity tag;
 * it changes no state.
 */
package com.dravedex.malayalamfmsongs;

import android.util.Log;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class PanelSlideLogger implements SlidingUpPanelLayout.PanelSlideListener {

    @Override
    public final void onPanelSlide(View panel, float slideOffset) {
        Log.i("MainActivity", "onPanelSlide, offset " + slideOffset);
    }

    @Override
    public final void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        Log.i("MainActivity", "onPanelStateChanged " + newState);
    }
}
