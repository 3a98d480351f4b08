/*
 * Exposes the main_shopping_live layout's title image, swipe-refresh container and custom web view
 * as final fields, each found once when the binding is built. The layout has no binding variables,
 * so the dirty-flag cycle is bookkeeping only: construction marks the binding dirty and schedules
 * a rebind, and executeBindings clears the mark without touching any view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalredex.android.subapp.shoppingmoa.R;

public class MainShoppingLiveBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids start at 1
   * and mapBindings is asked for 4 slots.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_shopping_live_title_image, 1);
    sViewsWithIds.put(R.id.main_shopping_live_swipe_refresh, 2);
    sViewsWithIds.put(R.id.main_shopping_live_web_view, 3);
  }

  @NonNull
  public final ImageView mainShoppingLiveTitleImage;

  @NonNull
  public final SwipeRefreshLayout mainShoppingLiveSwipeRefresh;

  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView mainShoppingLiveWebView;

  /**
   * Starts at -1 so every bit reads as dirty. The constructor's invalidateAll sets it to 1 and
   * executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1;

  public MainShoppingLiveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private MainShoppingLiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observed fields, which is why onFieldChange can always return false.
    // The root's layout tag is cleared next because mapBindings has already used it to find slot
    // 0.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.mainShoppingLiveTitleImage = (ImageView) bindings[1];
    this.mainShoppingLiveSwipeRefresh = (SwipeRefreshLayout) bindings[2];
    this.mainShoppingLiveWebView = (com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView) bindings[3];
    // Stores this binding on the root view, so a later bind call on the same view returns this
    // object instead of mapping the tree again.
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

  @NonNull
  public static MainShoppingLiveBinding bind(@NonNull View view) {
    // Returns the binding for a view already inflated from main_shopping_live, using the default
    // component. The cast holds only when the view really comes from that layout.
    return (MainShoppingLiveBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.main_shopping_live);
  }
}
