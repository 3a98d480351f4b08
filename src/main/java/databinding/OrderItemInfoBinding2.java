/*
 * Binds the product-info layout: a thumbnail, name, option, gift, price, quantity and folded
 * shipping-fee views, and a shipping-error container, under a LinearLayout root. OrderItemBinding
 * uses this class as the type of its included child, so its invalidation and executeBindings calls
 * land here. There is nothing to set from data, so executeBindings only clears the flag. The
 * inflate methods create a standalone instance from the order_item_info layout.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;

public class OrderItemInfoBinding2 extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Eight ids fill slots 1 to 8 and the root takes slot 0, which gives the count of 9 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_item_info_thumb_image, 1);
    sViewsWithIds.put(R.id.order_item_info_product_name, 2);
    sViewsWithIds.put(R.id.order_item_info_option, 3);
    sViewsWithIds.put(R.id.order_item_info_promotional_gift, 4);
    sViewsWithIds.put(R.id.order_item_info_price, 5);
    sViewsWithIds.put(R.id.order_item_info_quantity, 6);
    sViewsWithIds.put(R.id.order_item_info_folded_shipping_fee, 7);
    sViewsWithIds.put(R.id.order_item_info_shipping_error_layout, 8);
  }

  @NonNull
  public final LinearLayout orderItemInfoLayout;

  @NonNull
  public final ImageView orderItemInfoThumbImage;

  @NonNull
  public final TextView orderItemInfoProductName;

  @NonNull
  public final TextView orderItemInfoOption;

  @NonNull
  public final TextView orderItemInfoPromotionalGift;

  @NonNull
  public final PriceTextView orderItemInfoPrice;

  @NonNull
  public final TextView orderItemInfoQuantity;

  @NonNull
  public final TextView orderItemInfoFoldedShippingFee;

  @NonNull
  public final LinearLayout orderItemInfoShippingErrorLayout;

  /**
   * Pending-work bits: -1 at construction, 1 after invalidateAll, 0 after a pass.
   */
  private long mDirtyFlags = -1;

  public OrderItemInfoBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private OrderItemInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The root LinearLayout in slot 0 is kept as a field and has its lookup tag cleared.
    this.orderItemInfoLayout = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.orderItemInfoThumbImage = (ImageView) bindings[1];
    this.orderItemInfoProductName = (TextView) bindings[2];
    this.orderItemInfoOption = (TextView) bindings[3];
    this.orderItemInfoPromotionalGift = (TextView) bindings[4];
    // The price slot is cast to the app's PriceTextView. A view with this id of any other class
    // makes construction fail with a ClassCastException.
    this.orderItemInfoPrice = (PriceTextView) bindings[5];
    this.orderItemInfoQuantity = (TextView) bindings[6];
    this.orderItemInfoFoldedShippingFee = (TextView) bindings[7];
    this.orderItemInfoShippingErrorLayout = (LinearLayout) bindings[8];
    setRootTag(root);
    // Marks the binding dirty so the first scheduled pass runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps the flag consistent between a thread that requests a rebind and one that
    // executes it.
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Only this binding's flag is checked, because this layout includes nothing.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // There are no variables, so every variable id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so field changes never trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // With no expressions to evaluate, a pass simply marks the binding clean.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static OrderItemInfoBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates order_item_info using the default component. When attachToRoot is true, the view is
    // added to root as well.
    return inflateInternal(inflater, R.layout.order_item_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderItemInfoBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and leaves the view detached, so the caller must add it to a container.
    return inflateInternal(inflater, R.layout.order_item_info, null, false, DataBindingUtil.getDefaultComponent());
  }
}
