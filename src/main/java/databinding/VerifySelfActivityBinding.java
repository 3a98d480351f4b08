/*
 * Binds the verify-self screen layout and exposes its header and web view as typed fields, found
 * through the static id map that sends each id to its slot. The layout has no variables, so
 * rebinding only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class VerifySelfActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 and 2 must match the indices the constructor casts from; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.verify_self_header, 1);
    sViewsWithIds.put(R.id.verify_self_web_view, 2);
  }

  @NonNull
  public final DefaultHeader verifySelfHeader;

  @NonNull
  public final WebView verifySelfWebView;

  private long mDirtyFlags = -1;

  public VerifySelfActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: root, header and web view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private VerifySelfActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.verifySelfHeader = (DefaultHeader) bindings[1];
    // Throws ClassCastException if the view with this id is not a WebView.
    this.verifySelfWebView = (WebView) bindings[2];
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
    // There are no variables, so every id is refused.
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
