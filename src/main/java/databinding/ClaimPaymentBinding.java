/*
 * Holds the views of the claim payment screen: price title and list, payment method radio buttons,
 * card text, seller account list, a RefundInfoLayout container, and previous and request texts. It
 * also holds a nested RefundInfoLayoutBinding for the included refund info layout. It binds no
 * variables of its own, so executeBindings only clears its flag and then runs the nested binding.
 * invalidateAll and hasPendingBindings also cover the nested binding, so a refresh or pending
 * check at this level includes the refund part. Instances come from the inflate overloads or bind.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.claim.layout.RefundInfoLayout;

public class ClaimPaymentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The fourteen slots match the mapBindings count. setIncludes(10, ...) records that the
    // refund_info_layout include lies inside the view in slot 10 and that its binding goes in slot
    // 13.
    sIncludes = new ViewDataBinding.IncludedLayouts(14);
    sIncludes.setIncludes(10,
        new String[] {"refund_info_layout"},
        new int[] {13},
        new int[] {R.layout.refund_info_layout});
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 9, 11 and 12 come from ids. Slot 10 is omitted because it is located by tag as
    // the include's parent, and slot 13 holds the nested binding rather than a view.
    sViewsWithIds.put(R.id.claim_payment_price_title, 1);
    sViewsWithIds.put(R.id.claim_payment_prices, 2);
    sViewsWithIds.put(R.id.claim_payment_method_layout, 3);
    sViewsWithIds.put(R.id.claim_payment_method_card, 4);
    sViewsWithIds.put(R.id.claim_payment_method_deduction, 5);
    sViewsWithIds.put(R.id.claim_payment_method_delivery, 6);
    sViewsWithIds.put(R.id.claim_payment_method_account, 7);
    sViewsWithIds.put(R.id.claim_payment_card, 8);
    sViewsWithIds.put(R.id.claim_payment_seller_accounts, 9);
    sViewsWithIds.put(R.id.claim_payment_prev, 11);
    sViewsWithIds.put(R.id.claim_payment_request, 12);
  }

  @NonNull
  public final TextView claimPaymentPriceTitle;

  @NonNull
  public final RecyclerView claimPaymentPrices;

  @NonNull
  public final LinearLayout claimPaymentMethodLayout;

  @NonNull
  public final RadioButton claimPaymentMethodCard;

  @NonNull
  public final RadioButton claimPaymentMethodDeduction;

  @NonNull
  public final RadioButton claimPaymentMethodDelivery;

  @NonNull
  public final RadioButton claimPaymentMethodAccount;

  @NonNull
  public final TextView claimPaymentCard;

  @NonNull
  public final RecyclerView claimPaymentSellerAccounts;

  /**
   * The view in slot 10, typed as RefundInfoLayout, which contains the included layout.
   */
  @NonNull
  public final RefundInfoLayout claimPaymentRefund;

  @NonNull
  public final TextView claimPaymentPrev;

  @NonNull
  public final TextView claimPaymentRequest;

  /**
   * invalidateAll, hasPendingBindings and executeBindings call this without a null check, so slot
   * 13 must be filled during construction.
   */
  @NonNull
  public final RefundInfoLayoutBinding claimPaymentRefundInfo;

  private long mDirtyFlags = -1;

  public ClaimPaymentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 14 must equal the size given to IncludedLayouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ClaimPaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimPaymentPriceTitle = (TextView) bindings[1];
    this.claimPaymentPrices = (RecyclerView) bindings[2];
    this.claimPaymentMethodLayout = (LinearLayout) bindings[3];
    this.claimPaymentMethodCard = (RadioButton) bindings[4];
    this.claimPaymentMethodDeduction = (RadioButton) bindings[5];
    this.claimPaymentMethodDelivery = (RadioButton) bindings[6];
    this.claimPaymentMethodAccount = (RadioButton) bindings[7];
    this.claimPaymentCard = (TextView) bindings[8];
    this.claimPaymentSellerAccounts = (RecyclerView) bindings[9];
    // Slot 10 is cast to RefundInfoLayout, and its tag is cleared right after because the view was
    // found through that tag.
    this.claimPaymentRefund = (RefundInfoLayout) bindings[10];
    ((View) bindings[10]).setTag(null);
    this.claimPaymentPrev = (TextView) bindings[11];
    this.claimPaymentRequest = (TextView) bindings[12];
    this.claimPaymentRefundInfo = (RefundInfoLayoutBinding) bindings[13];
    // Makes the nested binding schedule its rebinds through this binding.
    setContainedBinding(this.claimPaymentRefundInfo);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only 1L is used, since there is no variable bit.
      mDirtyFlags = 1L;
    }
    // Keeps the included refund layout in step with a full refresh of this screen.
    claimPaymentRefundInfo.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Example: after this binding's own pass has cleared its flag, a change pending only in the
    // refund binding still makes this return true.
    if (claimPaymentRefundInfo.hasPendingBindings()) {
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
    // Runs the refund binding's pending work as part of this binding's pass.
    executeBindingsOn(claimPaymentRefundInfo);
  }

  @NonNull
  public static ClaimPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClaimPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.claim_payment, root, attachToRoot);
  }

  @NonNull
  public static ClaimPaymentBinding bind(@NonNull View view) {
    return (ClaimPaymentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.claim_payment);
  }
}
