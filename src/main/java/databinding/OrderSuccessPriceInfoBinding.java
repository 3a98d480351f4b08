/*
 * Binds one price line of the order-success screen: a type TextView and a PriceTextView for the
 * amount. Unlike the other bindings here, it offers static inflate methods. These inflate the
 * order_success_price_info layout through inflateInternal and return the binding, so a caller can
 * create a view and its binding in one call. The resulting object holds no data, and
 * executeBindings only clears the dirty flag.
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

public class OrderSuccessPriceInfoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_success_price_info_type, 1);
    sViewsWithIds.put(R.id.order_success_price_info_price, 2);
  }

  @NonNull
  public final TextView orderSuccessPriceInfoType;

  @NonNull
  public final PriceTextView orderSuccessPriceInfoPrice;

  private long mDirtyFlags = -1;

  public OrderSuccessPriceInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private OrderSuccessPriceInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderSuccessPriceInfoType = (TextView) bindings[1];
    this.orderSuccessPriceInfoPrice = (PriceTextView) bindings[2];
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
  public static OrderSuccessPriceInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root right away; with false, root
    // only supplies layout parameters and the caller adds the view later. The component comes from
    // DataBindingUtil's default, so whatever is set there applies here.
    return inflateInternal(inflater, R.layout.order_success_price_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderSuccessPriceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the layout's outer view are not turned into
    // LayoutParams, so the container the caller later adds the view to decides its size.
    return inflateInternal(inflater, R.layout.order_success_price_info, null, false, DataBindingUtil.getDefaultComponent());
  }
}
