/*
 * Holds typed references to the live product detail screen's views, built once from the inflated
 * view tree. The public constructor has mapBindings fill an eight-slot array: slot 0 is the root,
 * slots 1–3 and 5–7 are found by view id, and slot 4 holds the binding of the included share
 * layout. The private constructor then casts each slot into a final field. No variables are bound,
 * so a rebinding pass only clears the dirty flag and passes the work on to the nested share-layout
 * binding.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.LiveProductChannelListLayout;
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.LiveProductDetailViewPager;

public class LiveProductDetailActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Eight slots, matching the count given to mapBindings. The include is declared under slot 0
    // (the root) and its binding goes into slot 4, which is why sViewsWithIds leaves 4 out.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0,
        new String[] {"product_share_layout"},
        new int[] {4},
        new int[] {R.layout.product_share_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ACTIVITY_PAGER, 1);
    sViewsWithIds.put(R.id.live_product_detail_back_button, 2);
    sViewsWithIds.put(R.id.live_product_detail_channel_button, 3);
    sViewsWithIds.put(R.id.channel_list_dim, 5);
    sViewsWithIds.put(R.id.CHANNEL_LIST, 6);
    sViewsWithIds.put(R.id.channel_list_stub, 7);
  }

  @NonNull
  public final LiveProductDetailViewPager ACTIVITY_PAGER;

  @NonNull
  public final ImageView liveProductDetailBackButton;

  @NonNull
  public final ImageView liveProductDetailChannelButton;

  @NonNull
  public final ProductShareLayoutBinding liveProductShareLayout;

  @NonNull
  public final View channelListDim;

  @NonNull
  public final LiveProductChannelListLayout CHANNEL_LIST;

  @NonNull
  public final ViewStubProxy channelListStub;

  /**
   * All bits are set so a new binding starts dirty. executeBindings resets it to 0 and
   * invalidateAll sets it to 1, and every read and write is taken under the lock on this.
   */
  private long mDirtyFlags = -1;

  public LiveProductDetailActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private LiveProductDetailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.ACTIVITY_PAGER = (LiveProductDetailViewPager) bindings[1];
    this.liveProductDetailBackButton = (ImageView) bindings[2];
    this.liveProductDetailChannelButton = (ImageView) bindings[3];
    this.liveProductShareLayout = (ProductShareLayoutBinding) bindings[4];
    // Registers this binding as the share layout's container, so that child's rebind requests and
    // pending state go through this binding.
    setContainedBinding(this.liveProductShareLayout);
    this.channelListDim = (View) bindings[5];
    this.CHANNEL_LIST = (LiveProductChannelListLayout) bindings[6];
    // The stub is wrapped rather than cast to a binding because its layout is not inflated yet.
    // Setting the containing binding lets the proxy attach the binding it creates on inflation to
    // this one.
    this.channelListStub = new ViewStubProxy((ViewStub) bindings[7]);
    this.channelListStub.setContainingBinding(this);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    // Must come after every field assignment, because invalidateAll dereferences
    // liveProductShareLayout and would fail on a null field.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // The child is invalidated too, so the next pass redoes the included layout even if it was
    // clean.
    liveProductShareLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included layout counts as pending here, since this binding's pass is
    // what runs it.
    if (liveProductShareLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so every id is rejected.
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
    // executeBindingsOn runs the child's bindings only when it has pending ones.
    executeBindingsOn(liveProductShareLayout);
  }
}
