/*
 * Holds typed references to the views of a product-detail web view layout and forwards binding
 * work to one included tab layout. The public constructor walks the root view once through
 * mapBindings, which fills a 12-slot array using the include table and the id table. The private
 * constructor then casts each slot into a final field. The layout declares no variables, so this
 * class only tracks its own dirty flag and passes invalidation, pending checks and execution on to
 * the tab binding.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailWebview;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailWebviewLayout;

public class ProductDetailWebviewBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Twelve slots: 0 is the root, 1 the included tab binding, 2 to 10 the id-mapped views, and 11
    // the view that hosts the include.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    // The include belongs to the view in slot 11 and its binding lands in slot 1. Changing either
    // index without also changing the array size and the casts below breaks the mapping.
    sIncludes.setIncludes(11,
        new String[] {"product_detail_tab"},
        new int[] {1},
        new int[] {R.layout.product_detail_tab});
    // Views that have ids but no binding tags are found by id, and each id maps to the slot its
    // field is read from.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_detail_webview_container, 2);
    sViewsWithIds.put(R.id.product_detail_webview, 3);
    sViewsWithIds.put(R.id.product_detail_webview_info_more_layout, 4);
    sViewsWithIds.put(R.id.product_detail_webview_info_more_text, 5);
    sViewsWithIds.put(R.id.product_detail_webview_info_more_icon, 6);
    sViewsWithIds.put(R.id.product_detail_webview_more_button, 7);
    sViewsWithIds.put(R.id.product_detail_webview_info_zoom_layout, 8);
    sViewsWithIds.put(R.id.product_detail_webview_zoom_button, 9);
    sViewsWithIds.put(R.id.product_detail_webview_empty_layout, 10);
  }

  @NonNull
  public final ProductDetailWebviewLayout webviewLayout;

  @NonNull
  public final ProductDetailTabBinding2 tabBinding;

  @NonNull
  public final ConstraintLayout productDetailWebviewContainer;

  @NonNull
  public final ProductDetailWebview productDetailWebview;

  @NonNull
  public final LinearLayout productDetailWebviewInfoMoreLayout;

  @NonNull
  public final TextView productDetailWebviewInfoMoreText;

  @NonNull
  public final ImageView productDetailWebviewInfoMoreIcon;

  @NonNull
  public final View productDetailWebviewMoreButton;

  @NonNull
  public final LinearLayout productDetailWebviewInfoZoomLayout;

  @NonNull
  public final TextView productDetailWebviewZoomButton;

  @NonNull
  public final LinearLayout productDetailWebviewEmptyLayout;

  /**
   * Starts with every bit set, so the binding counts as pending before invalidateAll narrows it to
   * a single bit. Any nonzero value means a rebind is owed.
   */
  private long mDirtyFlags = -1;

  public ProductDetailWebviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ProductDetailWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 is the root. Its binding tag and that of the include host in slot 11 are cleared so
    // they are not read again as binding markers.
    this.webviewLayout = (ProductDetailWebviewLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    ((View) bindings[11]).setTag(null);
    this.tabBinding = (ProductDetailTabBinding2) bindings[1];
    // Makes this binding the tab binding's container, so a rebind that the tab requests is routed
    // through this binding.
    setContainedBinding(this.tabBinding);
    this.productDetailWebviewContainer = (ConstraintLayout) bindings[2];
    this.productDetailWebview = (ProductDetailWebview) bindings[3];
    this.productDetailWebviewInfoMoreLayout = (LinearLayout) bindings[4];
    this.productDetailWebviewInfoMoreText = (TextView) bindings[5];
    this.productDetailWebviewInfoMoreIcon = (ImageView) bindings[6];
    this.productDetailWebviewMoreButton = (View) bindings[7];
    this.productDetailWebviewInfoZoomLayout = (LinearLayout) bindings[8];
    this.productDetailWebviewZoomButton = (TextView) bindings[9];
    this.productDetailWebviewEmptyLayout = (LinearLayout) bindings[10];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // The tab binding is invalidated too, so a full invalidation reaches the included layout
    // before the single rebind request.
    tabBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the tab binding counts as pending here, since executeBindings is what runs
    // it.
    if (tabBinding.hasPendingBindings()) {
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
    // The flag is cleared under the lock first, and then the tab binding runs its own pending
    // bindings; that is the only visible effect of a rebind.
    executeBindingsOn(tabBinding);
  }
}
