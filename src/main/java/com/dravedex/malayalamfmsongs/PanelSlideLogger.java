package com.dravedex.malayalamfmsongs;

import android.util.Log;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Only logs the panel's movement and state changes. It has no effect on behaviour.
 */
public final class PanelSlideLogger implements SlidingUpPanelLayout.PanelSlideListener {

    @Override
    public final void onPanelSlide(float slideOffset) {
        Log.i("MainActivity", "onPanelSlide, offset " + slideOffset);
    }

    @Override
    public final void onPanelStateChanged(SlidingUpPanelLayout.PanelState newState) {
        Log.i("MainActivity", "onPanelStateChanged " + newState);
    }
}
