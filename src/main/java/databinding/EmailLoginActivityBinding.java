/*
 * Binds the email login screen's layout to typed fields: a header, two InputTextView inputs and
 * four TextView buttons. The static sViewsWithIds table tells mapBindings which array slot each
 * view id fills. The private constructor then casts those slots into the public fields in the same
 * order. There are no variables or expressions, so rebinding only clears mDirtyFlags.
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

public class EmailLoginActivityBinding extends ViewDataBinding {
  /**
   * Maps each layout id to its slot in the bindings array. Slot 0 is kept for the root, so the
   * indices run from 1 to 7.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.email_login_title_bar, 1);
    sViewsWithIds.put(R.id.email_login_email_input_text_view, 2);
    sViewsWithIds.put(R.id.email_login_password_input_text_view, 3);
    sViewsWithIds.put(R.id.email_login_login_button, 4);
    sViewsWithIds.put(R.id.email_login_find_email_button, 5);
    sViewsWithIds.put(R.id.email_login_find_password_button, 6);
    sViewsWithIds.put(R.id.email_login_signup_button, 7);
  }

  @NonNull
  public final DefaultHeader emailLoginTitleBar;

  @NonNull
  public final InputTextView emailLoginEmailInputTextView;

  @NonNull
  public final InputTextView emailLoginPasswordInputTextView;

  @NonNull
  public final TextView emailLoginLoginButton;

  @NonNull
  public final TextView emailLoginFindEmailButton;

  @NonNull
  public final TextView emailLoginFindPasswordButton;

  @NonNull
  public final TextView emailLoginSignupButton;

  private long mDirtyFlags = -1;

  public EmailLoginActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 8 slots are the root plus the 7 ids in sViewsWithIds. This count must grow with the
    // table, or a new index would fall outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private EmailLoginActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // Each cast must match the view type in the layout. For example, R.id.email_login_login_button
    // maps to 4 in the table, so bindings[4] becomes emailLoginLoginButton as a TextView.
    this.emailLoginTitleBar = (DefaultHeader) bindings[1];
    this.emailLoginEmailInputTextView = (InputTextView) bindings[2];
    this.emailLoginPasswordInputTextView = (InputTextView) bindings[3];
    this.emailLoginLoginButton = (TextView) bindings[4];
    this.emailLoginFindEmailButton = (TextView) bindings[5];
    this.emailLoginFindPasswordButton = (TextView) bindings[6];
    this.emailLoginSignupButton = (TextView) bindings[7];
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
      // There is nothing to evaluate, so the rebind only marks the binding clean.
      mDirtyFlags = 0;
    }
  }
}
