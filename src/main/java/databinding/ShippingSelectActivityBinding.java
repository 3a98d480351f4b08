/*
 * Binds the shipping-select screen's layout: the constructor finds five tagged child views and
 * stores them in public fields, and the binding holds one optional activity variable. The methods
 * share the bits in mDirtyFlags: invalidateAll and setActivity set bits and schedule a rebind,
 * hasPendingBindings reports any set bit, and executeBindings clears them. A rebind writes to no
 * view, so the fields exist to give callers direct access to the views.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.BR;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class ShippingSelectActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
    // root, so the five ids take slots 1 to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.shipping_select_header, 1);
    sViewsWithIds.put(R.id.shipping_select_layout, 2);
    sViewsWithIds.put(R.id.shipping_select_warn, 3);
    sViewsWithIds.put(R.id.shipping_select_list, 4);
    sViewsWithIds.put(R.id.shipping_select_add_btn, 5);
  }

  @NonNull
  public final DefaultHeader shippingSelectHeader;

  @NonNull
  public final LinearLayout shippingSelectLayout;

  @NonNull
  public final TextView shippingSelectWarn;

  @NonNull
  public final RecyclerView shippingSelectList;

  @NonNull
  public final TextView shippingSelectAddBtn;

  @Nullable
  private com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingSelectActivity mActivity;

  /**
   * Bit value 1 marks a changed activity and bit value 2 marks a full invalidation. The starting
   * -1 has every bit set until the constructor's invalidateAll replaces it with 2.
   */
  private long mDirtyFlags = -1;

  public ShippingSelectActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for 6 slots: the root plus the five mapped ids. The private constructor casts each slot
    // by the index given in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ShippingSelectActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.shippingSelectHeader = (DefaultHeader) bindings[1];
    this.shippingSelectLayout = (LinearLayout) bindings[2];
    this.shippingSelectWarn = (TextView) bindings[3];
    this.shippingSelectList = (RecyclerView) bindings[4];
    this.shippingSelectAddBtn = (TextView) bindings[5];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, so a pending activity bit is folded into the full invalidation.
      mDirtyFlags = 2L;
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
    // Only BR.activity is accepted. Returning false for any other id tells the caller that this
    // binding has no such variable.
    if (BR.activity == variableId) {
      setActivity((com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingSelectActivity) variable);
      return true;
    }
    return false;
  }

  public void setActivity(@Nullable com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingSelectActivity activity) {
    this.mActivity = activity;
    synchronized (this) {
      // ORs in bit 1 so that a pending full invalidation is kept. For example, flags of 2 become
      // 3.
      mDirtyFlags |= 1L;
    }
    // Notifies property listeners before the rebind is scheduled. The rebind itself only clears
    // the flags.
    notifyPropertyChanged(BR.activity);
    super.requestRebind();
  }

  @Nullable
  public com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingSelectActivity getActivity() {
    return mActivity;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears every bit at once, so hasPendingBindings returns false until the next invalidateAll
      // or setActivity.
      mDirtyFlags = 0;
    }
  }
}
