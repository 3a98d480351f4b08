/*
 * Exposes the payment-info screen's root LinearLayout, its RecyclerView and the receipt TextView
 * as typed fields. The fields are filled from the array that mapBindings builds from the root
 * view. No variables or observed fields exist, so setVariable rejects every id and executeBindings
 * only clears the flag that invalidateAll sets.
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
import com.zalredex.android.subapp.shoppingmoa.R;

public class PaymentInfoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.payment_info_list, 1);
    sViewsWithIds.put(R.id.payment_receipt_button, 2);
  }

  @NonNull
  public final LinearLayout paymentInfoLayout;

  @NonNull
  public final RecyclerView paymentInfoList;

  @NonNull
  public final TextView paymentReceiptButton;

  private long mDirtyFlags = -1;

  public PaymentInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private PaymentInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Here the root is kept as a field as well as serving as slot 0. The next line still clears
    // the plain layout tag on the root before setRootTag stores this binding there.
    this.paymentInfoLayout = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.paymentInfoList = (RecyclerView) bindings[1];
    this.paymentReceiptButton = (TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // requestRebind schedules executeBindings instead of running it now, so the work happens on a
    // later frame or when executePendingBindings is called.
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
