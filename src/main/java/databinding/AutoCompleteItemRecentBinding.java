/*
 * Wraps a recent-search row of an auto-complete list and exposes its text, its date and its delete
 * icon. inflate creates the row from its layout through the default component. The constructors
 * gather the root and the three id-tagged views into a four-slot array, cast them into the public
 * fields, tag the root and request a first rebind. Rebinding has no variables to apply, so it only
 * clears the dirty flag.
 */
package databinding;

import android.view.View;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class AutoCompleteItemRecentBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 and 2 hold text views and slot 3 holds the delete image. The constructor's casts
    // rely on this order.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.auto_complete_item_recent_text, 1);
    sViewsWithIds.put(R.id.auto_complete_item_recent_date, 2);
    sViewsWithIds.put(R.id.auto_complete_item_recent_delete, 3);
  }

  @NonNull
  public final TextView autoCompleteItemRecentText;

  @NonNull
  public final TextView autoCompleteItemRecentDate;

  @NonNull
  public final ImageView autoCompleteItemRecentDelete;

  private long mDirtyFlags = -1;

  public AutoCompleteItemRecentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus the three ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private AutoCompleteItemRecentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.autoCompleteItemRecentText = (TextView) bindings[1];
    this.autoCompleteItemRecentDate = (TextView) bindings[2];
    this.autoCompleteItemRecentDelete = (ImageView) bindings[3];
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
    // Returns false for any id, because the row declares no variables to set.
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
  public static AutoCompleteItemRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent(), which is whatever component was set as the
    // default and may be null.
    return inflateInternal(inflater, R.layout.auto_complete_item_recent, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
