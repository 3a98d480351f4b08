/*
 * Binds the event banner section. mapBindings fills three slots: the root custom layout in slot 0,
 * and by id the image in slot 1 and a separate click area view in slot 2. The constructor keeps
 * all three as public fields. With no variables or observables, the three binding methods only
 * manage one dirty flag.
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
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailEventBannerLayout;

public class ProductDetailEventBannerBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is reserved for the root, so the ids take slots 1 and 2, which makes the count of 3
    // used by mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image, 1);
    sViewsWithIds.put(R.id.click_area, 2);
  }

  @NonNull
  public final ProductDetailEventBannerLayout eventBannerLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View clickArea;

  /**
   * Starts at -1 so work counts as pending before the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1;

  public ProductDetailEventBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ProductDetailEventBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.eventBannerLayout = (ProductDetailEventBannerLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.image = (ImageView) bindings[1];
    // clickArea is typed only as View, so any view class in the layout with that id can be cast
    // here.
    this.clickArea = (View) bindings[2];
    setRootTag(root);
    // Schedules the first pass, which only clears the dirty flag.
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
    // Resets the flag; nothing else is bound.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
