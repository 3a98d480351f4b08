/*
 * Binds a layout whose root is itself a TextView, exposing it as text, with an inflate helper that
 * builds it detached. The layout has no variables, so the rebind cycle only toggles mDirtyFlags.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class ClaimWarnItemTitleBinding extends ViewDataBinding {

  @NonNull
  public final TextView text;

  private long mDirtyFlags = -1;

  public ClaimWarnItemTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A single slot and no id map: the root is the only referenced view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private ClaimWarnItemTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The root is the TextView, so slot 0 serves as both the field and the root. Its tag is
    // cleared next.
    this.text = (TextView) bindings[0];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Schedules a first pass, which only clears the dirty flag.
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
    // No variables, so any id is refused.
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

  @NonNull
  public static ClaimWarnItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the returned root has no parent layout params until it is
    // added somewhere.
    return inflateInternal(inflater, R.layout.claim_warn_item_title, null, false, DataBindingUtil.getDefaultComponent());
  }
}
