/*
 * Binds an EqualizerViewModel's enabled LiveData to the equalizer screen. That value enables or
 * disables each control and sets the switch, and toggling the switch writes back to the model and
 * the player client. Pending work is kept as bits in mDirtyFlags: 0x1 for a LiveData change, 0x2
 * for a new model and 0x4 for a full invalidation. Setters and onFieldChange only set bits and
 * request a rebind. executeBindings later takes and clears the bits under the lock and applies
 * them.
 */
package snow.player.ui.databinding;

import snow.player.ui.generated.callback.CheckedChangeCallbacks;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import snow.player.ui.equalizer.EqualizerViewModel;

public class ActivityEqualizerBindingImpl extends ActivityEqualizerBinding implements CheckedChangeCallbacks.CheckedChangeListener {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // btn_back has an id but no binding expression, so it is found by id into slot 8, after the
    // tagged slots 0 to 7.
    sViewsWithIds.put(com.dravedex.malayalamfmsongs.R.id.btn_back, 8);
  }

  private final LinearLayout mboundView0;

  private final CompoundButton.OnCheckedChangeListener mCallback1;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x4 before any
   * binding runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityEqualizerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an array of 9 views, one per slot from the tags and from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityEqualizerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (snow.player.ui.widget.BandChartView) bindings[2]
        , (com.sdsmdg.harjot.crollerTest.Croller) bindings[6]
        , (android.widget.ImageButton) bindings[8]
        , (android.widget.ImageButton) bindings[4]
        , (snow.player.ui.widget.EqualizerBandView) bindings[5]
        , (android.widget.Spinner) bindings[3]
        , (androidx.appcompat.widget.SwitchCompat) bindings[1]
        , (com.sdsmdg.harjot.crollerTest.Croller) bindings[7]
        );
    // The tags only served to place views during mapBindings, so they are cleared once the views
    // are held in fields.
    this.bandChart.setTag(null);
    this.bassCroller.setTag(null);
    this.btnSpinnerArrow.setTag(null);
    this.equalizerBands.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.presetSpinner.setTag(null);
    this.swEnable.setTag(null);
    this.virtualizerCroller.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new CheckedChangeCallbacks(this);
    // Schedules the first pass, which installs the switch listener and reads the model's state.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, because 0x4 alone also passes the 0x7 test in executeBindings and
      // so refreshes every view.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      setEqualizerViewModel((EqualizerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEqualizerViewModel(@Nullable EqualizerViewModel EqualizerViewModel) {
    this.mEqualizerViewModel = EqualizerViewModel;
    synchronized(this) {
      // Sets only 0x2, so the next pass re-reads enabled but leaves the listener in place, since
      // reinstalling it needs 0x4.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeEqualizerViewModelEnabled((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEqualizerViewModelEnabled(MutableLiveData<Boolean> EqualizerViewModelEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying and clearing the flags together under the lock means a change that arrives during
      // this pass triggers another pass instead of being lost.
      mDirtyFlags = 0;
    }
    boolean equalizerViewModelEnabled = false;
    EqualizerViewModel equalizerViewModel = mEqualizerViewModel;

    if ((dirtyFlags & 0x7L) != 0) {
      LiveData<Boolean> equalizerViewModelEnabledLiveData = null;
      if (equalizerViewModel != null) {
        // read equalizerViewModel.enabled
        equalizerViewModelEnabledLiveData = equalizerViewModel.enabled;
      }
      // Registering again on each pass moves observation to a new model's LiveData, and passing
      // null stops it.
      updateLiveDataRegistration(0, equalizerViewModelEnabledLiveData);
      // With no model or no value yet, safeUnbox yields false, so the controls end up disabled and
      // the switch unchecked.
      equalizerViewModelEnabled = safeUnbox(equalizerViewModelEnabledLiveData != null ? equalizerViewModelEnabledLiveData.getValue() : null);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      bandChart.setEnabled(equalizerViewModelEnabled);
      bassCroller.setEnabled(equalizerViewModelEnabled);
      btnSpinnerArrow.setEnabled(equalizerViewModelEnabled);
      equalizerBands.setEnabled(equalizerViewModelEnabled);
      presetSpinner.setEnabled(equalizerViewModelEnabled);
      CompoundButtonBindingAdapter.setChecked(swEnable, equalizerViewModelEnabled);
      virtualizerCroller.setEnabled(equalizerViewModelEnabled);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // Null for the second listener means no two-way binding; checked changes reach the model
      // only through mCallback1.
      CompoundButtonBindingAdapter.setListeners(swEnable, mCallback1, null);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
    EqualizerViewModel equalizerViewModel = mEqualizerViewModel;
    // equalizerViewModel != null
    boolean equalizerViewModelJavaLangObjectNull = false;

    // Without a model the toggle is ignored and nothing is written.
    equalizerViewModelJavaLangObjectNull = (equalizerViewModel) != (null);
    if (equalizerViewModelJavaLangObjectNull) {
      if (!equalizerViewModel.initialized) {
        throw new IllegalStateException("EqualizerViewModel not init yet.");
      }
      // Acting only when the new state differs from the stored one stops repeat callbacks with the
      // same state from writing again.
      if (callbackArg_1 != equalizerViewModel.enabled.getValue().booleanValue()) {
        equalizerViewModel.enabled.setValue(callbackArg_1);
        equalizerViewModel.playerClient.setAudioEffectEnabled(callbackArg_1);
        // When enabling, the player's current audio session id is applied; when disabling, 0 is
        // passed.
        equalizerViewModel.applyAudioSessionId(callbackArg_1 ? equalizerViewModel.playerClient.playerState.audioSessionId : 0);
      }
    }
  }
  /* flag mapping
      flag 0 (0x1L): equalizerViewModel.enabled
      flag 1 (0x2L): equalizerViewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
