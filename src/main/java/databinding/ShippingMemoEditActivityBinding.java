package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class ShippingMemoEditActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The ids header and nested_scroll_view have no screen prefix. Only the index each one is
    // given here decides which field receives its view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header, 1);
    sViewsWithIds.put(R.id.nested_scroll_view, 2);
    sViewsWithIds.put(R.id.shipping_memo_recycler, 3);
    sViewsWithIds.put(R.id.shipping_memo_edit_select_message_edit_text, 4);
    sViewsWithIds.put(R.id.shipping_memo_edit_select_message_count, 5);
    sViewsWithIds.put(R.id.shipping_memo_edit_edit_button, 6);
  }

  @NonNull
  public final DefaultHeader header;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView shippingMemoRecycler;

  @NonNull
  public final EditText shippingMemoEditSelectMessageEditText;

  @NonNull
  public final TextView shippingMemoEditSelectMessageCount;

  @NonNull
  public final TextView shippingMemoEditEditButton;

  private long mDirtyFlags = -1;

  public ShippingMemoEditActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus the six mapped views. Views without a listed id are not
    // collected.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ShippingMemoEditActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // Each cast relies on the slot numbers in sViewsWithIds. Reordering either side without the
    // other puts a view into the wrong field or fails the cast.
    this.header = (DefaultHeader) bindings[1];
    this.nestedScrollView = (NestedScrollView) bindings[2];
    this.shippingMemoRecycler = (RecyclerView) bindings[3];
    this.shippingMemoEditSelectMessageEditText = (EditText) bindings[4];
    this.shippingMemoEditSelectMessageCount = (TextView) bindings[5];
    this.shippingMemoEditEditButton = (TextView) bindings[6];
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
    // No variable id is recognized, so every call returns false.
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
