/*
 * Declares the typed view holder for the equalizer screen: final fields expose the switch, the
 * preset spinner, the band views and the two rotary controls, and mEqualizerViewModel holds the
 * bound model. Every static inflate and bind method ends in ViewDataBinding.inflateInternal or the
 * library's bind with the equalizer layout id. They use the default binding component unless one
 * is passed in. ActivityEqualizerBindingImpl supplies the abstract setter, which pushes the
 * model's state into these views.
 */
package snow.player.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sdsmdg.harjot.crollerTest.Croller;

import snow.player.ui.widget.BandChartView;
import snow.player.ui.widget.EqualizerBandView;

import snow.player.ui.equalizer.EqualizerViewModel;

public abstract class ActivityEqualizerBinding extends ViewDataBinding {
  @NonNull
  public final BandChartView bandChart;

  @NonNull
  public final Croller bassCroller;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnSpinnerArrow;

  @NonNull
  public final EqualizerBandView equalizerBands;

  @NonNull
  public final Spinner presetSpinner;

  @NonNull
  public final SwitchCompat swEnable;

  @NonNull
  public final Croller virtualizerCroller;

  @Bindable
  public EqualizerViewModel mEqualizerViewModel;

  public ActivityEqualizerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BandChartView bandChart, Croller bassCroller, ImageButton btnBack,
      ImageButton btnSpinnerArrow, EqualizerBandView equalizerBands, Spinner presetSpinner,
      SwitchCompat swEnable, Croller virtualizerCroller) {
    // _localFieldCount sizes the base class's table of observed fields; the implementation passes
    // 1 for the single LiveData it watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.bandChart = bandChart;
    this.bassCroller = bassCroller;
    this.btnBack = btnBack;
    this.btnSpinnerArrow = btnSpinnerArrow;
    this.equalizerBands = equalizerBands;
    this.presetSpinner = presetSpinner;
    this.swEnable = swEnable;
    this.virtualizerCroller = virtualizerCroller;
  }

  /**
   * Implementations must store the model and schedule a rebind so the views pick up its state.
   */
  public abstract void setEqualizerViewModel(@Nullable EqualizerViewModel equalizerViewModel);

  @Nullable
  public EqualizerViewModel getEqualizerViewModel() {
    return mEqualizerViewModel;
  }

  public static ActivityEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<ActivityEqualizerBinding>inflateInternal(inflater, com.dravedex.malayalamfmsongs.R.layout.snow_ui_activity_equalizer, root, attachToRoot, component);
  }

  public static ActivityEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root comes back detached.
    return ViewDataBinding.<ActivityEqualizerBinding>inflateInternal(inflater, com.dravedex.malayalamfmsongs.R.layout.snow_ui_activity_equalizer, null, false, component);
  }

  public static ActivityEqualizerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEqualizerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the equalizer layout; the mapper throws if the
    // tag does not match.
    return (ActivityEqualizerBinding)bind(component, view, com.dravedex.malayalamfmsongs.R.layout.snow_ui_activity_equalizer);
  }
}
