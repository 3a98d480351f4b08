/*
 * Holds the four views of one point-history row: date, reason, amount as a PriceTextView, and
 * status. inflate() builds the row from R.layout.point_list_item. The constructor then pulls each
 * view from the array mapBindings filled, using the slots fixed in sViewsWithIds. Since no data is
 * bound, rebinding only clears mDirtyFlags under the instance lock.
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
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;

public class PointListItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Four ids fill slots 1 to 4. For example, point_list_item_amount is slot 3 and becomes
    // pointListItemAmount.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.point_list_item_date, 1);
    sViewsWithIds.put(R.id.point_list_item_reason, 2);
    sViewsWithIds.put(R.id.point_list_item_amount, 3);
    sViewsWithIds.put(R.id.point_list_item_status, 4);
  }

  @NonNull
  public final TextView pointListItemDate;

  @NonNull
  public final TextView pointListItemReason;

  @NonNull
  public final PriceTextView pointListItemAmount;

  @NonNull
  public final TextView pointListItemStatus;

  private long mDirtyFlags = -1;

  public PointListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array length 5: slot 0 for the root plus the four mapped rows.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private PointListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.pointListItemDate = (TextView) bindings[1];
    this.pointListItemReason = (TextView) bindings[2];
    // The amount view must be a PriceTextView in the layout for this cast to succeed.
    this.pointListItemAmount = (PriceTextView) bindings[3];
    this.pointListItemStatus = (TextView) bindings[4];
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
   * With attachToRoot true, the row is added to root right away. The usual list-adapter call
   * passes the parent with false so the list attaches it later.
   */
  @NonNull
  public static PointListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.point_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PointListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, R.layout.point_list_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
