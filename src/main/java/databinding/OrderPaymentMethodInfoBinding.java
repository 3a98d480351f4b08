/*
 * Holds typed references to the payment-method section's MethodTabLayout and ViewPager, which
 * mapBindings finds in one walk of the inflated tree and places in a three-slot array. The outer
 * view in slot 0 is untagged but not stored. Callers wire the tabs and pager themselves through
 * the public fields, because the binding carries no variables and its executeBindings only resets
 * the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.order.payment.MethodTabLayout;

public class OrderPaymentMethodInfoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.method_tabs, 1);
    sViewsWithIds.put(R.id.method_pager, 2);
  }

  @NonNull
  public final MethodTabLayout methodTabs;

  @NonNull
  public final ViewPager methodPager;

  private long mDirtyFlags = -1;

  public OrderPaymentMethodInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private OrderPaymentMethodInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // If the view at this id is not a MethodTabLayout, this cast throws ClassCastException while
    // the binding is being built.
    this.methodTabs = (MethodTabLayout) bindings[1];
    this.methodPager = (ViewPager) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Schedules executeBindings rather than running it now; until that pass runs,
    // hasPendingBindings reports true.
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
