/*
 * Gives typed access to a maximum-earnable-point row: its outer LinearLayout and one TextView,
 * pulled from the view tree in a single pass by mapBindings. The public constructor builds a
 * two-slot array, and the private one casts the slots into fields and registers the binding on the
 * root view. The binding holds no data, so its only state is the dirty flag guarded by the
 * instance lock.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderMaximumEarnablePointBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_maximum_earnable_point_text, 1);
  }

  @NonNull
  public final LinearLayout orderMaximumEarnablePointLayout;

  @NonNull
  public final TextView orderMaximumEarnablePointText;

  private long mDirtyFlags = -1;

  public OrderMaximumEarnablePointBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // With a count of 2, slot 0 gets the outer layout and slot 1 the view whose id is mapped to 1
    // above; if that id is absent from the tree, the slot stays null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private OrderMaximumEarnablePointBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.orderMaximumEarnablePointLayout = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.orderMaximumEarnablePointText = (TextView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
      mDirtyFlags = 0;
    }
  }
}
