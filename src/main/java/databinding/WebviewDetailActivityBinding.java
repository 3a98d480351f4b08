/*
 * Binds the web view detail screen layout and exposes six views as typed fields: the header,
 * setting button, cart button and count, the swipe-refresh container and the custom web view. The
 * static map tells mapBindings which slot each view id fills. The private constructor reads slots
 * 1 to 6 back in the same order. No variables are bound, so the dirty flag set by invalidateAll
 * and cleared by executeBindings is the only state.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView;

public class WebviewDetailActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers here and the indices the constructor reads must stay paired. Adding a view
    // means a new slot, a new field and a larger count in the public constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.webview_detail_header, 1);
    sViewsWithIds.put(R.id.webview_detail_setting_button, 2);
    sViewsWithIds.put(R.id.webview_detail_cart_button, 3);
    sViewsWithIds.put(R.id.webview_detail_cart_count, 4);
    sViewsWithIds.put(R.id.webview_detail_swipe_refresh, 5);
    sViewsWithIds.put(R.id.webview_detail_custom_webview, 6);
  }

  @NonNull
  public final DefaultHeader webviewDetailHeader;

  @NonNull
  public final AppCompatImageView webviewDetailSettingButton;

  @NonNull
  public final ConstraintLayout webviewDetailCartButton;

  @NonNull
  public final CustomTextView webviewDetailCartCount;

  @NonNull
  public final SwipeRefreshLayout webviewDetailSwipeRefresh;

  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView webviewDetailCustomWebview;

  private long mDirtyFlags = -1;

  public WebviewDetailActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root at 0 plus the six mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private WebviewDetailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.webviewDetailHeader = (DefaultHeader) bindings[1];
    this.webviewDetailSettingButton = (AppCompatImageView) bindings[2];
    // The cart button is held as a ConstraintLayout, so the view with this id has to be one.
    this.webviewDetailCartButton = (ConstraintLayout) bindings[3];
    this.webviewDetailCartCount = (CustomTextView) bindings[4];
    this.webviewDetailSwipeRefresh = (SwipeRefreshLayout) bindings[5];
    this.webviewDetailCustomWebview = (com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView) bindings[6];
    setRootTag(root);
    // Marks everything dirty and schedules the first rebind.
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
    // Any id is refused because there are no variables.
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
