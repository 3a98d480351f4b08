/*
 * Binds the live channel list layout, exposing a close ImageView, a ScrollView and a RecyclerView
 * for the channel list. mapBindings uses sViewsWithIds to fill slots 1 to 3 of a 4-slot array. The
 * constructor casts them into fields, links itself to the root and marks itself dirty. With no
 * variables, rebinding only clears mDirtyFlags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;

public class LiveChannelListBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close_button, 1);
    sViewsWithIds.put(R.id.scroll_view, 2);
    // channel_list maps to index 3, so bindings[3] is cast to RecyclerView and stored in
    // channelList.
    sViewsWithIds.put(R.id.channel_list, 3);
  }

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RecyclerView channelList;

  private long mDirtyFlags = -1;

  public LiveChannelListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private LiveChannelListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.closeButton = (ImageView) bindings[1];
    // The view with this id must be a ScrollView in the layout, or this cast throws
    // ClassCastException.
    this.scrollView = (ScrollView) bindings[2];
    this.channelList = (RecyclerView) bindings[3];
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
      // Clearing the flag is the whole rebind here.
      mDirtyFlags = 0;
    }
  }
}
