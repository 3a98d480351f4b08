/*
 * Gives typed access to one share option: a LinearLayout root holding an icon and a name. The
 * constructor maps three slots, stores the views, marks the root with this binding and flags a
 * rebind. The static inflate method builds a new view tree from this layout and returns its
 * binding. With no variables, executeBindings only clears mDirtyFlags, so callers fill the icon
 * and name through the fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class ProductDetailShareItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Icon in slot 1 and name in slot 2; the root takes slot 0 without an entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.product_detail_share_icon, 1);
    sViewsWithIds.put(R.id.product_detail_share_name, 2);
  }

  @NonNull
  public final LinearLayout productDetailShareItemLayout;

  @NonNull
  public final ImageView productDetailShareIcon;

  @NonNull
  public final TextView productDetailShareName;

  private long mDirtyFlags = -1;

  public ProductDetailShareItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Count 3 matches slots 0 to 2 used by the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ProductDetailShareItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.productDetailShareItemLayout = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.productDetailShareIcon = (ImageView) bindings[1];
    this.productDetailShareName = (TextView) bindings[2];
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
      // Any nonzero value means pending, which covers both the initial all-ones state and the
      // single bit set by invalidateAll.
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
  public static ProductDetailShareItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.product_detail_share_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
