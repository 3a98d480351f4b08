/*
 * Binds the product-detail screen layout, which nests four included layouts and one custom
 * coachmark view. The constructor maps views into a seven-slot array, registers each included
 * binding as a child through setContainedBinding, and only then invalidates everything.
 * invalidateAll, hasPendingBindings and executeBindings each handle this binding's own dirty flag
 * first and then the four children in one fixed order. As a result, pending work in any child
 * counts as pending here and is flushed by this binding's pass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.NormalProductDetailAlarmCoachmarkView;

public class NormalProductDetailActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized to the seven binding slots. Each setIncludes call gives the slot of the parent view
    // holding the includes, then the slots their bindings take, then their layout resources.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // The root in slot 0 holds the reshuffle coachmark and share layout includes, which land in
    // slots 4 and 5.
    sIncludes.setIncludes(0,
        new String[] {"normal_product_detail_reshuffle_alarm_coachmark", "product_share_layout"},
        new int[] {4, 5},
        new int[] {R.layout.normal_product_detail_reshuffle_alarm_coachmark, R.layout.product_share_layout});
    // The view in slot 6 holds the header and product detail includes, which land in slots 1 and
    // 2. That view gets no field and is only untagged in the constructor.
    sIncludes.setIncludes(6,
        new String[] {"normal_product_detail_header", "product_detail"},
        new int[] {1, 2},
        new int[] {R.layout.normal_product_detail_header, R.layout.product_detail});
    sViewsWithIds = new SparseIntArray();
    // Only the coachmark view is found by id, in slot 3. It is a plain view rather than a binding,
    // so it is never invalidated, polled or executed with the children.
    sViewsWithIds.put(R.id.normal_product_detail_alarm_coachmark, 3);
  }

  @NonNull
  public final NormalProductDetailHeaderBinding normalProductDetailHeader;

  @NonNull
  public final ProductDetailBinding2 productDetailLayout;

  @NonNull
  public final NormalProductDetailAlarmCoachmarkView normalProductDetailAlarmCoachmark;

  @NonNull
  public final NormalProductDetailReshuffleAlarmCoachmarkBinding normalProductDetailReshuffleAlarmCoachmark;

  @NonNull
  public final ProductShareLayoutBinding normalProductShareLayout;

  private long mDirtyFlags = -1;

  public NormalProductDetailActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private NormalProductDetailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    ((View) bindings[6]).setTag(null);
    this.normalProductDetailHeader = (NormalProductDetailHeaderBinding) bindings[1];
    // Makes this binding the child's container, so a rebind the child requests goes through this
    // binding. The same is done for every included binding below, but not for the coachmark view.
    setContainedBinding(this.normalProductDetailHeader);
    this.productDetailLayout = (ProductDetailBinding2) bindings[2];
    setContainedBinding(this.productDetailLayout);
    this.normalProductDetailAlarmCoachmark = (NormalProductDetailAlarmCoachmarkView) bindings[3];
    this.normalProductDetailReshuffleAlarmCoachmark = (NormalProductDetailReshuffleAlarmCoachmarkBinding) bindings[4];
    setContainedBinding(this.normalProductDetailReshuffleAlarmCoachmark);
    this.normalProductShareLayout = (ProductShareLayoutBinding) bindings[5];
    setContainedBinding(this.normalProductShareLayout);
    setRootTag(root);
    // Must come after every field is assigned, because invalidateAll calls into all four children
    // and would hit a null one if run earlier.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    normalProductDetailHeader.invalidateAll();
    productDetailLayout.invalidateAll();
    normalProductDetailReshuffleAlarmCoachmark.invalidateAll();
    normalProductShareLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Returns true at the first dirty binding found, checking this one and then header, product
    // detail, reshuffle coachmark and share layout. It returns false only when all five are clean.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (normalProductDetailHeader.hasPendingBindings()) {
      return true;
    }
    if (productDetailLayout.hasPendingBindings()) {
      return true;
    }
    if (normalProductDetailReshuffleAlarmCoachmark.hasPendingBindings()) {
      return true;
    }
    if (normalProductShareLayout.hasPendingBindings()) {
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
      // Clearing its own flag is this binding's whole pass, since it has no expressions; the real
      // work is each child's pass run below in fixed order.
      mDirtyFlags = 0;
    }
    executeBindingsOn(normalProductDetailHeader);
    executeBindingsOn(productDetailLayout);
    executeBindingsOn(normalProductDetailReshuffleAlarmCoachmark);
    executeBindingsOn(normalProductShareLayout);
  }
}
