/*
 * Gives one item row of an order detail card direct references to its eight views: a status label,
 * a product area with thumbnail, name, option and price, a button container and a tooltip label.
 * The views are found once by id while mapping the inflated tree, stored in fixed slots 1 to 8,
 * and exposed as final fields. No variables are bound, so the dirty flag only tracks whether
 * invalidateAll has run since the last execution.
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

public class OrderDetailCardItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Each id is given a fixed slot, from status at 1 to tooltip at 8. The constructor reads the
    // same numbers, so the two lists must change together.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_detail_card_item_status, 1);
    sViewsWithIds.put(R.id.order_detail_card_item_product, 2);
    sViewsWithIds.put(R.id.order_detail_card_item_thumb, 3);
    sViewsWithIds.put(R.id.order_detail_card_item_name, 4);
    sViewsWithIds.put(R.id.order_detail_card_item_option, 5);
    sViewsWithIds.put(R.id.order_detail_card_item_price, 6);
    sViewsWithIds.put(R.id.order_detail_card_item_buttons, 7);
    sViewsWithIds.put(R.id.order_detail_card_item_tooltip, 8);
  }

  @NonNull
  public final TextView orderDetailCardItemStatus;

  /**
   * A linear layout that contains the thumbnail, name, option and price views as its children, per
   * the slot order.
   */
  @NonNull
  public final LinearLayout orderDetailCardItemProduct;

  @NonNull
  public final ImageView orderDetailCardItemThumb;

  @NonNull
  public final TextView orderDetailCardItemName;

  @NonNull
  public final TextView orderDetailCardItemOption;

  @NonNull
  public final TextView orderDetailCardItemPrice;

  /**
   * An empty container in the mapped tree; button views for the item are added to it at runtime.
   */
  @NonNull
  public final LinearLayout orderDetailCardItemButtons;

  @NonNull
  public final TextView orderDetailCardItemTooltip;

  /**
   * All bits set until the constructor's invalidateAll writes 1.
   */
  private long mDirtyFlags = -1;

  public OrderDetailCardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root at 0 and the eight mapped views at 1–8. A smaller size would leave
    // higher slots unmapped.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private OrderDetailCardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderDetailCardItemStatus = (TextView) bindings[1];
    this.orderDetailCardItemProduct = (LinearLayout) bindings[2];
    // An image view, unlike its text siblings. The cast fails if the layout changes the view's
    // type at this id.
    this.orderDetailCardItemThumb = (ImageView) bindings[3];
    this.orderDetailCardItemName = (TextView) bindings[4];
    this.orderDetailCardItemOption = (TextView) bindings[5];
    this.orderDetailCardItemPrice = (TextView) bindings[6];
    this.orderDetailCardItemButtons = (LinearLayout) bindings[7];
    this.orderDetailCardItemTooltip = (TextView) bindings[8];
    setRootTag(root);
    // Leaves the new binding dirty, so the first frame runs executeBindings once and clears the
    // flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // The flag is set before the rebind request, so the scheduled pass sees it as pending.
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
    // The layout declares no variables, so any id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing to bind, so executing only marks the binding clean.
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static OrderDetailCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, because the inflater cannot pass one in.
    return inflateInternal(inflater, R.layout.order_detail_card_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OrderDetailCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, R.layout.order_detail_card_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
