/*
 * Gives typed access to one sub-product cell: its root, a clickable FrameLayout, the thumbnail,
 * the promotion flag, the name, the price and the payment badge, plus a nested binding for an
 * included live-flag layout. The constructor gathers eight slots in one pass, registers the nested
 * binding as contained and flags everything dirty. invalidateAll, hasPendingBindings and
 * executeBindings each pass on to the nested binding, so the cell and its include rebind as one.
 * There are no variables of its own, so bound content lives only in the nested binding.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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

public class ProductDetailSubProductsItemBinding2 extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized 8 to match the count passed to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    // The include lives inside the view in slot 1, the clickable FrameLayout, and its binding
    // fills slot 3.
    sIncludes.setIncludes(1,
        new String[] {"product_live_flag"},
        new int[] {3},
        new int[] {R.layout.product_live_flag});
    // Slots 2 and 4 to 7 are found by id. Slots 0 and 1 come from layout tags, and slot 3 is the
    // include.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_detail_sub_products_item_thumbnail, 2);
    sViewsWithIds.put(R.id.product_detail_sub_products_item_promotion_flag_image, 4);
    sViewsWithIds.put(R.id.product_detail_sub_products_item_name, 5);
    sViewsWithIds.put(R.id.product_detail_sub_products_item_price, 6);
    sViewsWithIds.put(R.id.product_detail_sub_products_item_direct_pay_badge, 7);
  }

  @NonNull
  public final LinearLayout productDetailSubProductsItem;

  @NonNull
  public final FrameLayout productDetailSubProductsItemClick;

  @NonNull
  public final ProductImageView productDetailSubProductsItemThumbnail;

  @NonNull
  public final ProductLiveFlagBinding productDetailRecoProductsItemLiveFlag;

  @NonNull
  public final ImageView productDetailSubProductsItemPromotionFlagImage;

  @NonNull
  public final TextView productDetailSubProductsItemName;

  @NonNull
  public final PriceTextView productDetailSubProductsItemPrice;

  @NonNull
  public final TextView productDetailSubProductsItemDirectPayBadge;

  private long mDirtyFlags = -1;

  public ProductDetailSubProductsItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // With sIncludes passed, slot 3 receives the live-flag binding instead of a plain view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ProductDetailSubProductsItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.productDetailSubProductsItem = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    // Unlike the id-mapped views, this one carries a tag, which is cleared just below, as is the
    // root's.
    this.productDetailSubProductsItemClick = (FrameLayout) bindings[1];
    ((View) bindings[1]).setTag(null);
    this.productDetailSubProductsItemThumbnail = (ProductImageView) bindings[2];
    this.productDetailRecoProductsItemLiveFlag = (ProductLiveFlagBinding) bindings[3];
    // Registers this binding as the child's container, so the child's rebind requests are routed
    // through this binding.
    setContainedBinding(this.productDetailRecoProductsItemLiveFlag);
    this.productDetailSubProductsItemPromotionFlagImage = (ImageView) bindings[4];
    this.productDetailSubProductsItemName = (TextView) bindings[5];
    this.productDetailSubProductsItemPrice = (PriceTextView) bindings[6];
    this.productDetailSubProductsItemDirectPayBadge = (TextView) bindings[7];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Invalidates the child before scheduling, so one pass rebinds both.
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
    // Checks the child too, so a dirty include keeps the whole cell pending.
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
    // Executes the child's pending work right after clearing this binding's flag.
    executeBindingsOn(productDetailRecoProductsItemLiveFlag);
  }

  @NonNull
  public static ProductDetailSubProductsItemBinding2 bind(@NonNull View view) {
    return (ProductDetailSubProductsItemBinding2) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.product_detail_sub_products_item);
  }
}
