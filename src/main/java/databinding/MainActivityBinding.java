/*
 * Binds the main screen, which nests the home and timeline layouts inside one container and adds a
 * timeline filter dimming view. mapBindings creates the two child bindings in slots 1 and 2. Their
 * container is slot 4, which is found by tag rather than id. Every lifecycle call goes to home and
 * then timeline, so one pass from this binding refreshes both.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class MainActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Five slots. Both includes are declared under slot 4, their container, and are placed in
    // slots 1 and 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(4,
        new String[] {"main_home", "main_timeline"},
        new int[] {1, 2},
        new int[] {R.layout.main_home, R.layout.main_timeline});
    sViewsWithIds = new SparseIntArray();
    // Only the dimming view is found by id. Slot 4 has no entry because it is located by its
    // binding tag.
    sViewsWithIds.put(R.id.timeline_filter_dim, 3);
  }

  @NonNull
  public final MainHomeBinding mainHomeLayout;

  @NonNull
  public final MainTimelineBinding mainTimelineLayout;

  @NonNull
  public final View timelineFilterDim;

  private long mDirtyFlags = -1;

  public MainActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    ((View) bindings[4]).setTag(null);
    this.mainHomeLayout = (MainHomeBinding) bindings[1];
    // Each child is registered as contained right after its cast, so it rebinds through this
    // binding and not on its own.
    setContainedBinding(this.mainHomeLayout);
    this.mainTimelineLayout = (MainTimelineBinding) bindings[2];
    setContainedBinding(this.mainTimelineLayout);
    this.timelineFilterDim = (View) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Invalidating both children makes the next pass redo them even if they were clean.
    mainHomeLayout.invalidateAll();
    mainTimelineLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Either child having pending work makes the whole tree pending.
    if (mainHomeLayout.hasPendingBindings()) {
      return true;
    }
    if (mainTimelineLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // Home runs before timeline, and each runs only if it has pending work.
    executeBindingsOn(mainHomeLayout);
    executeBindingsOn(mainTimelineLayout);
  }
}
