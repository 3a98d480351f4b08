/*
 * Binds the mymenu_order_preview_list layout, exposing a title TextView and a RecyclerView at
 * slots 1 and 2 of a three-slot array. The static bind method turns an already inflated view of
 * that layout into this binding with the default component. Without variables or observed fields,
 * the dirty-flag methods only mark and clear pending work.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;

public class MymenuOrderPreviewListBinding extends ViewDataBinding {
  /**
   * title maps to slot 1 and recycler_view to slot 2. The constructor casts must match these
   * positions.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
  }

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * -1 until construction calls invalidateAll, which sets 1. executeBindings sets 0.
   */
  private long mDirtyFlags = -1;

  public MymenuOrderPreviewListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private MymenuOrderPreviewListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields. Afterwards the root's tag is cleared because mapBindings has already
    // found it.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.title = (TextView) bindings[1];
    this.recyclerView = (RecyclerView) bindings[2];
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

  @NonNull
  public static MymenuOrderPreviewListBinding bind(@NonNull View view) {
    // The cast to this class succeeds only for a view inflated from mymenu_order_preview_list.
    return (MymenuOrderPreviewListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mymenu_order_preview_list);
  }
}
