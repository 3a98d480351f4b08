/*
 * Binds the timeline layout: it maps a search EditText, two plain views, a
 * TimelineFloatingBannerButton and one included floating-banner layout that has its own child
 * binding. The constructor stores each slot and registers the child binding as contained.
 * invalidateAll, hasPendingBindings and executeBindings each handle this binding's mDirtyFlags
 * first and then pass the same step on to the child. The static inflate method creates the layout
 * and this binding together.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.TimelineFloatingBannerButton;

public class TimelineLayoutBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Six slots in all. The include is declared on the root (slot 0) and places the
    // timeline_floating_banner layout's binding in slot 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0,
        new String[] {"timeline_floating_banner"},
        new int[] {4},
        new int[] {R.layout.timeline_floating_banner});
    // The plain views take slots 1, 2, 3 and 5. Slot 4 is left free for the include.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.search_edit, 1);
    sViewsWithIds.put(R.id.timeline_floating_banner_outside_toolbar, 2);
    sViewsWithIds.put(R.id.floating_banner_outside, 3);
    sViewsWithIds.put(R.id.timeline_floating_banner_btn, 5);
  }

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final View timelineFloatingBannerOutsideToolbar;

  @NonNull
  public final View floatingBannerOutside;

  @NonNull
  public final TimelineFloatingBannerBinding floatingBanner;

  @NonNull
  public final TimelineFloatingBannerButton timelineFloatingBannerBtn;

  private long mDirtyFlags = -1;

  public TimelineLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Passing sIncludes makes mapBindings put a TimelineFloatingBannerBinding in slot 4 instead of
    // a View.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private TimelineLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.searchEdit = (EditText) bindings[1];
    this.timelineFloatingBannerOutsideToolbar = (View) bindings[2];
    this.floatingBannerOutside = (View) bindings[3];
    // Slot 4 holds a child binding, not a view, because it comes from the include.
    this.floatingBanner = (TimelineFloatingBannerBinding) bindings[4];
    // Registers the child binding as contained in this binding, so it is tied to this binding's
    // lifecycle.
    setContainedBinding(this.floatingBanner);
    this.timelineFloatingBannerBtn = (TimelineFloatingBannerButton) bindings[5];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // The child is invalidated before this binding's own rebind is scheduled, so both have work
    // pending.
    floatingBanner.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Own flags are checked first. Pending work in the child alone still returns true.
    if (floatingBanner.hasPendingBindings()) {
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
    // Runs the child's bindings during this binding's rebind, after its own flags are cleared.
    executeBindingsOn(floatingBanner);
  }

  @NonNull
  public static TimelineLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, the parent only supplies layout
    // parameters.
    return inflateInternal(inflater, R.layout.timeline_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
