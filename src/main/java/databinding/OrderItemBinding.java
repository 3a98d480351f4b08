/*
 * Binds the order item card, whose root is a CardView, and two included layouts: an
 * order_item_info child and an order_card_item_button child. The constructor stores the card, one
 * container, three plain views and both child bindings, then registers each child. invalidateAll,
 * hasPendingBindings and executeBindings each act on this binding first and then on statusBadge
 * and orderItemInfo in that order. One rebind of the card therefore covers the included views too.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderItemBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are two includes. Slot 1 hosts order_item_info, which is bound in slot 4. Slot 7 hosts
    // order_card_item_button, which is bound in slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(1,
        new String[] {"order_item_info"},
        new int[] {4},
        new int[] {R.layout.order_item_info});
    sIncludes.setIncludes(7,
        new String[] {"order_card_item_button"},
        new int[] {2},
        new int[] {R.layout.order_card_item_button});
    // The mapped ids fill the leftover slots 3, 5 and 6. Slot 0 is the root card.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_fail_item_status_bar, 3);
    sViewsWithIds.put(R.id.order_item_divider, 5);
    sViewsWithIds.put(R.id.order_item_shipping_layout, 6);
  }

  @NonNull
  public final CardView orderItemCard;

  @NonNull
  public final LinearLayout orderItemLayout;

  @NonNull
  public final OrderCardItemButtonBinding statusBadge;

  @NonNull
  public final View orderFailItemStatusBar;

  @NonNull
  public final OrderItemInfoBinding2 orderItemInfo;

  @NonNull
  public final View orderItemDivider;

  @NonNull
  public final LinearLayout orderItemShippingLayout;

  private long mDirtyFlags = -1;

  public OrderItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private OrderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The root is kept as a field, unlike layouts where only its tag is cleared.
    this.orderItemCard = (CardView) bindings[0];
    ((View) bindings[0]).setTag(null);
    // Both include hosts have their tags cleared, but only slot 1 is kept in a field; slot 7 gets
    // no field.
    this.orderItemLayout = (LinearLayout) bindings[1];
    ((View) bindings[1]).setTag(null);
    ((View) bindings[7]).setTag(null);
    this.statusBadge = (OrderCardItemButtonBinding) bindings[2];
    // Each child is registered right after its cast so that its rebind requests route through this
    // card.
    setContainedBinding(this.statusBadge);
    this.orderFailItemStatusBar = (View) bindings[3];
    this.orderItemInfo = (OrderItemInfoBinding2) bindings[4];
    setContainedBinding(this.orderItemInfo);
    this.orderItemDivider = (View) bindings[5];
    this.orderItemShippingLayout = (LinearLayout) bindings[6];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Both children are invalidated, so the next pass refreshes the whole card and not just this
    // level.
    statusBadge.invalidateAll();
    orderItemInfo.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Returns true as soon as this flag or either child is dirty, checking in the same order the
    // children run.
    if (statusBadge.hasPendingBindings()) {
      return true;
    }
    if (orderItemInfo.hasPendingBindings()) {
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
    // The children run in slot order, 2 then 4, after this binding's flag is cleared.
    executeBindingsOn(statusBadge);
    executeBindingsOn(orderItemInfo);
  }
}
