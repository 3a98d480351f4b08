/*
 * Binds the account deletion confirmation screen. It exposes as fields the back button, the title,
 * five reason radio buttons in their group, a reason text field with its counter and error label,
 * a check box and the delete button. It holds no data variables, so all behaviour lives in
 * whatever code reads these fields. mapBindings fills a fourteen-slot array in one pass over the
 * tree, placing each view by the id table. The constructor copies those slots into fields,
 * registers itself on the root and schedules a rebind that only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class DeleteAccountConfirmActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers run from 1 to 13 with no gaps, and slot 0 is kept for the root, which is why
    // the array size below is 14.
    sViewsWithIds.put(R.id.delete_account_confirm_activity_back_btn, 1);
    sViewsWithIds.put(R.id.delete_account_confirm_title, 2);
    sViewsWithIds.put(R.id.delete_account_confirm_reason_radio_group, 3);
    sViewsWithIds.put(R.id.delete_account_confirm_reason_radio1, 4);
    sViewsWithIds.put(R.id.delete_account_confirm_reason_radio2, 5);
    sViewsWithIds.put(R.id.delete_account_confirm_reason_radio3, 6);
    sViewsWithIds.put(R.id.delete_account_confirm_reason_radio4, 7);
    sViewsWithIds.put(R.id.delete_account_confirm_reason_radio5, 8);
    sViewsWithIds.put(R.id.delete_account_confirm_reason_text, 9);
    sViewsWithIds.put(R.id.delete_account_confirm_reason_text_count, 10);
    sViewsWithIds.put(R.id.delete_account_confirm_reason_error_text_view, 11);
    sViewsWithIds.put(R.id.delete_account_confirm_activity_check_box, 12);
    sViewsWithIds.put(R.id.delete_account_confirm_activity_delete_account_btn, 13);
  }

  @NonNull
  public final ImageView deleteAccountConfirmActivityBackBtn;

  @NonNull
  public final TextView deleteAccountConfirmTitle;

  @NonNull
  public final RadioGroup deleteAccountConfirmReasonRadioGroup;

  @NonNull
  public final RadioButton deleteAccountConfirmReasonRadio1;

  @NonNull
  public final RadioButton deleteAccountConfirmReasonRadio2;

  @NonNull
  public final RadioButton deleteAccountConfirmReasonRadio3;

  @NonNull
  public final RadioButton deleteAccountConfirmReasonRadio4;

  @NonNull
  public final RadioButton deleteAccountConfirmReasonRadio5;

  @NonNull
  public final EditText deleteAccountConfirmReasonText;

  @NonNull
  public final TextView deleteAccountConfirmReasonTextCount;

  @NonNull
  public final TextView deleteAccountConfirmReasonErrorTextView;

  @NonNull
  public final CheckBox deleteAccountConfirmActivityCheckBox;

  @NonNull
  public final TextView deleteAccountConfirmActivityDeleteAccountBtn;

  private long mDirtyFlags = -1;

  public DeleteAccountConfirmActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size of 14 must stay one larger than the highest slot in the table, because the private
    // constructor reads each slot back by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  private DeleteAccountConfirmActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local observable fields, which matches onFieldChange never handling a change.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.deleteAccountConfirmActivityBackBtn = (ImageView) bindings[1];
    this.deleteAccountConfirmTitle = (TextView) bindings[2];
    this.deleteAccountConfirmReasonRadioGroup = (RadioGroup) bindings[3];
    this.deleteAccountConfirmReasonRadio1 = (RadioButton) bindings[4];
    this.deleteAccountConfirmReasonRadio2 = (RadioButton) bindings[5];
    this.deleteAccountConfirmReasonRadio3 = (RadioButton) bindings[6];
    this.deleteAccountConfirmReasonRadio4 = (RadioButton) bindings[7];
    this.deleteAccountConfirmReasonRadio5 = (RadioButton) bindings[8];
    this.deleteAccountConfirmReasonText = (EditText) bindings[9];
    this.deleteAccountConfirmReasonTextCount = (TextView) bindings[10];
    this.deleteAccountConfirmReasonErrorTextView = (TextView) bindings[11];
    this.deleteAccountConfirmActivityCheckBox = (CheckBox) bindings[12];
    // Typed as TextView, so the delete action is a clickable text view rather than a Button; if
    // the layout's view type changes, this cast throws.
    this.deleteAccountConfirmActivityDeleteAccountBtn = (TextView) bindings[13];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting the single bit replaces the initial -1, and any nonzero value counts as pending;
      // executeBindings resets it to 0 under the same lock.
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
    // Rejects every variable id by returning false, because the layout declares no variables.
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
