/*
 * Wraps one product row in the cart and exposes thirteen views: a selection checkbox, image, name,
 * option, gift, price, message, delete button and a quantity stepper with an editable field. Each
 * inflate overload builds the row layout with the default component, which reaches the
 * constructors below. They gather the root and the thirteen id-tagged views into a fourteen-slot
 * array and cast every slot into its field. The row declares no variables, so the rebind cycle
 * only clears the dirty flag that invalidateAll sets.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class CartProductItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ids map to slots 1 to 13. The quantity minus, quantity field and quantity plus controls take
    // consecutive slots 11, 12 and 13.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cart_product_checkbox, 1);
    sViewsWithIds.put(R.id.cart_product_image, 2);
    sViewsWithIds.put(R.id.cart_product_info_layout, 3);
    sViewsWithIds.put(R.id.cart_product_name, 4);
    sViewsWithIds.put(R.id.cart_product_option, 5);
    sViewsWithIds.put(R.id.cart_product_gift, 6);
    sViewsWithIds.put(R.id.cart_product_price, 7);
    sViewsWithIds.put(R.id.cart_product_message, 8);
    sViewsWithIds.put(R.id.cart_product_delete_button, 9);
    sViewsWithIds.put(R.id.cart_product_quantity_layout, 10);
    sViewsWithIds.put(R.id.cart_product_quantity_minus, 11);
    sViewsWithIds.put(R.id.cart_product_quantity, 12);
    sViewsWithIds.put(R.id.cart_product_quantity_plus, 13);
  }

  @NonNull
  public final CheckBox cartProductCheckbox;

  @NonNull
  public final ImageView cartProductImage;

  @NonNull
  public final LinearLayout cartProductInfoLayout;

  @NonNull
  public final TextView cartProductName;

  @NonNull
  public final TextView cartProductOption;

  @NonNull
  public final TextView cartProductGift;

  @NonNull
  public final PriceTextView cartProductPrice;

  @NonNull
  public final TextView cartProductMessage;

  @NonNull
  public final ImageView cartProductDeleteButton;

  @NonNull
  public final LinearLayout cartProductQuantityLayout;

  @NonNull
  public final TextView cartProductQuantityMinus;

  /**
   * An EditText rather than a TextView, so the quantity value can be edited in place.
   */
  @NonNull
  public final EditText cartProductQuantity;

  @NonNull
  public final TextView cartProductQuantityPlus;

  private long mDirtyFlags = -1;

  public CartProductItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 slots: the root at 0 and the thirteen ids at 1 through 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  private CartProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.cartProductCheckbox = (CheckBox) bindings[1];
    this.cartProductImage = (ImageView) bindings[2];
    this.cartProductInfoLayout = (LinearLayout) bindings[3];
    this.cartProductName = (TextView) bindings[4];
    this.cartProductOption = (TextView) bindings[5];
    this.cartProductGift = (TextView) bindings[6];
    this.cartProductPrice = (PriceTextView) bindings[7];
    this.cartProductMessage = (TextView) bindings[8];
    this.cartProductDeleteButton = (ImageView) bindings[9];
    this.cartProductQuantityLayout = (LinearLayout) bindings[10];
    this.cartProductQuantityMinus = (TextView) bindings[11];
    // Slot 12 must hold an EditText in the layout, or this cast throws ClassCastException.
    this.cartProductQuantity = (EditText) bindings[12];
    this.cartProductQuantityPlus = (TextView) bindings[13];
    setRootTag(root);
    // Sets mDirtyFlags to 1 and schedules the first rebind, so hasPendingBindings is true right
    // after construction.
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
    // Returns false for any id, since the row has no variables.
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
  public static CartProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the row is added to root. Otherwise root, if
    // given, only supplies layout parameters.
    return inflateInternal(inflater, R.layout.cart_product_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CartProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, R.layout.cart_product_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
