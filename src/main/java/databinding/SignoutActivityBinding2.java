/*
 * Binds the sign-out screen's layout: the constructor finds fourteen tagged views and stores them
 * in public fields, so callers can read and change them directly. The views are a header, message
 * texts, a reason radio group with five radio buttons, a free-text reason field with a length
 * label, a confirmation checkbox and a delete button. The binding holds no variables. mDirtyFlags
 * is its only state: invalidateAll sets it and schedules a rebind, and executeBindings clears it
 * without writing to any view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class SignoutActivityBinding2 extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Numbers slots 1 to 14 in the order the constructor reads them. Slot 0 is the root and is
    // never listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.signout_header, 1);
    sViewsWithIds.put(R.id.signout_message, 2);
    sViewsWithIds.put(R.id.signout_point_text, 3);
    sViewsWithIds.put(R.id.signout_coupon_text, 4);
    sViewsWithIds.put(R.id.signout_reason_group, 5);
    sViewsWithIds.put(R.id.signout_reason1, 6);
    sViewsWithIds.put(R.id.signout_reason2, 7);
    sViewsWithIds.put(R.id.signout_reason3, 8);
    sViewsWithIds.put(R.id.signout_reason4, 9);
    sViewsWithIds.put(R.id.signout_reason_etc, 10);
    sViewsWithIds.put(R.id.signout_reason_edittext, 11);
    sViewsWithIds.put(R.id.signout_reason_length, 12);
    sViewsWithIds.put(R.id.signout_confirm_checkbox, 13);
    sViewsWithIds.put(R.id.signout_delete_account_button, 14);
  }

  @NonNull
  public final DefaultHeader signoutHeader;

  @NonNull
  public final TextView signoutMessage;

  @NonNull
  public final TextView signoutPointText;

  @NonNull
  public final TextView signoutCouponText;

  @NonNull
  public final RadioGroup signoutReasonGroup;

  @NonNull
  public final RadioButton signoutReason1;

  @NonNull
  public final RadioButton signoutReason2;

  @NonNull
  public final RadioButton signoutReason3;

  @NonNull
  public final RadioButton signoutReason4;

  @NonNull
  public final RadioButton signoutReasonEtc;

  @NonNull
  public final EditText signoutReasonEdittext;

  @NonNull
  public final TextView signoutReasonLength;

  @NonNull
  public final CheckBox signoutConfirmCheckbox;

  @NonNull
  public final TextView signoutDeleteAccountButton;

  /**
   * The starting -1 is replaced by 1 in the constructor's invalidateAll. Only zero versus non-zero
   * is ever checked.
   */
  private long mDirtyFlags = -1;

  public SignoutActivityBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for 15 slots: the root plus fourteen ids. A larger id count would need this size raised
    // to match.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  private SignoutActivityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // Each cast must match the view type declared in the layout for that id. For example, slot 5
    // must hold a RadioGroup and slots 6 to 10 RadioButtons.
    this.signoutHeader = (DefaultHeader) bindings[1];
    this.signoutMessage = (TextView) bindings[2];
    this.signoutPointText = (TextView) bindings[3];
    this.signoutCouponText = (TextView) bindings[4];
    this.signoutReasonGroup = (RadioGroup) bindings[5];
    this.signoutReason1 = (RadioButton) bindings[6];
    this.signoutReason2 = (RadioButton) bindings[7];
    this.signoutReason3 = (RadioButton) bindings[8];
    this.signoutReason4 = (RadioButton) bindings[9];
    this.signoutReasonEtc = (RadioButton) bindings[10];
    this.signoutReasonEdittext = (EditText) bindings[11];
    this.signoutReasonLength = (TextView) bindings[12];
    this.signoutConfirmCheckbox = (CheckBox) bindings[13];
    this.signoutDeleteAccountButton = (TextView) bindings[14];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Marks the binding dirty, then requestRebind schedules executeBindings rather than running
      // it at once.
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
    // This binding declares no variables, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is the whole rebind. The views keep whatever state callers gave them.
      mDirtyFlags = 0;
    }
  }
}
