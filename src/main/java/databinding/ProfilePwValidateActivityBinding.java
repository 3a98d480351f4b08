/*
 * Binds a password check screen: a header, one input field and an OK button, found by id into
 * slots 1 to 3, with the root at 0. The constructor assigns the fields, tags the root with this
 * binding and marks everything dirty. After that the binding has no data to apply, so
 * executeBindings just resets the flag.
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

public class ProfilePwValidateActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.profile_pw_validate_activity_header, 1);
    sViewsWithIds.put(R.id.profile_pw_validate_activity_input, 2);
    sViewsWithIds.put(R.id.profile_pw_validate_activity_input_ok_btn, 3);
  }

  @NonNull
  public final DefaultHeader profilePwValidateActivityHeader;

  @NonNull
  public final InputTextView profilePwValidateActivityInput;

  @NonNull
  public final TextView profilePwValidateActivityInputOkBtn;

  private long mDirtyFlags = -1;

  public ProfilePwValidateActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root at 0 and the three id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ProfilePwValidateActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.profilePwValidateActivityHeader = (DefaultHeader) bindings[1];
    this.profilePwValidateActivityInput = (InputTextView) bindings[2];
    this.profilePwValidateActivityInputOkBtn = (TextView) bindings[3];
    // setRootTag stores this binding on the root view, which is how the binding is found again
    // from that view.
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
    // Only the local flag matters here, because there are no included bindings to check.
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
