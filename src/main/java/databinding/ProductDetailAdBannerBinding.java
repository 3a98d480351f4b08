/*
 * Binds an ad banner whose root is a ProductDetailAdBannerLayout, holding the banner ImageView and
 * a separate click-area View. The constructor keeps the root as adBannerLayout, clears its tag,
 * then casts slots 1 and 2. No data is bound, so rebinding only resets the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailAdBannerLayout;

public class ProductDetailAdBannerBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.banner_image, 1);
    sViewsWithIds.put(R.id.banner_click_area, 2);
  }

  @NonNull
  public final ProductDetailAdBannerLayout adBannerLayout;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final View bannerClickArea;

  private long mDirtyFlags = -1;

  public ProductDetailAdBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ProductDetailAdBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 is cast to ProductDetailAdBannerLayout, so the layout's root must be that type or the
    // cast throws.
    this.adBannerLayout = (ProductDetailAdBannerLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.bannerImage = (ImageView) bindings[1];
    // Kept as a plain View because only the area it covers matters to callers, not a widget type.
    this.bannerClickArea = (View) bindings[2];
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
}
