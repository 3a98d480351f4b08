/*
 * Binds one row of a channel list: a logo image plus two text views for the channel name and the
 * channel's product name. Rows are created through inflate, and mapBindings fills a four-slot
 * array by id. There are no variables, so callers set the row's views directly.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class LiveProductDetailVideoListItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.channel_logo, 1);
    sViewsWithIds.put(R.id.channel_name, 2);
    sViewsWithIds.put(R.id.channel_product_name, 3);
  }

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelProductName;

  private long mDirtyFlags = -1;

  public LiveProductDetailVideoListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root at 0 and the three ids at 1–3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private LiveProductDetailVideoListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.channelLogo = (ImageView) bindings[1];
    this.channelName = (TextView) bindings[2];
    this.channelProductName = (TextView) bindings[3];
    setRootTag(root);
    // Leaves the new row dirty so its first pass is scheduled. That pass does nothing but reset
    // the flag.
    invalidateAll();
  }

  @NonNull
  public static LiveProductDetailVideoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Goes through DataBindingUtil rather than the constructor, so the layout is inflated first
    // and the binding is resolved from the layout id. attachToRoot decides whether the row is
    // added to root or root only supplies layout params.
    return DataBindingUtil.inflate(inflater, R.layout.live_product_detail_video_list_item, root, attachToRoot);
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
      // Only resets the flag, since there are no expressions to evaluate.
      mDirtyFlags = 0;
    }
  }
}
