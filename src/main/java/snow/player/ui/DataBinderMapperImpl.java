/*
 * Maps layout ids and layout tags to binding classes so the data binding library can build a
 * binding for this module's one layout, the equalizer screen. A layout id is first turned into a
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked before
 * ActivityEqualizerBindingImpl is created. Two nested tables turn tag strings into layout ids and
 * variable ids into names, and collectDependencies adds the base adapters mapper.
 */
package snow.player.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import snow.player.ui.databinding.ActivityEqualizerBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ACTIVITYEQUALIZER = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    // Only the equalizer layout is registered, so any other id reads back as 0 from the
    // SparseIntArray.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravedex.malayalamfmsongs.R.layout.snow_ui_activity_equalizer, LAYOUT_ACTIVITYEQUALIZER);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means this mapper does not handle the layout, so the method falls through to
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEQUALIZER: {
          // The tag must equal this exact string; any other tag throws instead of returning null.
          if ("layout/snow_ui_activity_equalizer_0".equals(tag)) {
            return new ActivityEqualizerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for snow_ui_activity_equalizer is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags give 0, the same no-layout value used in getDataBinder.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Unregistered ids give null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static final class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      // Id 1 is the variable id that the binding's setVariable and notifyPropertyChanged use.
      sKeys.put(1, "equalizerViewModel");
    }
  }

  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/snow_ui_activity_equalizer_0", com.dravedex.malayalamfmsongs.R.layout.snow_ui_activity_equalizer);
    }
  }
}
