/*
 * Binds the product detail header layout and exposes its typed root and eight views found by id.
 * Nothing is bound from data: setVariable refuses every id, onFieldChange observes nothing, and
 * executeBindings only clears the flag that invalidateAll sets. NormalProductDetailActivityBinding
 * holds an instance in slot 1 as an included child and drives its invalidate, pending and execute
 * calls.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.NormalProductDetailHeaderLayout;

public class NormalProductDetailHeaderBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers 1 to 8 must match the casts in the constructor; with the root in slot 0,
    // mapBindings is sized 9.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.normal_product_detail_back_button, 1);
    sViewsWithIds.put(R.id.live_layout, 2);
    sViewsWithIds.put(R.id.live_time_text, 3);
    sViewsWithIds.put(R.id.future_layout, 4);
    sViewsWithIds.put(R.id.countdown_label, 5);
    sViewsWithIds.put(R.id.future_time_text, 6);
    sViewsWithIds.put(R.id.past_layout, 7);
    sViewsWithIds.put(R.id.alarm_toggle, 8);
  }

  @NonNull
  public final NormalProductDetailHeaderLayout normalProductDetailHeaderLayout;

  @NonNull
  public final ImageView normalProductDetailBackButton;

  @NonNull
  public final LinearLayout liveLayout;

  @NonNull
  public final TextView liveTimeText;

  @NonNull
  public final LinearLayout futureLayout;

  @NonNull
  public final TextView countdownLabel;

  @NonNull
  public final TextView futureTimeText;

  @NonNull
  public final LinearLayout pastLayout;

  @NonNull
  public final CheckBox alarmToggle;

  /**
   * Holds -1 until the constructor's invalidateAll replaces it with 1.
   */
  private long mDirtyFlags = -1;

  public NormalProductDetailHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private NormalProductDetailHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 is the root, cast to its layout class before its tag is cleared.
    this.normalProductDetailHeaderLayout = (NormalProductDetailHeaderLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.normalProductDetailBackButton = (ImageView) bindings[1];
    this.liveLayout = (LinearLayout) bindings[2];
    this.liveTimeText = (TextView) bindings[3];
    this.futureLayout = (LinearLayout) bindings[4];
    this.countdownLabel = (TextView) bindings[5];
    this.futureTimeText = (TextView) bindings[6];
    this.pastLayout = (LinearLayout) bindings[7];
    this.alarmToggle = (CheckBox) bindings[8];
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
    // Returns false because the super call registers zero observed fields, so no change can arrive
    // here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is the whole pass: the layout has no expressions, so the header's views
      // keep whatever values they were last given.
      mDirtyFlags = 0;
    }
  }
}
