/*
 * Holds direct references to eight views of a popup dialog layout, so callers can reach them
 * without findViewById. The public constructor asks mapBindings to collect the root and every view
 * listed in sViewsWithIds into one array. The private constructor then casts each slot into its
 * field, tags the root and marks the binding dirty. There are no variables or observable fields,
 * so a rebind only clears mDirtyFlags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class AlarmPopupDialogBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.alarm_popup_dialog_close_btn, 1);
    sViewsWithIds.put(R.id.alarm_popup_dialog_image, 2);
    sViewsWithIds.put(R.id.alarm_popup_dialog_remain_time, 3);
    sViewsWithIds.put(R.id.alarm_popup_dialog_start_live, 4);
    sViewsWithIds.put(R.id.alarm_popup_dialog_count_down, 5);
    sViewsWithIds.put(R.id.alarm_popup_dialog_keyword_alarm, 6);
    sViewsWithIds.put(R.id.alarm_popup_dialog_setting_btn, 7);
    sViewsWithIds.put(R.id.alarm_popup_dialog_open_btn, 8);
  }

  @NonNull
  public final ImageView alarmPopupDialogCloseBtn;

  @NonNull
  public final ImageView alarmPopupDialogImage;

  @NonNull
  public final TextView alarmPopupDialogRemainTime;

  @NonNull
  public final TextView alarmPopupDialogStartLive;

  @NonNull
  public final TextView alarmPopupDialogCountDown;

  @NonNull
  public final TextView alarmPopupDialogKeywordAlarm;

  @NonNull
  public final TextView alarmPopupDialogSettingBtn;

  @NonNull
  public final TextView alarmPopupDialogOpenBtn;

  private long mDirtyFlags = -1;

  public AlarmPopupDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 9 is the root plus the eight ids above. Adding an id to the table means this
    // count must be raised too.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private AlarmPopupDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // Each cast follows the slot number from sViewsWithIds, so slot 1 must hold an ImageView. A
    // view of another type throws ClassCastException here.
    this.alarmPopupDialogCloseBtn = (ImageView) bindings[1];
    this.alarmPopupDialogImage = (ImageView) bindings[2];
    this.alarmPopupDialogRemainTime = (TextView) bindings[3];
    this.alarmPopupDialogStartLive = (TextView) bindings[4];
    this.alarmPopupDialogCountDown = (TextView) bindings[5];
    this.alarmPopupDialogKeywordAlarm = (TextView) bindings[6];
    this.alarmPopupDialogSettingBtn = (TextView) bindings[7];
    this.alarmPopupDialogOpenBtn = (TextView) bindings[8];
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
}
