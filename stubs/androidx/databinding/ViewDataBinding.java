/*
 * Stand-in for the androidx data-binding runtime's ViewDataBinding (the runtime is not served):
 * finds a layout's bound views by their binding tags and ids, re-runs a binding's expressions on
 * the main thread when asked, and re-binds when an observed LiveData changes.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    static final Map<View, ViewDataBinding> BOUND = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final View root;
    private final LiveData<?>[] observed;
    private final Observer<?>[] observers;
    private boolean rebindPending;

    protected static class IncludedLayouts {
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.observed = new LiveData<?>[localFieldCount];
        this.observers = new Observer<?>[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void executePendingBindings() {
        // Always runs executeBindings here; the library returns early when hasPendingBindings is
        // false and re-requests a rebind when called during a binding pass.
        rebindPending = false;
        executeBindings();
    }

    protected void requestRebind() {
        if (!rebindPending) {
            rebindPending = true;
            // Posts to a main-thread Handler, where the library waits for the next Choreographer
            // frame.
            MAIN.post(() -> {
                if (rebindPending) {
                    executePendingBindings();
                }
            });
        }
    }

    protected void setRootTag(View view) {
        BOUND.put(view, this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected boolean updateLiveDataRegistration(final int localFieldId, LiveData<?> liveData) {
        if (observed[localFieldId] == liveData) {
            return false;
        }
        if (observed[localFieldId] != null) {
            ((LiveData) observed[localFieldId]).removeObserver(observers[localFieldId]);
        }
        observed[localFieldId] = liveData;
        observers[localFieldId] = null;
        if (liveData != null) {
            final LiveData<?> source = liveData;
            Observer observer = value -> {
                if (onFieldChange(localFieldId, source, 0)) {
                    requestRebind();
                }
            };
            observers[localFieldId] = observer;
            ((LiveData) liveData).observeForever(observer);
        }
        return true;
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    /** Slot 0 is the layout's root; "binding_N" tags and the given ids fill the other slots. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // includes is ignored, so views of included layouts stay unfilled, unlike the library,
        // which binds them as nested bindings.
        Object[] bindings = new Object[numBindings];
        mapView(root, true, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapView(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            String t = (String) tag;
            index = Integer.parseInt(t.substring(t.lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapView(group.getChildAt(i), false, bindings, viewsWithIds);
            }
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                                   boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }
}
