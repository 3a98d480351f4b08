/*
 * Wraps one payment-info row: the method text, the detail text and a PriceTextView for the amount.
 * inflate() builds the row from R.layout.payment_info_item and hands the root to the constructor.
 * There, mapBindings fills a four-slot array that the constructor casts into the three fields.
 * Dirty-flag handling is the same as in the other bindings: invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings reads it, always under the instance lock.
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
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;

public class PaymentInfoItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The slots run 1 to 3 in layout order. With the root in slot 0, that gives the 4 passed to
    // mapBindings below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.payment_info_item_method, 1);
    sViewsWithIds.put(R.id.payment_info_item_detail, 2);
    sViewsWithIds.put(R.id.payment_info_item_price, 3);
  }

  @NonNull
  public final TextView paymentInfoItemMethod;

  @NonNull
  public final TextView paymentInfoItemDetail;

  @NonNull
  public final PriceTextView paymentInfoItemPrice;

  private long mDirtyFlags = -1;

  public PaymentInfoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private PaymentInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.paymentInfoItemMethod = (TextView) bindings[1];
    this.paymentInfoItemDetail = (TextView) bindings[2];
    // The view with id payment_info_item_price must be a PriceTextView in the layout, or this cast
    // throws ClassCastException.
    this.paymentInfoItemPrice = (PriceTextView) bindings[3];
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

  /**
   * Uses DataBindingUtil's default component. When attachToRoot is false, root only supplies
   * layout params and the row is not added to it.
   */
  @NonNull
  public static PaymentInfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.payment_info_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PaymentInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, R.layout.payment_info_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
