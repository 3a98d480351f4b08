/*
 * Holds typed references to a checkbox and two text views from the cart_product_shipping_item
 * layout, and tracks whether a rebind is pending. The public constructor walks the inflated view
 * tree once with mapBindings, and the private constructor casts each filled slot into its field.
 * The inflate helpers create the view tree and this binding together. No variables are bound, so a
 * rebind pass only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class CartProductShippingItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each layout id is paired with its slot in the bindings array; slot 0 is kept for the root
    // view, so the mapped views take slots 1 to 3.
    sViewsWithIds.put(R.id.cart_shipping_checkbox, 1);
    sViewsWithIds.put(R.id.cart_shipping_store_name, 2);
    sViewsWithIds.put(R.id.cart_shipping_fee_message, 3);
  }

  @NonNull
  public final CheckBox cartShippingCheckbox;

  @NonNull
  public final TextView cartShippingStoreName;

  @NonNull
  public final TextView cartShippingFeeMessage;

  /**
   * Starts at -1 rather than 0, so hasPendingBindings already reports true before the
   * constructor's invalidateAll runs.
   */
  private long mDirtyFlags = -1;

  public CartProductShippingItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The slot count 4 is the root plus the three mapped views, and it must stay above the highest
    // slot in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private CartProductShippingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.cartShippingCheckbox = (CheckBox) bindings[1];
    this.cartShippingStoreName = (TextView) bindings[2];
    this.cartShippingFeeMessage = (TextView) bindings[3];
    // Stores this binding on the root so it can be found again from the view; invalidateAll then
    // schedules the first pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The flag is written under the same lock that executeBindings uses to clear it, so the two
      // never interleave.
      mDirtyFlags = 1L;
    }
    // Schedules executeBindings instead of running it now, so several invalidations before the
    // next pass end in a single pass.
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
    // This layout has no variables, so every id is rejected with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With nothing to bind, a pass only clears the flag, which makes hasPendingBindings return
      // false.
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static CartProductShippingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and builds this binding with the default binding component. When
    // attachToRoot is false, the parent only supplies layout parameters.
    return inflateInternal(inflater, R.layout.cart_product_shipping_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CartProductShippingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, R.layout.cart_product_shipping_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
