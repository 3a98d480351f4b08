/*
 * Binds the moapay_manage_item layout, exposing an image, a name text, a number text and a
 * delete-button text at slots 1 to 4 of a five-slot array. The inflate factories build the view
 * with the default DataBindingComponent and return this binding for it. The three-argument form
 * lets the caller give the item a parent's layout params without attaching it. With no variables,
 * the only state is a dirty flag that construction sets and the scheduled rebind clears.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

/**
 * Keys are view ids and values are slot indices 1 to 4. Slot 0 is the root, found by its tag.
 */
public class MoapayManageItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.moapay_manage_item_image, 1);
    sViewsWithIds.put(R.id.moapay_manage_item_name, 2);
    sViewsWithIds.put(R.id.moapay_manage_item_number, 3);
    sViewsWithIds.put(R.id.moapay_manage_item_delete_button, 4);
  }

  @NonNull
  public final ImageView moapayManageItemImage;

  @NonNull
  public final TextView moapayManageItemName;

  @NonNull
  public final TextView moapayManageItemNumber;

  @NonNull
  public final TextView moapayManageItemDeleteButton;

  /**
   * -1 makes hasPendingBindings true before construction ends. After that the value is 1 while a
   * rebind is queued and 0 once it has run.
   */
  private long mDirtyFlags = -1;

  public MoapayManageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  /**
   * Each cast assumes the view type in the layout under that id. A mismatch throws
   * ClassCastException here, at construction.
   */
  private MoapayManageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.moapayManageItemImage = (ImageView) bindings[1];
    this.moapayManageItemName = (TextView) bindings[2];
    this.moapayManageItemNumber = (TextView) bindings[3];
    this.moapayManageItemDeleteButton = (TextView) bindings[4];
    setRootTag(root);
    // Requests the first rebind after all four fields are assigned.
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

  /**
   * root supplies layout params and, when attachToRoot is true, becomes the parent. Passing false
   * leaves attaching to the caller.
   */
  @NonNull
  public static MoapayManageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.moapay_manage_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoapayManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no parent layout params until it is added.
    return inflateInternal(inflater, R.layout.moapay_manage_item, null, false, DataBindingUtil.getDefaultComponent());
  }
}
