/*
 * Binds a password entry layout, exposing an edit text and an OK button as fields, with no data
 * variables. mapBindings fills a three-slot array with the root in slot 0 and the two views placed
 * by the id table. The constructor keeps slots 1 and 2, clears the root tag, registers itself on
 * the root and requests a rebind that only resets the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class DevModePasswordActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.dev_mode_password_activity_edit_text, 1);
    sViewsWithIds.put(R.id.dev_mode_password_activity_ok_button, 2);
  }

  @NonNull
  public final EditText devModePasswordActivityEditText;

  @NonNull
  public final TextView devModePasswordActivityOkButton;

  private long mDirtyFlags = -1;

  public DevModePasswordActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root plus the two ids above. Reading the input and reacting to the button
    // is left to whatever code holds these fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private DevModePasswordActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.devModePasswordActivityEditText = (EditText) bindings[1];
    // The OK control is typed as TextView, so the cast succeeds for any TextView subclass placed
    // under that id.
    this.devModePasswordActivityOkButton = (TextView) bindings[2];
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
