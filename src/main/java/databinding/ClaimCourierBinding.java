/*
 * Binds a claim courier step: a title and list for reasons, a collect-info area, a shipping line
 * and previous and next buttons. Slot 4 is a CollectInfoLayout view that keeps its own field and
 * also hosts an included collect_info_layout. That include's binding lands in slot 9 and is owned
 * here, receiving its invalidation, pending check and execution from this binding. Static helpers
 * build the binding either by inflating claim_courier or from an already inflated view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.claim.layout.CollectInfoLayout;

public class ClaimCourierBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 10 matches the slot count. setIncludes(4, ...) says the view in slot 4 contains one include,
    // whose binding fills slot 9.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(4,
        new String[] {"collect_info_layout"},
        new int[] {9},
        new int[] {R.layout.collect_info_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.claim_courier_reason_title, 1);
    sViewsWithIds.put(R.id.claim_courier_reasons, 2);
    sViewsWithIds.put(R.id.claim_courier_collect_layout, 3);
    // There is no id entry for slot 4 or slot 9; sIncludes supplies both the include parent and
    // the include.
    sViewsWithIds.put(R.id.claim_courier_shipping_layout, 5);
    sViewsWithIds.put(R.id.claim_courier_shipping, 6);
    sViewsWithIds.put(R.id.claim_courier_prev, 7);
    sViewsWithIds.put(R.id.claim_courier_next, 8);
  }

  @NonNull
  public final TextView claimCourierReasonTitle;

  @NonNull
  public final LinearLayout claimCourierReasons;

  @NonNull
  public final LinearLayout claimCourierCollectLayout;

  @NonNull
  public final CollectInfoLayout claimCourierCollect;

  @NonNull
  public final LinearLayout claimCourierShippingLayout;

  @NonNull
  public final TextView claimCourierShipping;

  @NonNull
  public final TextView claimCourierPrev;

  @NonNull
  public final TextView claimCourierNext;

  /**
   * This nested binding for the included layout is separate from the CollectInfoLayout view in
   * claimCourierCollect.
   */
  @NonNull
  public final CollectInfoLayoutBinding claimCourierCollectInfo;

  private long mDirtyFlags = -1;

  public ClaimCourierBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots: root 0, seven id-mapped views, include parent 4 and included binding 9, for 10 in
    // all.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ClaimCourierBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimCourierReasonTitle = (TextView) bindings[1];
    this.claimCourierReasons = (LinearLayout) bindings[2];
    this.claimCourierCollectLayout = (LinearLayout) bindings[3];
    // The slot-4 view is kept as a field, and its tag is then cleared, since it carries no binding
    // of its own.
    this.claimCourierCollect = (CollectInfoLayout) bindings[4];
    ((View) bindings[4]).setTag(null);
    this.claimCourierShippingLayout = (LinearLayout) bindings[5];
    this.claimCourierShipping = (TextView) bindings[6];
    this.claimCourierPrev = (TextView) bindings[7];
    this.claimCourierNext = (TextView) bindings[8];
    // Slot 9 holds a binding object rather than a view; setContainedBinding ties its rebind cycle
    // to this one.
    this.claimCourierCollectInfo = (CollectInfoLayoutBinding) bindings[9];
    setContainedBinding(this.claimCourierCollectInfo);
    setRootTag(root);
    // Comes after the contained binding is set, because invalidateAll reaches into that child.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // The child is invalidated too, so a full rebind also redraws the included collect info.
    claimCourierCollectInfo.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The child can hold pending work while the parent's flag is 0, which still counts as pending.
    if (claimCourierCollectInfo.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so false is returned for every id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears the parent's flag, then runs the child's pending bindings in the same pass.
      mDirtyFlags = 0;
    }
    executeBindingsOn(claimCourierCollectInfo);
  }

  @NonNull
  public static ClaimCourierBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClaimCourierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil resolves the binding type registered for claim_courier.
    return DataBindingUtil.inflate(inflater, R.layout.claim_courier, root, attachToRoot);
  }

  @NonNull
  public static ClaimCourierBinding bind(@NonNull View view) {
    // The view must be the root of a claim_courier layout, because the lookup is keyed by that
    // layout id and the result is cast.
    return (ClaimCourierBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.claim_courier);
  }
}
