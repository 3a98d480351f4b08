/*
 * Exposes the views of a share-button layout, including a view stub for a bottom sheet that is
 * inflated later. mapBindings fills four slots: the root at 0 and three id-mapped views. The
 * constructor wraps the stub so that its later inflation stays tied to this binding. With no
 * variables, the rebind cycle only sets and clears a dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductShareButtonLayout;

public class ProductShareLayoutBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.share_button_dim, 1);
    sViewsWithIds.put(R.id.share_button_list_layout, 2);
    sViewsWithIds.put(R.id.bottom_sheet_stub, 3);
  }

  @NonNull
  public final ProductShareButtonLayout productShareButtonLayout;

  @NonNull
  public final View shareButtonDim;

  @NonNull
  public final CoordinatorLayout shareButtonListLayout;

  @NonNull
  public final ViewStubProxy bottomSheetStub;

  private long mDirtyFlags = -1;

  public ProductShareLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ProductShareLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.productShareButtonLayout = (ProductShareButtonLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.shareButtonDim = (View) bindings[1];
    this.shareButtonListLayout = (CoordinatorLayout) bindings[2];
    // The stub is wrapped in a ViewStubProxy rather than kept as a raw view, because the stub
    // leaves the hierarchy once it is inflated. The proxy then reports the inflated view or its
    // binding.
    this.bottomSheetStub = new ViewStubProxy((ViewStub) bindings[3]);
    // Setting the containing binding lets the proxy bind the inflated layout using this binding's
    // component.
    this.bottomSheetStub.setContainingBinding(this);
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
