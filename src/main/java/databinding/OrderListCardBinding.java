/*
 * Binds one order card: a header, date, detail button and code views, an items container, and an
 * included order_list_deposit_info layout held as a child binding. mapBindings resolves both the
 * include and the ids into slots, and the constructor registers the deposit child as contained.
 * From then on, invalidation, pending checks and executed bindings all go through this card to the
 * child. The static inflate methods create a card from the order_list_card layout.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderListCardBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 5 is the include's host view, and the deposit-info binding goes into slot 6 of the 8.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(5,
        new String[] {"order_list_deposit_info"},
        new int[] {6},
        new int[] {R.layout.order_list_deposit_info});
    // The ids take slots 1 to 4 and 7, skipping the two slots that belong to the include.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_list_card_header, 1);
    sViewsWithIds.put(R.id.order_list_card_date, 2);
    sViewsWithIds.put(R.id.order_list_card_detail_button, 3);
    sViewsWithIds.put(R.id.order_list_card_code, 4);
    sViewsWithIds.put(R.id.order_list_card_items, 7);
  }

  @NonNull
  public final LinearLayout orderListCardHeader;

  @NonNull
  public final TextView orderListCardDate;

  @NonNull
  public final TextView orderListCardDetailButton;

  @NonNull
  public final TextView orderListCardCode;

  @NonNull
  public final OrderListDepositInfoBinding orderListCardDeposit;

  @NonNull
  public final LinearLayout orderListCardItems;

  private long mDirtyFlags = -1;

  public OrderListCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private OrderListCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderListCardHeader = (LinearLayout) bindings[1];
    this.orderListCardDate = (TextView) bindings[2];
    this.orderListCardDetailButton = (TextView) bindings[3];
    this.orderListCardCode = (TextView) bindings[4];
    ((View) bindings[5]).setTag(null);
    // The include's host in slot 5 only has its tag cleared and gets no field, so the deposit
    // binding in slot 6 is the handle on that part of the card.
    this.orderListCardDeposit = (OrderListDepositInfoBinding) bindings[6];
    // Makes this card the child's container, so a rebind that the deposit binding requests is
    // carried out through the card.
    setContainedBinding(this.orderListCardDeposit);
    this.orderListCardItems = (LinearLayout) bindings[7];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Cascades so the deposit section is rebound together with the card.
    orderListCardDeposit.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The card counts as pending while its deposit child still has unexecuted bindings, even if
    // its own flag is zero.
    if (orderListCardDeposit.hasPendingBindings()) {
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
    // The flag is cleared before the child runs, and the child keeps its own flags.
    executeBindingsOn(orderListCardDeposit);
  }

  @NonNull
  public static OrderListCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. The parent supplies layout params, and attachToRoot
    // decides whether the view is also added to it.
    return inflateInternal(inflater, R.layout.order_list_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderListCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached card with no parent, so the root's XML layout params go unresolved until
    // the card is added somewhere.
    return inflateInternal(inflater, R.layout.order_list_card, null, false, DataBindingUtil.getDefaultComponent());
  }
}
