/*
 * Exposes the controls of the live product video layout as typed final fields. These are the video
 * view, overlay texts, play/pause and fullscreen buttons, the lte layout with its continue and
 * stop buttons, a portrait bottom bar with call and ars buttons, a landscape bottom bar with call,
 * ars and buy controls, and an image. The root is a LiveProductDetailVideoLayout kept as
 * videoLayout. All nineteen child views are found by id into a twenty-slot array. No variables or
 * expressions are bound, so callers drive the views directly and executeBindings only clears the
 * dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.LiveProductDetailVideoLayout;

public class LiveProductDetailVideoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Each id maps to its array slot and slot 0 is left for the root. The image view has the last
    // slot, 19, so its index does not follow field order.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.live_product_detail_video_videoview, 1);
    sViewsWithIds.put(R.id.site_live_text, 2);
    sViewsWithIds.put(R.id.commerce_text, 3);
    sViewsWithIds.put(R.id.play_pause_button, 4);
    sViewsWithIds.put(R.id.fullscreen_button, 5);
    sViewsWithIds.put(R.id.lte_layout, 6);
    sViewsWithIds.put(R.id.lte_continue_button, 7);
    sViewsWithIds.put(R.id.lte_stop_button, 8);
    sViewsWithIds.put(R.id.portrait_bottom_layout, 9);
    sViewsWithIds.put(R.id.portrait_call_button, 10);
    sViewsWithIds.put(R.id.portrait_divider, 11);
    sViewsWithIds.put(R.id.portrait_ars_button, 12);
    sViewsWithIds.put(R.id.land_bottom_layout, 13);
    sViewsWithIds.put(R.id.land_call_layout, 14);
    sViewsWithIds.put(R.id.land_call_text, 15);
    sViewsWithIds.put(R.id.land_ars_layout, 16);
    sViewsWithIds.put(R.id.land_ars_text, 17);
    sViewsWithIds.put(R.id.land_buy_button, 18);
    sViewsWithIds.put(R.id.live_product_detail_video_image, 19);
  }

  /**
   * Root of the layout, typed as its custom container. Unlike the other bindings here, the root is
   * kept as a field.
   */
  @NonNull
  public final LiveProductDetailVideoLayout videoLayout;

  @NonNull
  public final VideoView liveProductDetailVideoVideoview;

  @NonNull
  public final ImageView liveProductDetailVideoImage;

  @NonNull
  public final TextView siteLiveText;

  @NonNull
  public final TextView commerceText;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageView fullscreenButton;

  @NonNull
  public final LinearLayout lteLayout;

  @NonNull
  public final TextView lteContinueButton;

  @NonNull
  public final TextView lteStopButton;

  @NonNull
  public final LinearLayout portraitBottomLayout;

  @NonNull
  public final TextView portraitCallButton;

  @NonNull
  public final View portraitDivider;

  @NonNull
  public final TextView portraitArsButton;

  @NonNull
  public final LinearLayout landBottomLayout;

  @NonNull
  public final LinearLayout landCallLayout;

  @NonNull
  public final TextView landCallText;

  @NonNull
  public final LinearLayout landArsLayout;

  @NonNull
  public final TextView landArsText;

  @NonNull
  public final TextView landBuyButton;

  private long mDirtyFlags = -1;

  public LiveProductDetailVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twenty slots: the root plus the nineteen ids in sViewsWithIds. No include table is passed.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
  }

  private LiveProductDetailVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 is the root view passed in, and its tag is cleared right after the cast.
    this.videoLayout = (LiveProductDetailVideoLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.liveProductDetailVideoVideoview = (VideoView) bindings[1];
    // Read from slot 19 out of order. The slot number, not the order of assignment, must match
    // sViewsWithIds.
    this.liveProductDetailVideoImage = (ImageView) bindings[19];
    this.siteLiveText = (TextView) bindings[2];
    this.commerceText = (TextView) bindings[3];
    this.playPauseButton = (ImageView) bindings[4];
    this.fullscreenButton = (ImageView) bindings[5];
    this.lteLayout = (LinearLayout) bindings[6];
    this.lteContinueButton = (TextView) bindings[7];
    this.lteStopButton = (TextView) bindings[8];
    this.portraitBottomLayout = (LinearLayout) bindings[9];
    this.portraitCallButton = (TextView) bindings[10];
    this.portraitDivider = (View) bindings[11];
    this.portraitArsButton = (TextView) bindings[12];
    this.landBottomLayout = (LinearLayout) bindings[13];
    this.landCallLayout = (LinearLayout) bindings[14];
    this.landCallText = (TextView) bindings[15];
    this.landArsLayout = (LinearLayout) bindings[16];
    this.landArsText = (TextView) bindings[17];
    this.landBuyButton = (TextView) bindings[18];
    setRootTag(root);
    // Marks the binding dirty and schedules a pass. With nothing bound, that pass only resets
    // mDirtyFlags.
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
    // There are no included layouts, so this binding's own flag is the whole answer.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the super call passed 0), so there is nothing to react
    // to.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the whole pass. Afterwards hasPendingBindings returns false until the
    // next invalidateAll.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
