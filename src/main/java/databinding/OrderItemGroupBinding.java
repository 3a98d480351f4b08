/*
 * Gives typed access to a group header's store name, product container and shipping fee views. It
 * binds no data, so its dirty flag only tracks requested rebinds. The static inflate methods
 * create the view and the binding together from the order_item_group layout, using the default
 * binding component.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderItemGroupBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the root, so the three ids take slots 1 to 3 and mapBindings is asked for 4 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_item_group_store_name, 1);
    sViewsWithIds.put(R.id.order_item_group_products, 2);
    sViewsWithIds.put(R.id.order_item_group_shipping_fee, 3);
  }

  @NonNull
  public final TextView orderItemGroupStoreName;

  @NonNull
  public final LinearLayout orderItemGroupProducts;

  @NonNull
  public final TextView orderItemGroupShippingFee;

  /**
   * Set to 1 by invalidateAll and to 0 by executeBindings. It starts at -1, meaning all bits are
   * dirty.
   */
  private long mDirtyFlags = -1;

  public OrderItemGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private OrderItemGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root's tag is cleared once the base class is set up, and the remaining slots are cast
    // without null checks.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderItemGroupStoreName = (TextView) bindings[1];
    this.orderItemGroupProducts = (LinearLayout) bindings[2];
    this.orderItemGroupShippingFee = (TextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Schedules a pass through the base class instead of binding immediately.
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
    // No layout variables exist, so this always returns false.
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

  @NonNull
  public static OrderItemGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater's rules. With false, the parent only supplies layout
    // params and the view stays detached.
    return inflateInternal(inflater, R.layout.order_item_group, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against a container.
    return inflateInternal(inflater, R.layout.order_item_group, null, false, DataBindingUtil.getDefaultComponent());
  }
}
