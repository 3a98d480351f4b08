/*
 * Binds the main timeline screen into an 18-slot array holding the header buttons, a date bar with
 * its two background views, a recycler view, a sticky container, a live button, a tooltip, and
 * three included sub-layouts for load error, internet error and no data. The sub-layouts sit under
 * slot 17 and come back from mapBindings as child bindings, which the constructor attaches with
 * setContainedBinding. invalidateAll, hasPendingBindings and executeBindings each handle this
 * binding's own flag first and then fan out to the three children in the same fixed order, so one
 * rebind of the parent refreshes the whole tree.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.main.layout.MainSearchTextView;
import com.zalredex.android.subapp.shoppingmoa.activity.main.layout.TimelineRecyclerView;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.TimelineDateBar;
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.TimelineLiveButton;

public class MainTimelineBinding extends ViewDataBinding {
  /**
   * Slot 17 is the parent view of the includes. The layouts named in the string array become child
   * bindings at slots 13, 14 and 15, inflated from the matching resource ids in the same order.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Slots 0 and 17 are missing here because mapBindings finds them by their layout tags. Slots 13
   * to 15 are missing because the includes fill them.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The 18 must equal the slot count passed to mapBindings, which covers slots 0 through 17.
    sIncludes = new ViewDataBinding.IncludedLayouts(18);
    sIncludes.setIncludes(17,
        new String[] {"main_timeline_load_error", "main_timeline_internet_error", "main_timeline_no_data"},
        new int[] {13, 14, 15},
        new int[] {R.layout.main_timeline_load_error, R.layout.main_timeline_internet_error, R.layout.main_timeline_no_data});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.logo_btn, 1);
    sViewsWithIds.put(R.id.main_search_textview, 2);
    sViewsWithIds.put(R.id.main_search_btn, 3);
    sViewsWithIds.put(R.id.alarm_btn, 4);
    sViewsWithIds.put(R.id.timeline_datebar, 5);
    sViewsWithIds.put(R.id.timeline_datebar_left_bg, 6);
    sViewsWithIds.put(R.id.timeline_datebar_right_bg, 7);
    sViewsWithIds.put(R.id.filter_btn, 8);
    sViewsWithIds.put(R.id.timeline_data_layout, 9);
    sViewsWithIds.put(R.id.timeline_recycler_view, 10);
    sViewsWithIds.put(R.id.timeline_sticky_root, 11);
    sViewsWithIds.put(R.id.timeline_live_btn, 12);
    sViewsWithIds.put(R.id.timeline_alarm_tooltip, 16);
  }

  @NonNull
  public final ConstraintLayout timelineLayout;

  @NonNull
  public final ImageView logoBtn;

  @NonNull
  public final MainSearchTextView mainSearchTextview;

  @NonNull
  public final ImageView mainSearchBtn;

  @NonNull
  public final ImageView alarmBtn;

  @NonNull
  public final TimelineDateBar timelineDatebar;

  @NonNull
  public final View timelineDatebarLeftBg;

  @NonNull
  public final View timelineDatebarRightBg;

  @NonNull
  public final ImageView filterBtn;

  @NonNull
  public final FrameLayout timelineDataLayout;

  @NonNull
  public final TimelineRecyclerView timelineRecyclerView;

  @NonNull
  public final FrameLayout timelineStickyRoot;

  @NonNull
  public final TimelineLiveButton timelineLiveBtn;

  /**
   * Child binding for the load-error include at slot 13. Its dirty state is reset and executed
   * through this binding rather than on its own.
   */
  @NonNull
  public final MainTimelineLoadErrorBinding timelineLoadErrorLayout;

  @NonNull
  public final MainTimelineInternetErrorBinding timelineInternetErrorLayout;

  @NonNull
  public final MainTimelineNoDataBinding timelineNoDataLayout;

  @NonNull
  public final TextView timelineAlarmTooltip;

  /**
   * Holds only -1, 1 or 0. Since there are no variables, any nonzero value just means a rebind is
   * pending.
   */
  private long mDirtyFlags = -1;

  public MainTimelineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private MainTimelineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes zero observed fields to the base class, matching onFieldChange always returning
    // false.
    super(bindingComponent, root, 0);
    // Slot 0 is the root ConstraintLayout. Its tag and the tag of the slot-17 include container
    // are cleared next, since their job of locating the views is done. Slot 17 gets no field.
    this.timelineLayout = (ConstraintLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    ((View) bindings[17]).setTag(null);
    this.logoBtn = (ImageView) bindings[1];
    this.mainSearchTextview = (MainSearchTextView) bindings[2];
    this.mainSearchBtn = (ImageView) bindings[3];
    this.alarmBtn = (ImageView) bindings[4];
    this.timelineDatebar = (TimelineDateBar) bindings[5];
    this.timelineDatebarLeftBg = (View) bindings[6];
    this.timelineDatebarRightBg = (View) bindings[7];
    this.filterBtn = (ImageView) bindings[8];
    this.timelineDataLayout = (FrameLayout) bindings[9];
    this.timelineRecyclerView = (TimelineRecyclerView) bindings[10];
    this.timelineStickyRoot = (FrameLayout) bindings[11];
    this.timelineLiveBtn = (TimelineLiveButton) bindings[12];
    this.timelineLoadErrorLayout = (MainTimelineLoadErrorBinding) bindings[13];
    // Makes this binding the child's parent, so the child's rebind requests go through this
    // binding instead of being scheduled separately.
    setContainedBinding(this.timelineLoadErrorLayout);
    this.timelineInternetErrorLayout = (MainTimelineInternetErrorBinding) bindings[14];
    setContainedBinding(this.timelineInternetErrorLayout);
    this.timelineNoDataLayout = (MainTimelineNoDataBinding) bindings[15];
    setContainedBinding(this.timelineNoDataLayout);
    this.timelineAlarmTooltip = (TextView) bindings[16];
    // Registers this binding on the root so lookups from the view find it.
    setRootTag(root);
    // Must come after the child bindings are assigned, because invalidateAll dereferences all
    // three.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // The children are invalidated as well, so a full invalidation also rebuilds every included
    // layout.
    timelineLoadErrorLayout.invalidateAll();
    timelineInternetErrorLayout.invalidateAll();
    timelineNoDataLayout.invalidateAll();
    // Schedules executeBindings instead of running it now, so several invalidations before the
    // next frame collapse into one pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in any child counts as pending for the whole binding. The checks return at the
    // first child that reports work.
    if (timelineLoadErrorLayout.hasPendingBindings()) {
      return true;
    }
    if (timelineInternetErrorLayout.hasPendingBindings()) {
      return true;
    }
    if (timelineNoDataLayout.hasPendingBindings()) {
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
    // The children run after this binding clears its own flag. Their order matches invalidateAll
    // and hasPendingBindings.
    executeBindingsOn(timelineLoadErrorLayout);
    executeBindingsOn(timelineInternetErrorLayout);
    executeBindingsOn(timelineNoDataLayout);
  }
}
