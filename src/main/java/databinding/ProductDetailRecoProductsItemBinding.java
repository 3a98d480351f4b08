/*
 * Gives typed access to one recommended-product cell, covering the image, flags, shop logo, time,
 * name, discount, prices and payment badge, plus a nested binding for an included live-flag
 * layout. The constructor gathers twelve slots in one pass, registers the nested binding as
 * contained and flags everything dirty. invalidateAll, hasPendingBindings and executeBindings each
 * pass on to the nested binding, so the cell and its included layout rebind together. No variables
 * exist here, so only the nested binding can carry bound content.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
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
import com.zalredex.android.subapp.shoppingmoa.customView.product.ProductImageView;

public class ProductDetailRecoProductsItemBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized 12 to match the count passed to mapBindings, so each slot can hold include
    // information.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    // The view in slot 11 contains the include, and its binding lands in slot 2 of the bindings
    // array rather than as a plain view.
    sIncludes.setIncludes(11,
        new String[] {"product_live_flag"},
        new int[] {2},
        new int[] {R.layout.product_live_flag});
    // Slots 1 and 3 to 10 are found by id. Slot 2 is the include and slot 11 is its parent, both
    // reached through other means.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_detail_reco_products_item_image, 1);
    sViewsWithIds.put(R.id.product_detail_reco_products_item_promotion_flag_image, 3);
    sViewsWithIds.put(R.id.product_detail_reco_products_item_shop_logo, 4);
    sViewsWithIds.put(R.id.product_detail_reco_products_item_time, 5);
    sViewsWithIds.put(R.id.product_detail_reco_products_item_name, 6);
    sViewsWithIds.put(R.id.product_detail_reco_products_item_percent, 7);
    sViewsWithIds.put(R.id.product_detail_reco_products_item_price, 8);
    sViewsWithIds.put(R.id.product_detail_reco_products_item_highest_price, 9);
    sViewsWithIds.put(R.id.product_detail_reco_products_item_direct_pay_badge, 10);
  }

  @NonNull
  public final LinearLayout productDetailRecoProductsItemClick;

  @NonNull
  public final ProductImageView productDetailRecoProductsItemImage;

  @NonNull
  public final ProductLiveFlagBinding productDetailRecoProductsItemLiveFlag;

  @NonNull
  public final ImageView productDetailRecoProductsItemPromotionFlagImage;

  @NonNull
  public final ImageView productDetailRecoProductsItemShopLogo;

  @NonNull
  public final TextView productDetailRecoProductsItemTime;

  @NonNull
  public final TextView productDetailRecoProductsItemName;

  @NonNull
  public final TextView productDetailRecoProductsItemPercent;

  @NonNull
  public final PriceTextView productDetailRecoProductsItemPrice;

  @NonNull
  public final PriceTextView productDetailRecoProductsItemHighestPrice;

  @NonNull
  public final TextView productDetailRecoProductsItemDirectPayBadge;

  private long mDirtyFlags = -1;

  public ProductDetailRecoProductsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // With sIncludes passed, mapBindings inflates the include's binding into slot 2. The other
    // slots hold views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ProductDetailRecoProductsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.productDetailRecoProductsItemClick = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    ((View) bindings[11]).setTag(null);
    this.productDetailRecoProductsItemImage = (ProductImageView) bindings[1];
    this.productDetailRecoProductsItemLiveFlag = (ProductLiveFlagBinding) bindings[2];
    // Makes this binding the container of the live-flag binding, so the child's rebind requests go
    // through this binding.
    setContainedBinding(this.productDetailRecoProductsItemLiveFlag);
    this.productDetailRecoProductsItemPromotionFlagImage = (ImageView) bindings[3];
    this.productDetailRecoProductsItemShopLogo = (ImageView) bindings[4];
    this.productDetailRecoProductsItemTime = (TextView) bindings[5];
    this.productDetailRecoProductsItemName = (TextView) bindings[6];
    this.productDetailRecoProductsItemPercent = (TextView) bindings[7];
    this.productDetailRecoProductsItemPrice = (PriceTextView) bindings[8];
    this.productDetailRecoProductsItemHighestPrice = (PriceTextView) bindings[9];
    this.productDetailRecoProductsItemDirectPayBadge = (TextView) bindings[10];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Invalidates the child before scheduling, so the pass that follows also refreshes the
    // included layout.
    productDetailRecoProductsItemLiveFlag.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Reports pending work when only the child is dirty, even if this binding's own flag is
    // already clear.
    if (productDetailRecoProductsItemLiveFlag.hasPendingBindings()) {
      return true;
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
    // Runs the child's pending bindings after clearing this one's flag, so one execution covers
    // both.
    executeBindingsOn(productDetailRecoProductsItemLiveFlag);
  }

  @NonNull
  public static ProductDetailRecoProductsItemBinding bind(@NonNull View view) {
    // Looks up the binder by this cell's layout id; the cast means the view must come from that
    // layout.
    return (ProductDetailRecoProductsItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.product_detail_reco_products_item);
  }
}
