/*
 * Gives a store card in the order detail view direct handles to its store-name label, shipping-fee
 * label and the linear layout that holds its item rows. The views are located once when the
 * binding is built from an inflated tree, and the binding then attaches itself to the root. With
 * no variables, the dirty flag is the only state: it is set when invalidated and cleared when
 * bindings execute. The layout has no includes.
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

public class OrderDetailCardBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers start at 1 because slot 0 of the bindings array always holds the root view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_detail_card_store_name, 1);
    sViewsWithIds.put(R.id.order_detail_card_shipping_fee, 2);
    sViewsWithIds.put(R.id.order_detail_card_items, 3);
  }

  @NonNull
  public final TextView orderDetailCardStoreName;

  @NonNull
  public final TextView orderDetailCardShippingFee;

  /**
   * A plain container, so rows for the card are expected to be added to it by the caller at
   * runtime.
   */
  @NonNull
  public final LinearLayout orderDetailCardItems;

  /**
   * -1 is replaced with 1 by the constructor's invalidateAll call before anyone can read it.
   */
  private long mDirtyFlags = -1;

  public OrderDetailCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 4 is the root plus the three id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private OrderDetailCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderDetailCardStoreName = (TextView) bindings[1];
    this.orderDetailCardShippingFee = (TextView) bindings[2];
    this.orderDetailCardItems = (LinearLayout) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Schedules executeBindings for a later pass rather than running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads under the same lock that guards the writes in invalidateAll and executeBindings.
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
    // Returns false because nothing is observed, so no change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static OrderDetailCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the order_detail_card layout and builds this binding over it. When attachToRoot is
    // true, the result is added to root.
    return inflateInternal(inflater, R.layout.order_detail_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderDetailCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, R.layout.order_detail_card, null, false, DataBindingUtil.getDefaultComponent());
  }
}
