/*
 * Binds the list footer that has a progress bar and an end-of-list text. It keeps references to
 * both, binds no data, and provides static inflate methods for the order_list_card_loading layout.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderListCardLoadingBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Two ids after the root's slot 0 give the slot count of 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_list_card_loading_progress, 1);
    sViewsWithIds.put(R.id.order_list_card_loading_end, 2);
  }

  @NonNull
  public final ProgressBar orderListCardLoadingProgress;

  @NonNull
  public final TextView orderListCardLoadingEnd;

  /**
   * All bits are dirty at -1 until invalidateAll sets the flag to 1.
   */
  private long mDirtyFlags = -1;

  public OrderListCardLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private OrderListCardLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // After the base setup, the root's tag is cleared and the progress and end-text slots are cast
    // to their types.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderListCardLoadingProgress = (ProgressBar) bindings[1];
    this.orderListCardLoadingEnd = (TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Sets the flag under the lock, then asks the base class to schedule a pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Pending exactly while the flag is nonzero.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This binding has no variables, so it rejects every id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so notifications never cause a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The pass only clears the flag, because both views are driven directly by callers.
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static OrderListCardLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component inflation, where attachToRoot decides whether the footer is added to root.
    return inflateInternal(inflater, R.layout.order_list_card_loading, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderListCardLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached footer whose layout params are not resolved against any parent.
    return inflateInternal(inflater, R.layout.order_list_card_loading, null, false, DataBindingUtil.getDefaultComponent());
  }
}
