/*
 * Shows a ClaimExchangeFailProduct item by copying its store name and product name into two text
 * views, and nests a ClaimDetailItemInfoBinding for an included info layout. setItem, or
 * setVariable with BR.item, stores the item and sets dirty bit 1L. invalidateAll sets bit 2L and
 * also invalidates the nested binding. executeBindings later clears the flags, writes the texts
 * when either bit is set, and then runs the nested binding. hasPendingBindings reports the dirty
 * state of both levels, so a caller flushing the row also flushes the included part.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.zalredex.android.subapp.shoppingmoa.BR;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimExchangeFailProduct;

public class ClaimExchangeFailProductItemBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The include table is sized to the six slots. setIncludes(1, ...) records that the
    // claim_detail_item_info include sits inside the view in slot 1 and that its binding goes to
    // slot 4, which the constructor casts to ClaimDetailItemInfoBinding.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(1,
        new String[] {"claim_detail_item_info"},
        new int[] {4},
        new int[] {R.layout.claim_detail_item_info});
    sViewsWithIds = new SparseIntArray();
    // Slots 2, 3 and 5 come from ids. Slot 1 is absent here because it is found through its tag as
    // the include's parent.
    sViewsWithIds.put(R.id.claim_exchange_fail_product_store_name, 2);
    sViewsWithIds.put(R.id.claim_exchange_fail_product_name, 3);
    sViewsWithIds.put(R.id.claim_exchange_fail_product_divider, 5);
  }

  @NonNull
  public final LinearLayout claimExchangeFailProductLayout;

  @NonNull
  public final TextView claimExchangeFailProductStoreName;

  @NonNull
  public final TextView claimExchangeFailProductName;

  @NonNull
  public final ClaimDetailItemInfoBinding claimExchangeFailProductInfo;

  @NonNull
  public final View claimExchangeFailProductDivider;

  @Nullable
  private ClaimExchangeFailProduct mItem;

  /**
   * Bit 1L means the item changed and bit 2L means everything is invalid; the initial -1 has both
   * bits set.
   */
  private long mDirtyFlags = -1;

  public ClaimExchangeFailProductItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ClaimExchangeFailProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimExchangeFailProductLayout = (LinearLayout) bindings[1];
    ((View) bindings[1]).setTag(null);
    this.claimExchangeFailProductStoreName = (TextView) bindings[2];
    this.claimExchangeFailProductName = (TextView) bindings[3];
    this.claimExchangeFailProductInfo = (ClaimDetailItemInfoBinding) bindings[4];
    // Registers the nested binding with this one, so the nested binding's rebind requests are
    // routed through this binding.
    setContainedBinding(this.claimExchangeFailProductInfo);
    this.claimExchangeFailProductDivider = (View) bindings[5];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Uses 2L rather than 1L because bit 1L is reserved for item changes; both bits fall within
      // the 0x3 mask checked in executeBindings.
      mDirtyFlags = 2L;
    }
    // Invalidates the included layout as well; otherwise its views would keep stale content after
    // a full refresh.
    claimExchangeFailProductInfo.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (claimExchangeFailProductInfo.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.item == variableId) {
      // A non-null variable of any other type throws ClassCastException here.
      setItem((ClaimExchangeFailProduct) variable);
      return true;
    }
    return false;
  }

  public void setItem(@Nullable ClaimExchangeFailProduct item) {
    // The field is written outside the lock; only the flag update is synchronized.
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    // Notifies observers of this binding that the item property changed, before the rebind is
    // scheduled.
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Nullable
  public ClaimExchangeFailProduct getItem() {
    return mItem;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copies and clears the flags in one locked step, so a setItem that arrives during this pass
      // sets a fresh bit and triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ClaimExchangeFailProduct item = mItem;
    String itemStoreName = null;
    String itemProductName = null;
    // Example: after setItem the flags are 1, and 1 & 3 is 1, so the texts update; after
    // invalidateAll they are 2, and 2 & 3 is 2, so they update too.
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null item both names stay null, and both text views receive null.
      if (item != null) {
        itemStoreName = item.getStoreName();
        itemProductName = item.getProductName();
      }
      TextViewBindingAdapter.setText(this.claimExchangeFailProductStoreName, itemStoreName);
      TextViewBindingAdapter.setText(this.claimExchangeFailProductName, itemProductName);
    }
    // Runs the nested binding's pending work in the same pass, after this binding's own views are
    // written.
    executeBindingsOn(claimExchangeFailProductInfo);
  }
}
