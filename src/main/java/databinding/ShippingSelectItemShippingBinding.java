/*
 * Binds one shipping-address row layout: the constructor finds six tagged TextViews and stores
 * them in fields that callers fill in directly. The binding has no variables, so its only state is
 * mDirtyFlags. invalidateAll sets a bit and schedules a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view. The static inflate methods create the row
 * view and its binding in one call.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class ShippingSelectItemShippingBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ids map to slots 1 to 6 of the mapBindings array. Slot 0 is always the root view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.shipping_select_item_name, 1);
    sViewsWithIds.put(R.id.shipping_select_item_default, 2);
    sViewsWithIds.put(R.id.shipping_select_item_recipient, 3);
    sViewsWithIds.put(R.id.shipping_select_item_address, 4);
    sViewsWithIds.put(R.id.shipping_select_item_edit_button, 5);
    sViewsWithIds.put(R.id.shipping_select_item_select_button, 6);
  }

  @NonNull
  public final TextView shippingSelectItemName;

  @NonNull
  public final TextView shippingSelectItemDefault;

  @NonNull
  public final TextView shippingSelectItemRecipient;

  @NonNull
  public final TextView shippingSelectItemAddress;

  @NonNull
  public final TextView shippingSelectItemEditButton;

  @NonNull
  public final TextView shippingSelectItemSelectButton;

  /**
   * Starts at -1 (all bits set) and is replaced with 1 by the constructor's invalidateAll. Only
   * zero versus non-zero matters to hasPendingBindings.
   */
  private long mDirtyFlags = -1;

  public ShippingSelectItemShippingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for 7 slots: the root plus the six ids above. Each slot is cast in the private
    // constructor by that index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ShippingSelectItemShippingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // Slots 1 to 6 follow the numbering in sViewsWithIds. A view whose type differs from its field
    // fails with ClassCastException here.
    this.shippingSelectItemName = (TextView) bindings[1];
    this.shippingSelectItemDefault = (TextView) bindings[2];
    this.shippingSelectItemRecipient = (TextView) bindings[3];
    this.shippingSelectItemAddress = (TextView) bindings[4];
    this.shippingSelectItemEditButton = (TextView) bindings[5];
    this.shippingSelectItemSelectButton = (TextView) bindings[6];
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
    // There are no variables, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resets the flag, which makes hasPendingBindings false until invalidateAll runs again.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ShippingSelectItemShippingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout parameters and the row is not added
    // to it. This suits views that a list adds itself.
    return inflateInternal(inflater, R.layout.shipping_select_item_shipping, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShippingSelectItemShippingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent layout parameters.
    return inflateInternal(inflater, R.layout.shipping_select_item_shipping, null, false, DataBindingUtil.getDefaultComponent());
  }
}
