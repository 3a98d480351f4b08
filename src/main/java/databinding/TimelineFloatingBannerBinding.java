/*
 * Binds the floating-banner layout, whose root view is itself a TimelineFloatingBanner, together
 * with two tagged image views for its background and close button. The constructor stores the root
 * in banner and the two children in their fields. mDirtyFlags is then set by invalidateAll and
 * cleared by executeBindings, which writes to no view. TimelineLayoutBinding maps this binding
 * from an include and drives its invalidate, pending and execute steps.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.TimelineFloatingBanner;

public class TimelineFloatingBannerBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Only the two children are listed. The root needs no id entry because it always takes slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.timeline_floating_banner_bg, 1);
    sViewsWithIds.put(R.id.timeline_floating_banner_close_btn, 2);
  }

  @NonNull
  public final TimelineFloatingBanner banner;

  @NonNull
  public final AppCompatImageView timelineFloatingBannerBg;

  @NonNull
  public final AppCompatImageView timelineFloatingBannerCloseBtn;

  private long mDirtyFlags = -1;

  public TimelineFloatingBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for 3 slots: the root plus the two ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private TimelineFloatingBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 is the root, so the banner field is the layout's top view. The root must therefore be
    // a TimelineFloatingBanner, or this cast fails.
    this.banner = (TimelineFloatingBanner) bindings[0];
    ((View) bindings[0]).setTag(null);
    // Slots 1 and 2 must be AppCompatImageView, matching the ids above.
    this.timelineFloatingBannerBg = (AppCompatImageView) bindings[1];
    this.timelineFloatingBannerCloseBtn = (AppCompatImageView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // TimelineLayoutBinding also calls this through its own invalidateAll, so the parent's
      // invalidation also resets this binding.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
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
      // Runs on its own rebind or when the parent calls executeBindingsOn.
      mDirtyFlags = 0;
    }
  }
}
