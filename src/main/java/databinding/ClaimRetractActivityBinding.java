/*
 * Exposes the header, close button, titles, a select-all CheckBox, a RecyclerView and a confirm
 * TextView of a screen, all located in one walk of the inflated tree. With no variables declared,
 * the rebind cycle only marks and clears mDirtyFlags. Checked state, list content and clicks are
 * managed by callers through the public fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class ClaimRetractActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seven ids map to slots 1 to 7, and slot 0 holds the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.claim_retract_header, 1);
    sViewsWithIds.put(R.id.claim_retract_header_close_btn, 2);
    sViewsWithIds.put(R.id.claim_retract_products_title, 3);
    sViewsWithIds.put(R.id.claim_retract_check_all, 4);
    sViewsWithIds.put(R.id.claim_retract_checked_title, 5);
    sViewsWithIds.put(R.id.claim_retract_recycler_view, 6);
    sViewsWithIds.put(R.id.claim_retract_bottom_ok, 7);
  }

  @NonNull
  public final DefaultHeader claimRetractHeader;

  @NonNull
  public final ImageView claimRetractHeaderCloseBtn;

  @NonNull
  public final TextView claimRetractProductsTitle;

  /**
   * Only a typed reference. Nothing here links its checked state to the list items.
   */
  @NonNull
  public final CheckBox claimRetractCheckAll;

  @NonNull
  public final TextView claimRetractCheckedTitle;

  @NonNull
  public final RecyclerView claimRetractRecyclerView;

  @NonNull
  public final TextView claimRetractBottomOk;

  private long mDirtyFlags = -1;

  public ClaimRetractActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 8 covers the root plus the seven mapped views. It must match the highest slot plus
    // one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private ClaimRetractActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // The root's tag was cleared above. Each cast relies on the layout placing that widget type at
    // the mapped id.
    this.claimRetractHeader = (DefaultHeader) bindings[1];
    this.claimRetractHeaderCloseBtn = (ImageView) bindings[2];
    this.claimRetractProductsTitle = (TextView) bindings[3];
    this.claimRetractCheckAll = (CheckBox) bindings[4];
    this.claimRetractCheckedTitle = (TextView) bindings[5];
    this.claimRetractRecyclerView = (RecyclerView) bindings[6];
    this.claimRetractBottomOk = (TextView) bindings[7];
    setRootTag(root);
    // Schedules the first pass, so hasPendingBindings stays true until it runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single bit is set because there are no variables to track separately.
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
    // Always false, since the layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is the whole pass.
      mDirtyFlags = 0;
    }
  }
}
