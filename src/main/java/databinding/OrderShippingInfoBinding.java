/*
 * Binds the shipping-info section's outer LinearLayout, six TextViews and a memo EditText into
 * typed final fields. mapBindings walks the tree once and fills eight slots: slot 0 with the outer
 * view and slots 1 to 7 through the id map below. The private constructor then casts the slots
 * into fields in that order. Callers fill and read these views directly, since the binding has no
 * variables and executeBindings only resets the dirty flag.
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

public class OrderShippingInfoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_shipping_info_name, 1);
    sViewsWithIds.put(R.id.order_shipping_info_change_button, 2);
    sViewsWithIds.put(R.id.order_shipping_info_recipient, 3);
    sViewsWithIds.put(R.id.order_shipping_info_address, 4);
    sViewsWithIds.put(R.id.order_shipping_info_mountain, 5);
    sViewsWithIds.put(R.id.order_shipping_info_memo, 6);
    // The highest index here is 7, which is why the public constructor asks mapBindings for 8
    // slots; adding a view needs both a new entry here and a larger count there.
    sViewsWithIds.put(R.id.order_shipping_info_memo_input, 7);
  }

  @NonNull
  public final LinearLayout orderShippingInfoLayout;

  @NonNull
  public final TextView orderShippingInfoName;

  @NonNull
  public final TextView orderShippingInfoChangeButton;

  @NonNull
  public final TextView orderShippingInfoRecipient;

  @NonNull
  public final TextView orderShippingInfoAddress;

  @NonNull
  public final TextView orderShippingInfoMountain;

  @NonNull
  public final TextView orderShippingInfoMemo;

  @NonNull
  public final EditText orderShippingInfoMemoInput;

  private long mDirtyFlags = -1;

  public OrderShippingInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private OrderShippingInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.orderShippingInfoLayout = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.orderShippingInfoName = (TextView) bindings[1];
    this.orderShippingInfoChangeButton = (TextView) bindings[2];
    this.orderShippingInfoRecipient = (TextView) bindings[3];
    this.orderShippingInfoAddress = (TextView) bindings[4];
    this.orderShippingInfoMountain = (TextView) bindings[5];
    this.orderShippingInfoMemo = (TextView) bindings[6];
    // Slot 7 is cast to EditText, so a view of any other type at that id throws ClassCastException
    // while the binding is being built.
    this.orderShippingInfoMemoInput = (EditText) bindings[7];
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
      // Clearing the flag to 0 is all a rebind does; hasPendingBindings then returns false until
      // invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
