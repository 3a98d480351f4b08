/*
 * Wires the point list screen: header, available-point and expiry labels, tab and item
 * RecyclerViews, empty layout, top button, a dimming view and a stub for the detail panel. It also
 * holds a nested PointListGuideBinding for the included guide layout. mapBindings creates that
 * child through sIncludes. invalidateAll, hasPendingBindings and executeBindings each pass through
 * to the child, so the parent counts as pending while the guide is. The detail stub is wrapped in
 * a ViewStubProxy that stays uninflated until inflated through the proxy.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;

public class PointListActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The 12 equals the bindings array length. setIncludes(0, …) says the include sits inside the
    // root, slot 0, and puts its binding in slot 9 with layout point_list_guide.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(0,
        new String[] {"point_list_guide"},
        new int[] {9},
        new int[] {R.layout.point_list_guide});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.point_available, 2);
    sViewsWithIds.put(R.id.point_expire, 3);
    sViewsWithIds.put(R.id.point_list_guide_button, 4);
    sViewsWithIds.put(R.id.point_list_tab_recycler_view, 5);
    sViewsWithIds.put(R.id.point_list_recycler_view, 6);
    sViewsWithIds.put(R.id.point_list_empty_layout, 7);
    sViewsWithIds.put(R.id.point_list_top_button, 8);
    // Slot 9 is skipped in this map because the include table above fills it. The id map and the
    // include table must never claim the same slot.
    sViewsWithIds.put(R.id.point_list_detail_dim, 10);
    sViewsWithIds.put(R.id.point_detail_stub, 11);
  }

  @NonNull
  public final DefaultHeader toolbar;

  @NonNull
  public final PriceTextView pointAvailable;

  @NonNull
  public final TextView pointExpire;

  @NonNull
  public final TextView pointListGuideButton;

  @NonNull
  public final RecyclerView pointListTabRecyclerView;

  @NonNull
  public final RecyclerView pointListRecyclerView;

  @NonNull
  public final LinearLayout pointListEmptyLayout;

  @NonNull
  public final ImageView pointListTopButton;

  @NonNull
  public final PointListGuideBinding pointListGuideLayout;

  @NonNull
  public final View pointListDetailDim;

  @NonNull
  public final ViewStubProxy pointDetailStub;

  private long mDirtyFlags = -1;

  public PointListActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Passing sIncludes lets mapBindings bind the point_list_guide include itself, so slot 9 holds
    // a PointListGuideBinding instead of a View.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private PointListActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.toolbar = (DefaultHeader) bindings[1];
    this.pointAvailable = (PriceTextView) bindings[2];
    this.pointExpire = (TextView) bindings[3];
    this.pointListGuideButton = (TextView) bindings[4];
    this.pointListTabRecyclerView = (RecyclerView) bindings[5];
    this.pointListRecyclerView = (RecyclerView) bindings[6];
    this.pointListEmptyLayout = (LinearLayout) bindings[7];
    this.pointListTopButton = (ImageView) bindings[8];
    this.pointListGuideLayout = (PointListGuideBinding) bindings[9];
    // Registers the guide binding as a child, so it shares this binding's lifecycle owner instead
    // of running on its own.
    setContainedBinding(this.pointListGuideLayout);
    this.pointListDetailDim = (View) bindings[10];
    // Slot 11 holds the raw ViewStub. The proxy keeps a reference to it until it inflates.
    // setContainingBinding lets a binding for the inflated layout use this binding's component.
    this.pointDetailStub = new ViewStubProxy((ViewStub) bindings[11]);
    this.pointDetailStub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Marks the guide dirty as well, so one full invalidation refreshes both layouts.
    pointListGuideLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Checked after releasing the lock: the parent is pending when either its own flag or the
    // guide's is set.
    if (pointListGuideLayout.hasPendingBindings()) {
      return true;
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
    // Runs the guide's pending bindings inside this pass, so executePendingBindings on the parent
    // also brings the child up to date.
    executeBindingsOn(pointListGuideLayout);
  }
}
