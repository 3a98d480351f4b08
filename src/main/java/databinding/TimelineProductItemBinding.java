package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class TimelineProductItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.timeline_product_item_img, 1);
    sViewsWithIds.put(R.id.timeline_product_item_live, 2);
    sViewsWithIds.put(R.id.timeline_product_item_mall_img, 3);
    sViewsWithIds.put(R.id.timeline_product_item_time, 4);
    sViewsWithIds.put(R.id.timeline_product_item_title, 5);
    sViewsWithIds.put(R.id.timeline_product_item_price2, 6);
    sViewsWithIds.put(R.id.timeline_product_item_alarm_toggle, 7);
  }

  @NonNull
  public final ImageView timelineProductItemImg;

  @NonNull
  public final TextView timelineProductItemLive;

  @NonNull
  public final ImageView timelineProductItemMallImg;

  @NonNull
  public final TextView timelineProductItemTime;

  @NonNull
  public final TextView timelineProductItemTitle;

  @NonNull
  public final TextView timelineProductItemPrice2;

  @NonNull
  public final ToggleButton timelineProductItemAlarmToggle;

  private long mDirtyFlags = -1;

  public TimelineProductItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private TimelineProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.timelineProductItemImg = (ImageView) bindings[1];
    this.timelineProductItemLive = (TextView) bindings[2];
    this.timelineProductItemMallImg = (ImageView) bindings[3];
    this.timelineProductItemTime = (TextView) bindings[4];
    this.timelineProductItemTitle = (TextView) bindings[5];
    this.timelineProductItemPrice2 = (TextView) bindings[6];
    this.timelineProductItemAlarmToggle = (ToggleButton) bindings[7];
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
  public static TimelineProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.timeline_product_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
