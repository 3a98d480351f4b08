/*
 * Wraps a cart item layout that shows a single limit text. Both static inflate overloads build
 * that layout with the default component. Construction maps the root and the one id-tagged
 * TextView into a two-slot array, assigns cartLimitText, tags the root and requests a rebind. The
 * binding has no variables, so rebinding only clears mDirtyFlags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class CartLimitItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cart_limit_text, 1);
  }

  @NonNull
  public final TextView cartLimitText;

  private long mDirtyFlags = -1;

  public CartLimitItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: index 0 is the root and index 1 is the limit text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private CartLimitItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.cartLimitText = (TextView) bindings[1];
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

  /**
   * When attachToRoot is true and root is non-null, the new view is added to root. Otherwise root,
   * if given, only supplies layout parameters.
   */
  @NonNull
  public static CartLimitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.cart_limit_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CartLimitItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, R.layout.cart_limit_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
