/*
 * Exposes the header and four text views of the claim payment activity layout to code that fills
 * them directly. The binding has no variables, and executeBindings only clears its dirty flag.
 * Instances come from the inflate overloads or bind, all of which reach the constructor with the
 * array from mapBindings. The header is held as the DefaultHeader type found in slot 1.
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
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class ClaimPaymentActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The ids map to slots 1 through 5; changing a slot number means changing the matching cast in
    // the constructor too.
    sViewsWithIds.put(R.id.claim_payment_activity_header, 1);
    sViewsWithIds.put(R.id.claim_payment_activity_price, 2);
    sViewsWithIds.put(R.id.claim_payment_activity_card, 3);
    sViewsWithIds.put(R.id.claim_payment_activity_installment, 4);
    sViewsWithIds.put(R.id.claim_payment_activity_pay, 5);
  }

  @NonNull
  public final DefaultHeader claimPaymentActivityHeader;

  @NonNull
  public final TextView claimPaymentActivityPrice;

  @NonNull
  public final TextView claimPaymentActivityCard;

  @NonNull
  public final TextView claimPaymentActivityInstallment;

  @NonNull
  public final TextView claimPaymentActivityPay;

  private long mDirtyFlags = -1;

  public ClaimPaymentActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus five id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ClaimPaymentActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // The cast throws ClassCastException if the view with this id is not a DefaultHeader in the
    // inflated layout.
    this.claimPaymentActivityHeader = (DefaultHeader) bindings[1];
    this.claimPaymentActivityPrice = (TextView) bindings[2];
    this.claimPaymentActivityCard = (TextView) bindings[3];
    this.claimPaymentActivityInstallment = (TextView) bindings[4];
    this.claimPaymentActivityPay = (TextView) bindings[5];
    setRootTag(root);
    // The flags start at -1 and are set to 1 here, so the first pass is always scheduled.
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
      // Returns true until executeBindings resets the flag.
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
  public static ClaimPaymentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClaimPaymentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.claim_payment_activity, root, attachToRoot);
  }

  @NonNull
  public static ClaimPaymentActivityBinding bind(@NonNull View view) {
    // Finds or creates the binding for an already inflated claim_payment_activity view, using the
    // default component.
    return (ClaimPaymentActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.claim_payment_activity);
  }
}
