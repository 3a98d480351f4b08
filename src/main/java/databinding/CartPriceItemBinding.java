/*
 * Wraps a cart price row that shows a price text, a shipping discount text and an order button
 * text. The inflate overloads build the row layout with the default component. Construction fills
 * a four-slot array from the root and the three ids, casts each into its field, tags the root and
 * marks the binding dirty. With no variables, a rebind does nothing but clear mDirtyFlags.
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

public class CartPriceItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers 1 to 3 here are the indexes the private constructor reads. Slot 0 stays
    // reserved for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cart_price_text, 1);
    sViewsWithIds.put(R.id.cart_price_shipping_discount, 2);
    sViewsWithIds.put(R.id.cart_price_order_button, 3);
  }

  @NonNull
  public final TextView cartPriceText;

  @NonNull
  public final TextView cartPriceShippingDiscount;

  /**
   * Although it is named as a button, this is a TextView, so only TextView methods are available
   * without a cast.
   */
  @NonNull
  public final TextView cartPriceOrderButton;

  private long mDirtyFlags = -1;

  public CartPriceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private CartPriceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.cartPriceText = (TextView) bindings[1];
    this.cartPriceShippingDiscount = (TextView) bindings[2];
    this.cartPriceOrderButton = (TextView) bindings[3];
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

  @NonNull
  public static CartPriceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.cart_price_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CartPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, R.layout.cart_price_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
