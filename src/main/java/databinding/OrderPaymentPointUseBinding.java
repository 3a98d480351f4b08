/*
 * Collects the point-use section's outer LinearLayout, its available-points text, the amount
 * EditText and the use-all button into final fields, so callers can read the entered amount and
 * react to the button. mapBindings fills four slots in one pass over the tree, and the private
 * constructor casts them in slot order. Nothing is bound from data, so the only state is a dirty
 * flag that invalidateAll sets and executeBindings clears.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderPaymentPointUseBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.point_available, 1);
    sViewsWithIds.put(R.id.point_amount, 2);
    sViewsWithIds.put(R.id.point_use_all_button, 3);
  }

  @NonNull
  public final LinearLayout pointLayout;

  @NonNull
  public final TextView pointAvailable;

  @NonNull
  public final EditText pointAmount;

  @NonNull
  public final TextView pointUseAllButton;

  private long mDirtyFlags = -1;

  public OrderPaymentPointUseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private OrderPaymentPointUseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 is stored as pointLayout and is also stripped of its tag, so that view's plain tag is
    // empty once construction ends.
    this.pointLayout = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.pointAvailable = (TextView) bindings[1];
    this.pointAmount = (EditText) bindings[2];
    this.pointUseAllButton = (TextView) bindings[3];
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
    // Locking on the instance keeps this read consistent with the writes in invalidateAll and
    // executeBindings, which may run on another thread.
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
