/*
 * Binds a bottom tab page that shows a title above a CustomWebView inside a SwipeRefreshLayout.
 * mapBindings fills four slots by id. The static bind attaches a binding to a view that is already
 * inflated instead of inflating a new one. No variables are bound, so the dirty flag is the only
 * state.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalredex.android.subapp.shoppingmoa.R;

public class MainBottomTabWebviewBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_bottom_tab_webview_title, 1);
    sViewsWithIds.put(R.id.main_bottom_tab_webview_swipe_refresh, 2);
    sViewsWithIds.put(R.id.main_bottom_tab_webview_web_view, 3);
  }

  @NonNull
  public final TextView mainBottomTabWebviewTitle;

  @NonNull
  public final SwipeRefreshLayout mainBottomTabWebviewSwipeRefresh;

  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView mainBottomTabWebviewWebView;

  private long mDirtyFlags = -1;

  public MainBottomTabWebviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus the three ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private MainBottomTabWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.mainBottomTabWebviewTitle = (TextView) bindings[1];
    this.mainBottomTabWebviewSwipeRefresh = (SwipeRefreshLayout) bindings[2];
    // Cast to the fully qualified CustomWebView class, so the view at this id must be that class
    // or a subclass of it.
    this.mainBottomTabWebviewWebView = (com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView) bindings[3];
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
    // There are no included layouts, so this binding's own flag decides the result.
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
  public static MainBottomTabWebviewBinding bind(@NonNull View view) {
    // Resolves the binding for an existing view through the default component. The cast assumes
    // the view was inflated from main_bottom_tab_webview.
    return (MainBottomTabWebviewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.main_bottom_tab_webview);
  }
}
