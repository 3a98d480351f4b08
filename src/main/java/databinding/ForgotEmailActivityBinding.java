/*
 * Holds typed references to the views of the forgot-email layout: a header, a phone input, a
 * request button, a number input and an auth button. The constructor fills an array through
 * mapBindings using sViewsWithIds and copies slots 1 to 5 into the final fields. It then links
 * itself to the root and requests a rebind that only clears the dirty flag.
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

public class ForgotEmailActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The ids map to slots in the same order the fields are assigned in the constructor. Slot 0 is
    // the root, so numbering starts at 1.
    sViewsWithIds.put(R.id.forgot_email_activity_toolbar, 1);
    sViewsWithIds.put(R.id.forgot_email_activity_phone_input_text_view, 2);
    sViewsWithIds.put(R.id.forgot_email_activity_request_number_button, 3);
    sViewsWithIds.put(R.id.forgot_email_activity_number_input_text_view, 4);
    sViewsWithIds.put(R.id.forgot_email_activity_auth_button, 5);
  }

  @NonNull
  public final DefaultHeader forgotEmailActivityToolbar;

  @NonNull
  public final InputTextView forgotEmailActivityPhoneInputTextView;

  @NonNull
  public final TextView forgotEmailActivityRequestNumberButton;

  @NonNull
  public final InputTextView forgotEmailActivityNumberInputTextView;

  @NonNull
  public final TextView forgotEmailActivityAuthButton;

  private long mDirtyFlags = -1;

  public ForgotEmailActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the five mapped ids plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ForgotEmailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.forgotEmailActivityToolbar = (DefaultHeader) bindings[1];
    this.forgotEmailActivityPhoneInputTextView = (InputTextView) bindings[2];
    // Slot 3 holds the view with id forgot_email_activity_request_number_button, cast to TextView.
    // If the layout used another widget type for that id, this cast would throw
    // ClassCastException.
    this.forgotEmailActivityRequestNumberButton = (TextView) bindings[3];
    this.forgotEmailActivityNumberInputTextView = (InputTextView) bindings[4];
    this.forgotEmailActivityAuthButton = (TextView) bindings[5];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The flag is written under the lock so that hasPendingBindings on another thread sees it.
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
    // Returns false since the layout has no variables to set.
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
