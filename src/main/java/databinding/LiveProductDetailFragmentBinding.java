/*
 * Binds the live product detail fragment layout. Its root holds an included video layout, and its
 * swipe-refresh container holds an included product detail layout. mapBindings builds the two
 * child bindings into slots 1 and 2 and returns the swipe-refresh view in slot 3. Invalidation,
 * pending checks and execution all go to both children, video first.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalredex.android.subapp.shoppingmoa.R;

public class LiveProductDetailFragmentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  static {
    // Four slots: 0 the root, 1 the video include, 2 the detail include, and 3 the swipe-refresh
    // view that hosts the second include. Includes are keyed by the slot of their parent, here 0
    // and 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[] {"live_product_detail_video"},
        new int[] {1},
        new int[] {R.layout.live_product_detail_video});
    sIncludes.setIncludes(3,
        new String[] {"product_detail"},
        new int[] {2},
        new int[] {R.layout.product_detail});
  }

  @NonNull
  public final LiveProductDetailVideoBinding videoBinding;

  @NonNull
  public final ProductDetailBinding2 detailBinding;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private long mDirtyFlags = -1;

  public LiveProductDetailFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // No id table is passed, so the swipe-refresh view is found by its binding tag, which the
    // constructor clears once it is read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
  }

  private LiveProductDetailFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.videoBinding = (LiveProductDetailVideoBinding) bindings[1];
    setContainedBinding(this.videoBinding);
    this.detailBinding = (ProductDetailBinding2) bindings[2];
    // Both children are registered as contained so their rebind requests are handled through this
    // binding.
    setContainedBinding(this.detailBinding);
    this.swipeRefresh = (SwipeRefreshLayout) bindings[3];
    ((View) bindings[3]).setTag(null);
    setRootTag(root);
    // Runs last because invalidateAll dereferences both child bindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    videoBinding.invalidateAll();
    detailBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The check short-circuits, so the detail binding is asked only when the video binding has
    // nothing pending.
    return videoBinding.hasPendingBindings() || detailBinding.hasPendingBindings();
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
    // Children run in slot order, video then detail.
    executeBindingsOn(videoBinding);
    executeBindingsOn(detailBinding);
  }
}
