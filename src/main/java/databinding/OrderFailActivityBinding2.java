/*
 * Wraps the order-failure layout: six views found by id, plus an included order_item layout bound
 * as a child OrderItemBinding. mapBindings fills a slot array from both the include table and the
 * id table. The constructor casts those slots into fields and registers the child. Every lifecycle
 * method then forwards to the child, so invalidation, pending checks and executed bindings all
 * cascade, and the parent never reports itself idle while its include still has work.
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
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderFailActivityBinding2 extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The include table is sized for all 8 slots. Slot 3 is the view that hosts the include, and
    // the included order_item binding is placed in slot 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(3,
        new String[] {"order_item"},
        new int[] {4},
        new int[] {R.layout.order_item});
    // The ids skip slots 3 and 4 because the include pair holds them, so the point list lands in
    // slot 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_fail_text, 1);
    sViewsWithIds.put(R.id.order_fail_description, 2);
    sViewsWithIds.put(R.id.order_fail_point_list, 5);
    sViewsWithIds.put(R.id.order_fail_re_order, 6);
    sViewsWithIds.put(R.id.order_fail_ok, 7);
  }

  @NonNull
  public final TextView orderFailText;

  @NonNull
  public final TextView orderFailDescription;

  @NonNull
  public final LinearLayout orderFailItemLayout;

  @NonNull
  public final OrderItemBinding orderFailItem;

  @NonNull
  public final LinearLayout orderFailPointList;

  @NonNull
  public final TextView orderFailReOrder;

  @NonNull
  public final TextView orderFailOk;

  private long mDirtyFlags = -1;

  public OrderFailActivityBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  /**
   * The root and the include's host view in slot 3 both have the tag that mapBindings read
   * cleared.
   */
  private OrderFailActivityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderFailText = (TextView) bindings[1];
    this.orderFailDescription = (TextView) bindings[2];
    this.orderFailItemLayout = (LinearLayout) bindings[3];
    ((View) bindings[3]).setTag(null);
    this.orderFailItem = (OrderItemBinding) bindings[4];
    // Registering the child makes this binding its container, so a rebind requested by the child
    // is carried out through this binding.
    setContainedBinding(this.orderFailItem);
    this.orderFailPointList = (LinearLayout) bindings[5];
    this.orderFailReOrder = (TextView) bindings[6];
    this.orderFailOk = (TextView) bindings[7];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Invalidation cascades so that the included views are refreshed in the same scheduled pass.
    orderFailItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A clean parent still reports pending work while its included binding is dirty.
    if (orderFailItem.hasPendingBindings()) {
      return true;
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
    // This binding's own flag is cleared first, then the child runs its pending bindings within
    // the same pass.
    executeBindingsOn(orderFailItem);
  }
}
