/*
 * Gives typed access to the header, the two input fields and the two buttons of the account switch
 * phone check layout, found by id when the binding is made. Each slot is cast to its field's type,
 * so a view of another class under that id fails with ClassCastException at construction.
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

public class AccountSwitchAuthActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ids to slots 1 to 5; slot 0 is taken by the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.account_switch_auth_activity_phone_input_text_view, 2);
    sViewsWithIds.put(R.id.account_switch_auth_activity_request_number_button, 3);
    sViewsWithIds.put(R.id.account_switch_auth_activity_number_input_text_view, 4);
    sViewsWithIds.put(R.id.account_switch_auth_activity_auth_button, 5);
  }

  @NonNull
  public final DefaultHeader toolbar;

  @NonNull
  public final InputTextView accountSwitchAuthActivityPhoneInputTextView;

  @NonNull
  public final TextView accountSwitchAuthActivityRequestNumberButton;

  @NonNull
  public final InputTextView accountSwitchAuthActivityNumberInputTextView;

  @NonNull
  public final TextView accountSwitchAuthActivityAuthButton;

  private long mDirtyFlags = -1;

  public AccountSwitchAuthActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots, the root and the five ids above; mapBindings, with no includes, walks the root's
    // view tree to fill them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private AccountSwitchAuthActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable fields: no data is watched, which is why onFieldChange always answers false.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.toolbar = (DefaultHeader) bindings[1];
    this.accountSwitchAuthActivityPhoneInputTextView = (InputTextView) bindings[2];
    this.accountSwitchAuthActivityRequestNumberButton = (TextView) bindings[3];
    this.accountSwitchAuthActivityNumberInputTextView = (InputTextView) bindings[4];
    this.accountSwitchAuthActivityAuthButton = (TextView) bindings[5];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // requestRebind asks for executeBindings to run later; until then hasPendingBindings is true.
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
    // No variable is accepted, so any id answers false.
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
