/*
 * Gives typed access to the views of a keyword-recommendation section so callers can reach them
 * without id lookups. The constructor collects three views in one pass, stores them in public
 * final fields, marks the root with this binding and flags everything dirty. No variables or
 * observed fields are declared, so the rebind cycle only moves mDirtyFlags: invalidateAll sets it
 * and schedules a rebind, hasPendingBindings reports it, and executeBindings clears it without
 * touching any view.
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
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailRecoKeywordsLayout;

public class ProductDetailRecoKeywordBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array; slot 0 holds the root, so these slots
    // start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_detail_reco_keywords_title, 1);
    sViewsWithIds.put(R.id.product_detail_reco_keywords, 2);
  }

  @NonNull
  public final ProductDetailRecoKeywordsLayout recoKeywordsLayout;

  @NonNull
  public final TextView productDetailRecoKeywordsTitle;

  @NonNull
  public final LinearLayout productDetailRecoKeywords;

  /**
   * Starts with every bit set, so the binding counts as pending even before the constructor
   * reaches invalidateAll.
   */
  private long mDirtyFlags = -1;

  public ProductDetailRecoKeywordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 3 must match the slots used, 0 to 2; a slot outside the array would not be
    // filled.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ProductDetailRecoKeywordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The root is also the custom keywords layout, so the same object serves as both container and
    // typed field.
    this.recoKeywordsLayout = (ProductDetailRecoKeywordsLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.productDetailRecoKeywordsTitle = (TextView) bindings[1];
    this.productDetailRecoKeywords = (LinearLayout) bindings[2];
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
