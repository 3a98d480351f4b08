/*
 * Binds a refund-account form of three inputs (bank name, account number and holder name), each
 * followed by its own included error text layout, plus a header and a confirm button. mapBindings
 * fills ten slots: the root at 0, id-mapped views at 1, 2, 4, 6 and 8, the three error bindings at
 * 3, 5 and 7, and at 9 the view that hosts those includes. Each error binding is registered as
 * contained, and invalidation, pending checks and execution are passed to all three in the same
 * order.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomEditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class RefundAccountManageActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // All three includes reuse one layout and share the host in slot 9. Their bindings go to slots
    // 3, 5 and 7, which pairs each error with the input in the slot just before it.
    sIncludes.setIncludes(9,
        new String[] {"default_error_text_view", "default_error_text_view", "default_error_text_view"},
        new int[] {3, 5, 7},
        new int[] {R.layout.default_error_text_view, R.layout.default_error_text_view, R.layout.default_error_text_view});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header, 1);
    sViewsWithIds.put(R.id.refund_account_manage_bank_name_input, 2);
    sViewsWithIds.put(R.id.refund_account_manage_account_number_input, 4);
    sViewsWithIds.put(R.id.refund_account_manage_name_input, 6);
    sViewsWithIds.put(R.id.refund_account_manage_bottom_ok_btn, 8);
  }

  @NonNull
  public final DefaultHeader header;

  @NonNull
  public final TextView refundAccountManageBankNameInput;

  @NonNull
  public final DefaultErrorTextViewBinding refundAccountManageBankNameError;

  @NonNull
  public final CustomEditText refundAccountManageAccountNumberInput;

  @NonNull
  public final DefaultErrorTextViewBinding refundAccountManageAccountNumberError;

  @NonNull
  public final CustomEditText refundAccountManageNameInput;

  @NonNull
  public final DefaultErrorTextViewBinding refundAccountManageNameError;

  @NonNull
  public final TextView refundAccountManageBottomOkBtn;

  private long mDirtyFlags = -1;

  public RefundAccountManageActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private RefundAccountManageActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.header = (DefaultHeader) bindings[1];
    ((View) bindings[9]).setTag(null);
    // The include host in slot 9 has its binding tag cleared just above, even though no field
    // keeps a reference to it.
    this.refundAccountManageBankNameInput = (TextView) bindings[2];
    this.refundAccountManageBankNameError = (DefaultErrorTextViewBinding) bindings[3];
    // Each contained error binding routes its rebind requests to this binding.
    setContainedBinding(this.refundAccountManageBankNameError);
    this.refundAccountManageAccountNumberInput = (CustomEditText) bindings[4];
    this.refundAccountManageAccountNumberError = (DefaultErrorTextViewBinding) bindings[5];
    setContainedBinding(this.refundAccountManageAccountNumberError);
    this.refundAccountManageNameInput = (CustomEditText) bindings[6];
    this.refundAccountManageNameError = (DefaultErrorTextViewBinding) bindings[7];
    setContainedBinding(this.refundAccountManageNameError);
    this.refundAccountManageBottomOkBtn = (TextView) bindings[8];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // All three error bindings are invalidated before this binding requests one rebind that covers
    // them.
    refundAccountManageBankNameError.invalidateAll();
    refundAccountManageAccountNumberError.invalidateAll();
    refundAccountManageNameError.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The checks stop at the first included binding that still has pending work.
    if (refundAccountManageBankNameError.hasPendingBindings()) {
      return true;
    }
    if (refundAccountManageAccountNumberError.hasPendingBindings()) {
      return true;
    }
    if (refundAccountManageNameError.hasPendingBindings()) {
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
    // The error bindings run in field order after the local flag is cleared. None of them takes
    // data from this binding, which has no variables.
    executeBindingsOn(refundAccountManageBankNameError);
    executeBindingsOn(refundAccountManageAccountNumberError);
    executeBindingsOn(refundAccountManageNameError);
  }
}
