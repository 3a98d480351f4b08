/*
 * Gives a shopping-cart screen typed access to fifteen views: a header, selection controls, the
 * item list, totals, the order button and an empty-cart layout. mapBindings collects the root and
 * every id in sViewsWithIds into a sixteen-slot array. The private constructor casts slots 1 to 15
 * into the public fields, then tags the root and requests a first rebind. There are no variables
 * or observed fields, so the rebind cycle only moves mDirtyFlags from 1 back to 0.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;

public class CartActivityBinding2 extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ids map to slots 1 to 15. Index 0 is not assigned here, because mapBindings puts the root
    // there.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.cart_info_layout, 2);
    sViewsWithIds.put(R.id.cart_full_title, 3);
    sViewsWithIds.put(R.id.cart_product_all_checkbox_layout, 4);
    sViewsWithIds.put(R.id.cart_product_all_checkbox, 5);
    sViewsWithIds.put(R.id.cart_checked_products_title, 6);
    sViewsWithIds.put(R.id.cart_checked_product_delete_button, 7);
    sViewsWithIds.put(R.id.cart_invalid_product_delete_button, 8);
    sViewsWithIds.put(R.id.cart_list, 9);
    sViewsWithIds.put(R.id.cart_selected_count_text, 10);
    sViewsWithIds.put(R.id.cart_total_price, 11);
    sViewsWithIds.put(R.id.cart_order_button, 12);
    sViewsWithIds.put(R.id.cart_empty_layout, 13);
    sViewsWithIds.put(R.id.cart_empty_banner_image, 14);
    sViewsWithIds.put(R.id.cart_direct_shopping_button, 15);
  }

  /**
   * Typed as the custom DefaultHeader, so the toolbar slot must hold that view class or the cast
   * in the constructor fails.
   */
  @NonNull
  public final DefaultHeader toolbar;

  @NonNull
  public final LinearLayout cartInfoLayout;

  @NonNull
  public final TextView cartFullTitle;

  @NonNull
  public final LinearLayout cartProductAllCheckboxLayout;

  @NonNull
  public final CheckBox cartProductAllCheckbox;

  @NonNull
  public final TextView cartCheckedProductsTitle;

  @NonNull
  public final TextView cartCheckedProductDeleteButton;

  @NonNull
  public final TextView cartInvalidProductDeleteButton;

  @NonNull
  public final RecyclerView cartList;

  @NonNull
  public final TextView cartSelectedCountText;

  /**
   * Typed as PriceTextView rather than a plain TextView, so slot 11 must hold that class.
   */
  @NonNull
  public final PriceTextView cartTotalPrice;

  @NonNull
  public final TextView cartOrderButton;

  @NonNull
  public final LinearLayout cartEmptyLayout;

  @NonNull
  public final ImageView cartEmptyBannerImage;

  @NonNull
  public final TextView cartDirectShoppingButton;

  private long mDirtyFlags = -1;

  public CartActivityBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 16 slots: the root at 0 plus fifteen mapped views. The count must stay one more than the
    // highest slot number in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
  }

  private CartActivityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // The casts follow the slot numbers assigned in sViewsWithIds. For example, slot 9 is the
    // RecyclerView and slot 11 is the PriceTextView.
    this.toolbar = (DefaultHeader) bindings[1];
    this.cartInfoLayout = (LinearLayout) bindings[2];
    this.cartFullTitle = (TextView) bindings[3];
    this.cartProductAllCheckboxLayout = (LinearLayout) bindings[4];
    this.cartProductAllCheckbox = (CheckBox) bindings[5];
    this.cartCheckedProductsTitle = (TextView) bindings[6];
    this.cartCheckedProductDeleteButton = (TextView) bindings[7];
    this.cartInvalidProductDeleteButton = (TextView) bindings[8];
    this.cartList = (RecyclerView) bindings[9];
    this.cartSelectedCountText = (TextView) bindings[10];
    this.cartTotalPrice = (PriceTextView) bindings[11];
    this.cartOrderButton = (TextView) bindings[12];
    this.cartEmptyLayout = (LinearLayout) bindings[13];
    this.cartEmptyBannerImage = (ImageView) bindings[14];
    this.cartDirectShoppingButton = (TextView) bindings[15];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting the flag to 1 marks the single dirty bit this binding uses.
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
    // Returns false because super was told there are 0 local fields to observe.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
