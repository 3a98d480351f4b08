/*
 * Exposes the close image, message text and OK button of the account switch success layout as
 * fields, found once by id. Like the other account switch bindings, it binds no data; its dirty
 * flag only tracks whether a requested rebind has run.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class AccountSwitchSuccessActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ids to slots 1 to 3, after the root in slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.account_switch_success_close_button, 1);
    sViewsWithIds.put(R.id.account_switch_success_text, 2);
    sViewsWithIds.put(R.id.account_switch_success_ok_button, 3);
  }

  @NonNull
  public final ImageView accountSwitchSuccessCloseButton;

  @NonNull
  public final TextView accountSwitchSuccessText;

  @NonNull
  public final TextView accountSwitchSuccessOkButton;

  private long mDirtyFlags = -1;

  public AccountSwitchSuccessActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots: the root plus three ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private AccountSwitchSuccessActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.accountSwitchSuccessCloseButton = (ImageView) bindings[1];
    this.accountSwitchSuccessText = (TextView) bindings[2];
    this.accountSwitchSuccessOkButton = (TextView) bindings[3];
    setRootTag(root);
    // Marks the binding dirty and asks for a first rebind once the fields are set.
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
      // Read under the same lock that invalidateAll and executeBindings write under, so the check
      // sees the latest flag.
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
