/*
 * Binds the main category page: a search button above a CustomWebView inside a SwipeRefreshLayout.
 * mapBindings places the three id-mapped views in slots 1–3, and the constructor casts them into
 * final fields. A static bind works on an already inflated view. No variables are carried, so each
 * pass only clears the dirty flag.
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

public class MainCategoryBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 1 is the search button, 2 the swipe-refresh container and 3 the web view inside it.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_category_search_button, 1);
    sViewsWithIds.put(R.id.main_category_swipe_refresh, 2);
    sViewsWithIds.put(R.id.main_category_web_view, 3);
  }

  @NonNull
  public final ImageView mainCategorySearchButton;

  @NonNull
  public final SwipeRefreshLayout mainCategorySwipeRefresh;

  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView mainCategoryWebView;

  private long mDirtyFlags = -1;

  public MainCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus three ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private MainCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.mainCategorySearchButton = (ImageView) bindings[1];
    this.mainCategorySwipeRefresh = (SwipeRefreshLayout) bindings[2];
    // The view at main_category_web_view must be a CustomWebView or the cast fails.
    this.mainCategoryWebView = (com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView) bindings[3];
    setRootTag(root);
    // Starts dirty so the first pass is scheduled right away.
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
  public static MainCategoryBinding bind(@NonNull View view) {
    // Resolves the binding for an existing view through the default component. The cast assumes
    // the view came from the main_category layout.
    return (MainCategoryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.main_category);
  }
}
