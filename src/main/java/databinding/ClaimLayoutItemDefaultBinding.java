/*
 * Gives typed access to the title and value text views of the default claim info row. No variables
 * are bound, so the binding only tracks a pending-rebind flag that invalidateAll sets and
 * executeBindings clears. Callers obtain it through the inflate overloads, which inflate
 * claim_layout_item_default via DataBindingUtil, or through bind on an already inflated view. Both
 * routes end in the constructor, which stores the two views from slots 1 and 2.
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

public class ClaimLayoutItemDefaultBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The slot numbers must agree with the constructor casts: claim_info_title goes to slot 1 and
    // claim_info_value to slot 2.
    sViewsWithIds.put(R.id.claim_info_title, 1);
    sViewsWithIds.put(R.id.claim_info_value, 2);
  }

  @NonNull
  public final TextView claimInfoTitle;

  @NonNull
  public final TextView claimInfoValue;

  private long mDirtyFlags = -1;

  public ClaimLayoutItemDefaultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus the two mapped text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ClaimLayoutItemDefaultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimInfoTitle = (TextView) bindings[1];
    this.claimInfoValue = (TextView) bindings[2];
    // Stores the binding on the root, so bind on the same view can reuse it.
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

  @NonNull
  public static ClaimLayoutItemDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClaimLayoutItemDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.claim_layout_item_default, root, attachToRoot);
  }

  @NonNull
  public static ClaimLayoutItemDefaultBinding bind(@NonNull View view) {
    // Passes the layout id, so the default component creates this class for the view; the cast
    // relies on that id matching.
    return (ClaimLayoutItemDefaultBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.claim_layout_item_default);
  }
}
