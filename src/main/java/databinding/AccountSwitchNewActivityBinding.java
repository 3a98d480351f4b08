/*
 * Typed fields for the close image, three texts and the button of the AccountSwitchNew layout,
 * mapped by id once when the binding is made. The field names follow the ids, not the slot
 * numbers, so text4 sits in slot 4 right after text2. Nothing is bound to data, so the dirty flag
 * only records whether a requested rebind has run.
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

public class AccountSwitchNewActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 5, in this order, decide which entry of the bindings array each field reads; slot
    // 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.account_switch_new_close, 1);
    sViewsWithIds.put(R.id.account_switch_new_text1, 2);
    sViewsWithIds.put(R.id.account_switch_new_text2, 3);
    sViewsWithIds.put(R.id.account_switch_new_text4, 4);
    sViewsWithIds.put(R.id.account_switch_new_button, 5);
  }

  @NonNull
  public final ImageView accountSwitchNewClose;

  @NonNull
  public final TextView accountSwitchNewText1;

  @NonNull
  public final TextView accountSwitchNewText2;

  @NonNull
  public final TextView accountSwitchNewText4;

  @NonNull
  public final TextView accountSwitchNewButton;

  private long mDirtyFlags = -1;

  public AccountSwitchNewActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 covers the root and the five ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private AccountSwitchNewActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // An ImageView here, unlike the TextView slots that follow.
    this.accountSwitchNewClose = (ImageView) bindings[1];
    this.accountSwitchNewText1 = (TextView) bindings[2];
    this.accountSwitchNewText2 = (TextView) bindings[3];
    this.accountSwitchNewText4 = (TextView) bindings[4];
    this.accountSwitchNewButton = (TextView) bindings[5];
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
