/*
 * Binds a password-change form: a header, two input fields for the current and new password, and a
 * confirm button. All four are found by id into slots 1 to 4, after the root at 0. Nothing is
 * bound from data; the fields are there for callers to read and wire up, and the rebind cycle only
 * clears a dirty flag.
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

public class ProfileChangePwActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header, 1);
    sViewsWithIds.put(R.id.profile_change_pw_activity_current_pw, 2);
    sViewsWithIds.put(R.id.profile_change_pw_activity_new_pw, 3);
    sViewsWithIds.put(R.id.profile_change_pw_activity_ok_btn, 4);
  }

  @NonNull
  public final DefaultHeader header;

  @NonNull
  public final InputTextView profileChangePwActivityCurrentPw;

  @NonNull
  public final InputTextView profileChangePwActivityNewPw;

  @NonNull
  public final TextView profileChangePwActivityOkBtn;

  private long mDirtyFlags = -1;

  public ProfileChangePwActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus four id-mapped views. The size must exceed the highest index in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ProfileChangePwActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // The root's binding tag is cleared just above, before the fields are read. The header and the
    // two inputs are custom view types, so the layout must declare exactly those classes for the
    // casts to succeed.
    this.header = (DefaultHeader) bindings[1];
    this.profileChangePwActivityCurrentPw = (InputTextView) bindings[2];
    this.profileChangePwActivityNewPw = (InputTextView) bindings[3];
    this.profileChangePwActivityOkBtn = (TextView) bindings[4];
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
