/*
 * Binds the product info section. mapBindings places the root custom layout in slot 0 and finds
 * seven views by id for slots 1 to 7: the shop logo, brand text, share button, name text, original
 * and current price texts, and review text. All are exposed as typed public fields. No variables
 * exist, so a binding pass only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailInfoLayout;

public class ProductDetailInfoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ids take slots 1 to 7, and slot 0 is the root, which gives the count of 8 in the
    // constructor. A new id needs both a new slot here and a larger count.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.info_shop_logo, 1);
    sViewsWithIds.put(R.id.info_brand_text, 2);
    sViewsWithIds.put(R.id.info_share_button, 3);
    sViewsWithIds.put(R.id.info_name_text, 4);
    sViewsWithIds.put(R.id.info_original_price_text, 5);
    sViewsWithIds.put(R.id.info_price_text, 6);
    sViewsWithIds.put(R.id.info_review_text, 7);
  }

  @NonNull
  public final ProductDetailInfoLayout infoLayout;

  @NonNull
  public final ImageView infoShopLogo;

  @NonNull
  public final TextView infoBrandText;

  @NonNull
  public final ImageView infoShareButton;

  @NonNull
  public final TextView infoNameText;

  @NonNull
  public final TextView infoOriginalPriceText;

  @NonNull
  public final TextView infoPriceText;

  @NonNull
  public final TextView infoReviewText;

  /**
   * Starts at -1, so hasPendingBindings is true until the first executeBindings.
   */
  private long mDirtyFlags = -1;

  public ProductDetailInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private ProductDetailInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.infoLayout = (ProductDetailInfoLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.infoShopLogo = (ImageView) bindings[1];
    this.infoBrandText = (TextView) bindings[2];
    // The share button is cast to ImageView, so the view with this id in the layout must be an
    // ImageView or a subclass.
    this.infoShareButton = (ImageView) bindings[3];
    this.infoNameText = (TextView) bindings[4];
    this.infoOriginalPriceText = (TextView) bindings[5];
    this.infoPriceText = (TextView) bindings[6];
    this.infoReviewText = (TextView) bindings[7];
    setRootTag(root);
    // Sets the flag and schedules a rebind that only clears it.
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
    // Resets the flag under the lock; no view values are written.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
