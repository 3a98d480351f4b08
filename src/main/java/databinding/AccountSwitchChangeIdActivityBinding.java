/*
 * Binds the header, phone input and change-id button of the account switch id change layout to
 * fields. Construction maps the views once and marks everything dirty; since nothing is bound to
 * data, executeBindings only resets the flag, and setVariable and onFieldChange refuse every call.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;
import com.zalredex.android.subapp.shoppingmoa.customView.input.InputTextView;

public class AccountSwitchChangeIdActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Three ids to slots 1 to 3; slot 0 stays for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.account_switch_change_id_header, 1);
    sViewsWithIds.put(R.id.account_switch_change_id_phone_input_text_view, 2);
    sViewsWithIds.put(R.id.account_switch_change_id_change_id_button, 3);
  }

  @NonNull
  public final DefaultHeader accountSwitchChangeIdHeader;

  @NonNull
  public final InputTextView accountSwitchChangeIdPhoneInputTextView;

  @NonNull
  public final TextView accountSwitchChangeIdChangeIdButton;

  private long mDirtyFlags = -1;

  public AccountSwitchChangeIdActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the root plus three ids; it must stay one larger than the highest slot in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  /**
   * Slot 0 holds the root view: its tag is cleared, and setRootTag then ties this binding to the
   * root.
   */
  private AccountSwitchChangeIdActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.accountSwitchChangeIdHeader = (DefaultHeader) bindings[1];
    this.accountSwitchChangeIdPhoneInputTextView = (InputTextView) bindings[2];
    this.accountSwitchChangeIdChangeIdButton = (TextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 1L is the single flag bit; -1 at creation and 1 here both read as pending.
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
}
