/*
 * Exposes the forgot-email success layout's header, an email TextView and two button TextViews as
 * final fields. mapBindings walks the root using sViewsWithIds to place each view at its index,
 * and the constructor then casts indices 1 to 4 into those fields. The binding has no variables,
 * so its only state is mDirtyFlags, set by invalidateAll and cleared by executeBindings.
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

public class ForgotEmailSuccessActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.forgot_email_success_activity_header, 1);
    sViewsWithIds.put(R.id.forgot_email_success_activity_email, 2);
    sViewsWithIds.put(R.id.forgot_email_success_activity_forgot_password_button, 3);
    sViewsWithIds.put(R.id.forgot_email_success_activity_login_button, 4);
  }

  @NonNull
  public final DefaultHeader forgotEmailSuccessActivityHeader;

  @NonNull
  public final TextView forgotEmailSuccessActivityEmail;

  @NonNull
  public final TextView forgotEmailSuccessActivityForgotPasswordButton;

  @NonNull
  public final TextView forgotEmailSuccessActivityLoginButton;

  private long mDirtyFlags = -1;

  public ForgotEmailSuccessActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 5 slots: the root at 0 and four id-mapped views. Every index in sViewsWithIds
    // must stay below this count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ForgotEmailSuccessActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.forgotEmailSuccessActivityHeader = (DefaultHeader) bindings[1];
    // bindings[2] is the view with id forgot_email_success_activity_email, which the static table
    // puts at index 2.
    this.forgotEmailSuccessActivityEmail = (TextView) bindings[2];
    this.forgotEmailSuccessActivityForgotPasswordButton = (TextView) bindings[3];
    this.forgotEmailSuccessActivityLoginButton = (TextView) bindings[4];
    setRootTag(root);
    // Sets mDirtyFlags to 1 and schedules executeBindings, so hasPendingBindings reports true
    // until that runs.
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
    // Returns false because no observable objects are registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
