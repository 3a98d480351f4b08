/*
 * Holds references to two TextViews of a notice row, found below the root in one pass, and offers
 * an inflate helper that builds the row without a parent. The layout has no variables, so the
 * rebind cycle only flips mDirtyFlags. Callers write both texts directly.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class ClaimWarnItemNoticeBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps the two ids to slots 1 and 2, with slot 0 for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.marker, 1);
    sViewsWithIds.put(R.id.text, 2);
  }

  @NonNull
  public final TextView marker;

  @NonNull
  public final TextView text;

  private long mDirtyFlags = -1;

  public ClaimWarnItemNoticeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 3 is the root plus the two text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ClaimWarnItemNoticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // Slot 1 holds the view with id marker and slot 2 the view with id text. Swapping the ids in
    // the map would swap these fields.
    this.marker = (TextView) bindings[1];
    this.text = (TextView) bindings[2];
    setRootTag(root);
    // Marks the binding dirty and schedules one pass.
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
    // No variables are declared, so every id is refused.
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
  public static ClaimWarnItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row detached, with no parent and attachToRoot false, so a list adapter or
    // container must add it itself.
    return inflateInternal(inflater, R.layout.claim_warn_item_notice, null, false, DataBindingUtil.getDefaultComponent());
  }
}
