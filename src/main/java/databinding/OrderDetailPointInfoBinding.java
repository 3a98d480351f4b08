/*
 * Binds the point section of the order detail screen, which is included by the activity layout and
 * driven through its parent binding. It exposes the root layout, a header row with total text and
 * a more button, a container holding a recycler list, and a warning layout whose class is named in
 * full. Views are captured once into fixed slots 0–6. As elsewhere, the dirty flag is set by
 * invalidateAll, cleared by executeBindings and read by hasPendingBindings, each under the
 * instance lock.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderDetailPointInfoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Six ids map to slots 1–6 in layout order; the constructor reads back exactly these slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_detail_point_info_header_layout, 1);
    sViewsWithIds.put(R.id.order_detail_point_total, 2);
    sViewsWithIds.put(R.id.order_detail_point_more_button, 3);
    sViewsWithIds.put(R.id.order_detail_point_info_container_layout, 4);
    sViewsWithIds.put(R.id.order_detail_point_list, 5);
    sViewsWithIds.put(R.id.point_warn_layout, 6);
  }

  /**
   * Comes from slot 0, so it is the root view of the section.
   */
  @NonNull
  public final LinearLayout orderDetailPointInfoLayout;

  @NonNull
  public final LinearLayout orderDetailPointInfoHeaderLayout;

  @NonNull
  public final TextView orderDetailPointTotal;

  @NonNull
  public final ImageView orderDetailPointMoreButton;

  @NonNull
  public final LinearLayout orderDetailPointInfoContainerLayout;

  /**
   * Only the recycler view reference is held; adapter and layout manager must be set on it
   * elsewhere.
   */
  @NonNull
  public final RecyclerView orderDetailPointList;

  /**
   * Typed as a class from another package by its full name. The slot 6 cast fails if
   * point_warn_layout is a different view type.
   */
  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.activity.claim.layout.ClaimWarnLayout pointWarnLayout;

  private long mDirtyFlags = -1;

  public OrderDetailPointInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 7: slot 0 for the root plus the six mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private OrderDetailPointInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.orderDetailPointInfoLayout = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.orderDetailPointInfoHeaderLayout = (LinearLayout) bindings[1];
    this.orderDetailPointTotal = (TextView) bindings[2];
    this.orderDetailPointMoreButton = (ImageView) bindings[3];
    this.orderDetailPointInfoContainerLayout = (LinearLayout) bindings[4];
    this.orderDetailPointList = (RecyclerView) bindings[5];
    this.pointWarnLayout = (com.zalredex.android.subapp.shoppingmoa.activity.claim.layout.ClaimWarnLayout) bindings[6];
    setRootTag(root);
    // Leaves the binding pending until the first execution, which may come from the parent's
    // executeBindingsOn.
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
        // Returns true while the flag is non-zero, so a fresh or invalidated binding reports
        // pending work.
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
      // Clearing is all the work there is, because no expression updates any view.
      mDirtyFlags = 0;
    }
  }
}
