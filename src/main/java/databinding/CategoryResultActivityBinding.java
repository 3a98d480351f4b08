/*
 * Gives typed access to the header, the search button, the swipe-refresh container and the custom
 * web view of a category result screen. These views are found once by mapping their ids to slots
 * in a bindings array. The layout has no bound variables and no included layouts, so the dirty
 * flag only records that a rebind was requested, and a pass clears it. Instances are built from an
 * already inflated root through the public constructor.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class CategoryResultActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 follow the order of the fields below; slot 0 stays reserved for the root.
    sViewsWithIds.put(R.id.main_category_result_header, 1);
    sViewsWithIds.put(R.id.main_category_result_search_button, 2);
    sViewsWithIds.put(R.id.main_category_result_swipe_refresh, 3);
    sViewsWithIds.put(R.id.main_category_result_web_view, 4);
  }

  @NonNull
  public final DefaultHeader mainCategoryResultHeader;

  @NonNull
  public final ImageView mainCategoryResultSearchButton;

  @NonNull
  public final SwipeRefreshLayout mainCategoryResultSwipeRefresh;

  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView mainCategoryResultWebView;

  /**
   * -1 is nonzero, so the binding counts as pending from the moment it is constructed.
   */
  private long mDirtyFlags = -1;

  public CategoryResultActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus the four mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private CategoryResultActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.mainCategoryResultHeader = (DefaultHeader) bindings[1];
    this.mainCategoryResultSearchButton = (ImageView) bindings[2];
    this.mainCategoryResultSwipeRefresh = (SwipeRefreshLayout) bindings[3];
    // If the view with this id in the layout is not a CustomWebView, construction fails here with
    // a ClassCastException.
    this.mainCategoryResultWebView = (com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Only schedules a pass; repeated calls before that pass share it.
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
    // No variables exist, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag under the lock is the whole pass, because no view values are bound.
      mDirtyFlags = 0;
    }
  }
}
