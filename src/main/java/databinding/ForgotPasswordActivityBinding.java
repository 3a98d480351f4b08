/*
 * Gives typed access to the forgot-password layout: a DefaultHeader, an InputTextView and a send
 * TextView. The id table feeds mapBindings, which returns an array whose slots 1 to 3 the
 * constructor casts into fields. Nothing is bound from data, so executeBindings only marks the
 * binding clean.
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

public class ForgotPasswordActivityBinding extends ViewDataBinding {
  /**
   * Three ids are mapped to indices 1, 2 and 3, leaving index 0 for the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.forgot_password_activity_title_bar, 1);
    sViewsWithIds.put(R.id.forgot_password_activity_input_text_view, 2);
    sViewsWithIds.put(R.id.forgot_password_activity_send_button, 3);
  }

  @NonNull
  public final DefaultHeader forgotPasswordActivityTitleBar;

  @NonNull
  public final InputTextView forgotPasswordActivityInputTextView;

  @NonNull
  public final TextView forgotPasswordActivitySendButton;

  private long mDirtyFlags = -1;

  public ForgotPasswordActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 4 slots: the root plus three mapped views. Adding an id to the table requires
    // raising this count to match.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ForgotPasswordActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.forgotPasswordActivityTitleBar = (DefaultHeader) bindings[1];
    this.forgotPasswordActivityInputTextView = (InputTextView) bindings[2];
    this.forgotPasswordActivitySendButton = (TextView) bindings[3];
    // Stores this binding on the root view so it can be looked up from that view later. This runs
    // before invalidateAll, so the rebind is requested only on a fully linked binding.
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
    // No variables exist, so any id is refused with false.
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
