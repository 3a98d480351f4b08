/*
 * Binds a screen that shows recent log text, exposing close, copy and share controls, a
 * description and the log text view as fields; no data variables are bound. A single mapBindings
 * pass fills six slots, the root first and the others by their ids. The constructor copies them
 * into fields before registering on the root and invalidating. executeBindings sets nothing, so
 * the log text and click handling come from code that uses these fields.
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
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView;

public class DevModeRecentLogActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 line up with the field assignments in the private constructor. Reordering them
    // here without matching those casts would put the wrong view into a field or throw
    // ClassCastException.
    sViewsWithIds.put(R.id.dev_mode_recent_log_activity_close, 1);
    sViewsWithIds.put(R.id.dev_mode_recent_log_activity_copy, 2);
    sViewsWithIds.put(R.id.dev_mode_recent_log_activity_share, 3);
    sViewsWithIds.put(R.id.dev_mode_recent_log_activity_description, 4);
    sViewsWithIds.put(R.id.dev_mode_recent_log_activity_text, 5);
  }

  @NonNull
  public final ImageView devModeRecentLogActivityClose;

  @NonNull
  public final TextView devModeRecentLogActivityCopy;

  @NonNull
  public final TextView devModeRecentLogActivityShare;

  @NonNull
  public final TextView devModeRecentLogActivityDescription;

  @NonNull
  public final CustomTextView devModeRecentLogActivityText;

  private long mDirtyFlags = -1;

  public DevModeRecentLogActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private DevModeRecentLogActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.devModeRecentLogActivityClose = (ImageView) bindings[1];
    this.devModeRecentLogActivityCopy = (TextView) bindings[2];
    this.devModeRecentLogActivityShare = (TextView) bindings[3];
    this.devModeRecentLogActivityDescription = (TextView) bindings[4];
    // The log body is a CustomTextView, so the layout must use that class for this id or the cast
    // fails at construction.
    this.devModeRecentLogActivityText = (CustomTextView) bindings[5];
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
