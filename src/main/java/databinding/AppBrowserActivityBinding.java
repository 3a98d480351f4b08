/*
 * Gives an in-app browser screen typed access to twelve of its views, including a custom web view,
 * a progress bar, navigation buttons and a list. mapBindings walks the root once and puts each
 * view whose id appears in sViewsWithIds into its numbered slot. The private constructor then
 * casts slots 1 to 12 into the public fields. The binding has no variables, so its rebind cycle
 * only clears the dirty flag that invalidateAll sets.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class AppBrowserActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers here must match the indexes read in the private constructor. For example,
    // app_browser_webview goes to slot 6, which is cast to AppBrowserWebView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_browser_close_btn, 1);
    sViewsWithIds.put(R.id.title_text_layout, 2);
    sViewsWithIds.put(R.id.app_browser_title_text, 3);
    sViewsWithIds.put(R.id.app_browser_url_text, 4);
    sViewsWithIds.put(R.id.app_browser_progress_bar, 5);
    sViewsWithIds.put(R.id.app_browser_webview, 6);
    sViewsWithIds.put(R.id.app_browser_back_btn, 7);
    sViewsWithIds.put(R.id.app_browser_forward_btn, 8);
    sViewsWithIds.put(R.id.app_browser_more_btn, 9);
    sViewsWithIds.put(R.id.app_browser_list_view, 10);
    sViewsWithIds.put(R.id.app_browser_moving_layout, 11);
    sViewsWithIds.put(R.id.app_browser_moving_image, 12);
  }

  @NonNull
  public final ImageView appBrowserCloseBtn;

  @NonNull
  public final LinearLayout titleTextLayout;

  @NonNull
  public final TextView appBrowserTitleText;

  @NonNull
  public final TextView appBrowserUrlText;

  @NonNull
  public final ProgressBar appBrowserProgressBar;

  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.webView.AppBrowserWebView appBrowserWebview;

  @NonNull
  public final ImageView appBrowserBackBtn;

  @NonNull
  public final ImageView appBrowserForwardBtn;

  @NonNull
  public final ImageView appBrowserMoreBtn;

  @NonNull
  public final ListView appBrowserListView;

  @NonNull
  public final FrameLayout appBrowserMovingLayout;

  @NonNull
  public final ImageView appBrowserMovingImage;

  /**
   * Starts at -1 with all bits set, but the constructor's call to invalidateAll replaces it with 1
   * right away.
   */
  private long mDirtyFlags = -1;

  public AppBrowserActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots: the root at index 0 and the twelve mapped views at 1 through 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  private AppBrowserActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.appBrowserCloseBtn = (ImageView) bindings[1];
    this.titleTextLayout = (LinearLayout) bindings[2];
    this.appBrowserTitleText = (TextView) bindings[3];
    this.appBrowserUrlText = (TextView) bindings[4];
    this.appBrowserProgressBar = (ProgressBar) bindings[5];
    this.appBrowserWebview = (com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.webView.AppBrowserWebView) bindings[6];
    this.appBrowserBackBtn = (ImageView) bindings[7];
    this.appBrowserForwardBtn = (ImageView) bindings[8];
    this.appBrowserMoreBtn = (ImageView) bindings[9];
    this.appBrowserListView = (ListView) bindings[10];
    this.appBrowserMovingLayout = (FrameLayout) bindings[11];
    this.appBrowserMovingImage = (ImageView) bindings[12];
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
    // executeBindings runs.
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
