/*
 * Gives typed access to a share bottom sheet's RecyclerView and close button. The constructor maps
 * three slots, keeps the two inner views in fields, marks the root with this binding and flags a
 * rebind. The root has no field of its own and is reached through getRoot. No variables exist, so
 * rebinding only clears mDirtyFlags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;

public class ProductDetailShareBottomSheetBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_detail_share_recycler, 1);
    sViewsWithIds.put(R.id.product_detail_share_bottom_sheet_close, 2);
  }

  @NonNull
  public final RecyclerView productDetailShareRecycler;

  @NonNull
  public final ImageView productDetailShareBottomSheetClose;

  private long mDirtyFlags = -1;

  public ProductDetailShareBottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // An array of 3 is built: the root at 0, the recycler at 1 and the close button at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ProductDetailShareBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root's tag is cleared but the root is not stored in a field here.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.productDetailShareRecycler = (RecyclerView) bindings[1];
    this.productDetailShareBottomSheetClose = (ImageView) bindings[2];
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
    // Returns false for every id, since this layout declares no variables.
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
