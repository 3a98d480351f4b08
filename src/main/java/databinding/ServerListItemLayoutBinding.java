package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.zalredex.android.subapp.shoppingmoa.BR;
import com.zalredex.android.subapp.shoppingmoa.R;
import devserver.ServerItem;

public class ServerListItemLayoutBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.server_list_item_selected, 1);
    sViewsWithIds.put(R.id.server_list_item_name, 2);
  }

  @NonNull
  public final RadioButton serverListItemSelected;

  @NonNull
  public final TextView serverListItemName;

  @Nullable
  private ServerItem mServerItem;

  private long mDirtyFlags = -1;

  public ServerListItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ServerListItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.serverListItemSelected = (RadioButton) bindings[1];
    this.serverListItemName = (TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 2 marks the whole layout and bit 1 marks the server item. Mask 3 in executeBindings
      // covers both, so a reset and a new item alike rewrite the row.
      mDirtyFlags = 2L;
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
    // Only the serverItem id is accepted; any other id returns false. An object of the wrong type
    // fails the cast.
    if (BR.serverItem == variableId) {
      setServerItem((ServerItem) variable);
      return true;
    }
    return false;
  }

  public void setServerItem(@Nullable ServerItem serverItem) {
    this.mServerItem = serverItem;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(BR.serverItem);
    super.requestRebind();
  }

  @Nullable
  public ServerItem getServerItem() {
    return mServerItem;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered (zero local field ids). Edits made inside the item reach the
    // row only when setServerItem or invalidateAll is called again.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ServerItem serverItem = mServerItem;
    // These defaults apply when the item is null: a null text clears the label and false unchecks
    // the radio button. This keeps a reused row from showing a previous server.
    String serverItemName = null;
    boolean serverItemSelected = false;
    if ((dirtyFlags & 0x3L) != 0) {
      if (serverItem != null) {
        serverItemName = serverItem.getName();
        serverItemSelected = serverItem.isSelected();
      }
      // Both writes sit inside the mask test, so a pass with neither bit set leaves the row
      // untouched.
      TextViewBindingAdapter.setText(this.serverListItemName, serverItemName);
      CompoundButtonBindingAdapter.setChecked(this.serverListItemSelected, serverItemSelected);
    }
  }

  /**
   * Inflates server_list_item_layout with the default binding component and returns its binding.
   * When attachToRoot is false, adding the view to root is left to the caller.
   */
  @NonNull
  public static ServerListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.server_list_item_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
