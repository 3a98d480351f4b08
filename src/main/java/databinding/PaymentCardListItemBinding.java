/*
 * Holds typed references to the logo ImageView and name TextView of a payment-card list row, so
 * callers avoid repeated view lookups. inflate() runs the private constructor with the views that
 * mapBindings collected into an array. The constructor casts each slot to its field, stores this
 * binding on the root and marks it dirty. The layout has no variables, so a rebind only clears
 * mDirtyFlags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class PaymentCardListItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is always the root, so these
    // slots start at 1 and must match the indexes the constructor reads.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.payment_card_list_item_logo, 1);
    sViewsWithIds.put(R.id.payment_card_list_item_name, 2);
  }

  @NonNull
  public final ImageView paymentCardListItemLogo;

  @NonNull
  public final TextView paymentCardListItemName;

  /**
   * Starts at -1, with all bits set, so hasPendingBindings already reports true before the
   * constructor's invalidateAll runs.
   */
  private long mDirtyFlags = -1;

  public PaymentCardListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 is the array length: the root in slot 0 plus the two id-mapped views in slots 1 and 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private PaymentCardListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.paymentCardListItemLogo = (ImageView) bindings[1];
    this.paymentCardListItemName = (TextView) bindings[2];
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
  public static PaymentCardListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.payment_card_list_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PaymentCardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInternal(inflater, R.layout.payment_card_list_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
