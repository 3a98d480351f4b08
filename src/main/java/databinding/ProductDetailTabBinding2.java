/*
 * Gives typed access to a product detail tab bar: its custom tab layout root, three tab labels, a
 * review-count text, the review tab's container and an indicator view inside its own FrameLayout.
 * The constructor fills these from one pass over the views, marks the root with this binding and
 * flags a full rebind. No variables exist, so executeBindings only clears mDirtyFlags. Tab
 * selection and indicator movement are left to code that works through the public fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailTabLayout;

public class ProductDetailTabBinding2 extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seven ids fill slots 1 to 7 in this order, while slot 0 is the root. The casts below depend
    // on this exact order.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.info_tab, 1);
    sViewsWithIds.put(R.id.review_tab_layout, 2);
    sViewsWithIds.put(R.id.review_tab, 3);
    sViewsWithIds.put(R.id.review_count, 4);
    sViewsWithIds.put(R.id.recommend_tab, 5);
    sViewsWithIds.put(R.id.indicator_container, 6);
    sViewsWithIds.put(R.id.indicator, 7);
  }

  @NonNull
  public final ProductDetailTabLayout tabLayout;

  @NonNull
  public final TextView infoTab;

  @NonNull
  public final LinearLayout reviewTabLayout;

  @NonNull
  public final TextView reviewTab;

  @NonNull
  public final TextView reviewCount;

  @NonNull
  public final TextView recommendTab;

  @NonNull
  public final FrameLayout indicatorContainer;

  @NonNull
  public final View indicator;

  private long mDirtyFlags = -1;

  public ProductDetailTabBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Sized 8: the root plus the seven mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private ProductDetailTabBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tabLayout = (ProductDetailTabLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.infoTab = (TextView) bindings[1];
    this.reviewTabLayout = (LinearLayout) bindings[2];
    this.reviewTab = (TextView) bindings[3];
    this.reviewCount = (TextView) bindings[4];
    this.recommendTab = (TextView) bindings[5];
    this.indicatorContainer = (FrameLayout) bindings[6];
    // Kept as a plain View, so only View methods are reachable without a cast.
    this.indicator = (View) bindings[7];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Schedules a pass that, with nothing to bind, just clears the dirty flag.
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
