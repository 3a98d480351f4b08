/*
 * Gives typed access to a same-products section: its custom layout root, an inner LinearLayout
 * container, title and count texts, and a RecyclerView. The constructor fills these from one pass
 * over the views, marks the root with this binding and flags a full rebind. With no variables,
 * setVariable rejects every id and executeBindings only clears mDirtyFlags. Callers set the texts
 * and the recycler's contents through the public fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailSameProductsLayout;

public class ProductDetailSameProductsBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The four inner views take slots 1 to 4 in this order. The casts in the constructor expect
    // exactly these slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.count_text, 3);
    sViewsWithIds.put(R.id.recycler_view, 4);
  }

  @NonNull
  public final ProductDetailSameProductsLayout sameProductsLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RecyclerView recyclerView;

  private long mDirtyFlags = -1;

  public ProductDetailSameProductsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Sized 5: the root in slot 0 plus the four ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ProductDetailSameProductsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The root is the custom same-products layout, kept both as this field and as the binding's
    // root.
    this.sameProductsLayout = (ProductDetailSameProductsLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.container = (LinearLayout) bindings[1];
    this.titleText = (TextView) bindings[2];
    this.countText = (TextView) bindings[3];
    this.recyclerView = (RecyclerView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single bit marks the state dirty, because no variables need separate bits.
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
