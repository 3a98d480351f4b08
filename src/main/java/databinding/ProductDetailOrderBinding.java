/*
 * Binds the order bar section. mapBindings fills 14 slots: the root in slot 0 and 13 views found
 * by id in slots 1 to 13. These are the alarm toggle and its texts, the reshuffle alarm row, the
 * status text, and the call, ars and buy areas. The constructor exposes each as a typed field. No
 * variables are declared, so binding passes only clear a dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ToggleButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailOrderLayout;

public class ProductDetailOrderBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers run 1 to 13 in the order the fields are assigned; slot 0 is the root, which
    // gives the count of 14 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_layout, 1);
    sViewsWithIds.put(R.id.alarm_layout, 2);
    sViewsWithIds.put(R.id.alarm_toggle, 3);
    sViewsWithIds.put(R.id.alarm_title, 4);
    sViewsWithIds.put(R.id.alarm_text, 5);
    sViewsWithIds.put(R.id.reshuffle_alarm_layout, 6);
    sViewsWithIds.put(R.id.reshuffle_alarm_icon, 7);
    sViewsWithIds.put(R.id.reshuffle_alarm_text, 8);
    sViewsWithIds.put(R.id.status_text, 9);
    sViewsWithIds.put(R.id.call_layout, 10);
    sViewsWithIds.put(R.id.ars_layout, 11);
    sViewsWithIds.put(R.id.buy_layout, 12);
    sViewsWithIds.put(R.id.buy_text, 13);
  }

  /**
   * Filled from slot 1, the view with id order_layout, not from the root; the root goes into
   * orderLayoutContainer.
   */
  @NonNull
  public final ProductDetailOrderLayout orderLayout;

  /**
   * The root view, slot 0, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout orderLayoutContainer;

  @NonNull
  public final LinearLayout alarmLayout;

  /**
   * A ToggleButton, so its checked state can be read and set directly through this field.
   */
  @NonNull
  public final ToggleButton alarmToggle;

  @NonNull
  public final TextView alarmTitle;

  @NonNull
  public final TextView alarmText;

  @NonNull
  public final LinearLayout reshuffleAlarmLayout;

  @NonNull
  public final ImageView reshuffleAlarmIcon;

  @NonNull
  public final TextView reshuffleAlarmText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout callLayout;

  @NonNull
  public final LinearLayout arsLayout;

  @NonNull
  public final LinearLayout buyLayout;

  @NonNull
  public final TextView buyText;

  /**
   * Starts at -1, so work counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1;

  public ProductDetailOrderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  private ProductDetailOrderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The slot order does not follow the field declaration order. Slot 0 is the root LinearLayout,
    // and its binding tag is cleared just after this cast.
    this.orderLayoutContainer = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    // The id order_layout maps to slot 1, and that view is cast to the custom order layout class.
    this.orderLayout = (ProductDetailOrderLayout) bindings[1];
    this.alarmLayout = (LinearLayout) bindings[2];
    this.alarmToggle = (ToggleButton) bindings[3];
    this.alarmTitle = (TextView) bindings[4];
    this.alarmText = (TextView) bindings[5];
    this.reshuffleAlarmLayout = (LinearLayout) bindings[6];
    this.reshuffleAlarmIcon = (ImageView) bindings[7];
    this.reshuffleAlarmText = (TextView) bindings[8];
    this.statusText = (TextView) bindings[9];
    this.callLayout = (LinearLayout) bindings[10];
    this.arsLayout = (LinearLayout) bindings[11];
    this.buyLayout = (LinearLayout) bindings[12];
    this.buyText = (TextView) bindings[13];
    setRootTag(root);
    // Schedules the first pass, which only clears the flag.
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
    // Resets the flag under the lock; no view values are bound.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
