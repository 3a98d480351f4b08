package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class ShippingSearchActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.shipping_search_header, 1);
    sViewsWithIds.put(R.id.shipping_search_close_btn, 2);
    sViewsWithIds.put(R.id.shipping_search_web_view, 3);
  }

  @NonNull
  public final DefaultHeader shippingSearchHeader;

  @NonNull
  public final ImageView shippingSearchCloseBtn;

  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView shippingSearchWebView;

  private long mDirtyFlags = -1;

  public ShippingSearchActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus the three mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ShippingSearchActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.shippingSearchHeader = (DefaultHeader) bindings[1];
    this.shippingSearchCloseBtn = (ImageView) bindings[2];
    // The cast succeeds only if the view under shipping_search_web_view is a CustomWebView.
    // Otherwise construction throws a ClassCastException.
    this.shippingSearchWebView = (com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 only marks that a pass is due. No variable or observable bits exist for this layout.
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
    // No variable id is recognized, so every call returns false.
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
