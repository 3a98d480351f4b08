/*
 * Holds typed references to the four views of the account switch agreement layout, found once by
 * id when the binding is made. The binding takes no variables and watches no observables, so its
 * rebind cycle only raises and clears a dirty flag: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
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

public class AccountSwitchAgreeActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array; slot 0 is the root, so the slots here
    // run 1 to 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.account_switch_agree_text, 1);
    sViewsWithIds.put(R.id.account_switch_email_text, 2);
    sViewsWithIds.put(R.id.account_switch_policy_text, 3);
    sViewsWithIds.put(R.id.account_switch_agree_button, 4);
  }

  @NonNull
  public final TextView accountSwitchAgreeText;

  @NonNull
  public final TextView accountSwitchEmailText;

  @NonNull
  public final TextView accountSwitchPolicyText;

  @NonNull
  public final TextView accountSwitchAgreeButton;

  /**
   * Starts as all bits set, so the binding reports pending work until its first executeBindings.
   */
  private long mDirtyFlags = -1;

  public AccountSwitchAgreeActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the array size, the root plus the four ids; a new id mapped to slot 5 would need 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private AccountSwitchAgreeActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.accountSwitchAgreeText = (TextView) bindings[1];
    this.accountSwitchEmailText = (TextView) bindings[2];
    this.accountSwitchPolicyText = (TextView) bindings[3];
    this.accountSwitchAgreeButton = (TextView) bindings[4];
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
}
