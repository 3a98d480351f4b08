/*
 * Binds the timeline_product_item layout and exposes five of its views as typed fields. The static
 * id map gives each view id its slot in the array that mapBindings fills. The private constructor
 * reads each slot back and casts it to the view's class. No variables are bound, so the only other
 * state is the dirty flag that invalidateAll sets and executeBindings clears.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout.TimelineProductItemLayout;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout.TimelineProductRecommendLayout;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout.TimelineSameButtonLayout;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout.TimelineSameProductListViewLayout;

public class TimelineProductItemBinding extends ViewDataBinding {
  /**
   * Maps view id to slot index. Slots 1 to 5 here must match the indices the constructor reads,
   * and slot 0 is the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.timeline_product_item, 1);
    sViewsWithIds.put(R.id.timeline_product_item_alarm_toggle, 2);
    sViewsWithIds.put(R.id.timeline_same_btn, 3);
    sViewsWithIds.put(R.id.timeline_same_list, 4);
    sViewsWithIds.put(R.id.timeline_product_recommend, 5);
  }

  @NonNull
  public final TimelineProductItemLayout timelineProductItem;

  @NonNull
  public final ToggleButton timelineProductItemAlarmToggle;

  @NonNull
  public final TimelineSameButtonLayout timelineSameBtn;

  @NonNull
  public final TimelineSameProductListViewLayout timelineSameList;

  @NonNull
  public final TimelineProductRecommendLayout timelineProductRecommend;

  private long mDirtyFlags = -1;

  public TimelineProductItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five ids in the map. The count has to grow with the map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private TimelineProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // Each cast assumes the layout's view with that id has this class; a different class throws
    // ClassCastException when the binding is built.
    this.timelineProductItem = (TimelineProductItemLayout) bindings[1];
    this.timelineProductItemAlarmToggle = (ToggleButton) bindings[2];
    this.timelineSameBtn = (TimelineSameButtonLayout) bindings[3];
    this.timelineSameList = (TimelineSameProductListViewLayout) bindings[4];
    this.timelineProductRecommend = (TimelineProductRecommendLayout) bindings[5];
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
    // This layout has no variables, so every id is refused.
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
  public static TimelineProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates timeline_product_item through the default binding component. With attachToRoot
    // false, root only lends layout parameters.
    return inflateInternal(inflater, R.layout.timeline_product_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
