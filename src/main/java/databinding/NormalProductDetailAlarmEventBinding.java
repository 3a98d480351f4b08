/*
 * Binds the alarm event layout and exposes its typed root plus nine views found by id. No
 * variables or observable fields are declared, so the binding cycle only sets and clears a dirty
 * flag, and the views keep whatever the layout inflated.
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
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.NormalProductDetailAlarmEventLayout;
import com.zalredex.android.subapp.shoppingmoa.customView.input.InputTextView;

public class NormalProductDetailAlarmEventBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Each number is a slot in the array that mapBindings fills and must match the cast used for
    // it in the constructor. Slots 1 through 9 follow these ids in order, and slot 0 is kept for
    // the root, which makes the array size 10.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.background_view, 1);
    sViewsWithIds.put(R.id.join_container, 2);
    sViewsWithIds.put(R.id.normal_product_detail_alarm_event_input_text_view, 3);
    sViewsWithIds.put(R.id.agree_check_box, 4);
    sViewsWithIds.put(R.id.terms_text, 5);
    sViewsWithIds.put(R.id.join_button, 6);
    sViewsWithIds.put(R.id.joined_container, 7);
    sViewsWithIds.put(R.id.submit_message_text, 8);
    sViewsWithIds.put(R.id.announce_date_text, 9);
  }

  @NonNull
  public final NormalProductDetailAlarmEventLayout alarmEventLayout;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final LinearLayout joinContainer;

  @NonNull
  public final InputTextView normalProductDetailAlarmEventInputTextView;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView joinButton;

  @NonNull
  public final LinearLayout joinedContainer;

  @NonNull
  public final TextView submitMessageText;

  @NonNull
  public final TextView announceDateText;

  /**
   * A value of -1 sets all bits, so pending work is reported from construction; afterwards only
   * the values 1 and 0 are written.
   */
  private long mDirtyFlags = -1;

  public NormalProductDetailAlarmEventBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private NormalProductDetailAlarmEventBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The root is cast to its own layout class and then untagged on the next line. If the layout's
    // root had another class, this cast would throw ClassCastException.
    this.alarmEventLayout = (NormalProductDetailAlarmEventLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.backgroundView = (ImageView) bindings[1];
    this.joinContainer = (LinearLayout) bindings[2];
    this.normalProductDetailAlarmEventInputTextView = (InputTextView) bindings[3];
    this.agreeCheckBox = (CheckBox) bindings[4];
    this.termsText = (TextView) bindings[5];
    this.joinButton = (TextView) bindings[6];
    this.joinedContainer = (LinearLayout) bindings[7];
    this.submitMessageText = (TextView) bindings[8];
    this.announceDateText = (TextView) bindings[9];
    setRootTag(root);
    // Schedules the first pass through requestRebind; because executeBindings only clears the
    // flag, that pass changes no view.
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
    // The layout has no variables, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because the super call registered zero observed fields, so there is nothing to
    // react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
