/*
 * Binds the brand products section. mapBindings fills seven slots: slot 0 from the root view's
 * binding tag, and slots 1 to 6 from the ids in sViewsWithIds. The constructor copies them into
 * typed public fields. With no variables or observables, invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear one dirty flag; no pass writes anything to the views.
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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailBrandProductsLayout;

public class ProductDetailBrandProductsBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Each id's value is the slot it fills. Every slot must stay below the count of 7 passed to
    // mapBindings, and slot 0 is left to the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_detail_brand_products, 1);
    sViewsWithIds.put(R.id.product_detail_brand_logo, 2);
    sViewsWithIds.put(R.id.product_detail_brand_empty_logo, 3);
    sViewsWithIds.put(R.id.product_detail_brand_name, 4);
    sViewsWithIds.put(R.id.product_detail_brand_keyword, 5);
    sViewsWithIds.put(R.id.product_detail_brand_products_recyclerview, 6);
  }

  @NonNull
  public final ProductDetailBrandProductsLayout brandProductsLayout;

  @NonNull
  public final LinearLayout productDetailBrandProducts;

  @NonNull
  public final ImageView productDetailBrandLogo;

  @NonNull
  public final TextView productDetailBrandEmptyLogo;

  @NonNull
  public final TextView productDetailBrandName;

  @NonNull
  public final TextView productDetailBrandKeyword;

  @NonNull
  public final RecyclerView productDetailBrandProductsRecyclerview;

  /**
   * Starts at -1, which is non-zero, so work counts as pending until the first executeBindings
   * resets it to zero.
   */
  private long mDirtyFlags = -1;

  public ProductDetailBrandProductsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // null is passed for includes because this layout embeds no other bound layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ProductDetailBrandProductsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The root is a custom layout class; its binding tag is cleared right after the cast, once
    // mapping has consumed it.
    this.brandProductsLayout = (ProductDetailBrandProductsLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.productDetailBrandProducts = (LinearLayout) bindings[1];
    this.productDetailBrandLogo = (ImageView) bindings[2];
    this.productDetailBrandEmptyLogo = (TextView) bindings[3];
    this.productDetailBrandName = (TextView) bindings[4];
    this.productDetailBrandKeyword = (TextView) bindings[5];
    this.productDetailBrandProductsRecyclerview = (RecyclerView) bindings[6];
    setRootTag(root);
    // Sets the dirty flag and schedules the first pass, which does nothing here except clear the
    // flag again.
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
    // Only resets the flag under the lock, so hasPendingBindings returns false until the next
    // invalidateAll.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
