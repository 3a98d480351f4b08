/*
 * Binds a result screen whose error section is an included layout with its own binding. Every
 * lifecycle call is forwarded to that child: invalidateAll marks both, hasPendingBindings reports
 * either, and executeBindings clears this flag and then runs the child. The other entries are
 * plain references found by id: header, icon, texts, a RecyclerView for failed products and a
 * bottom button.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class ClaimResultActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 11 is the slot count. The include entry says the view in slot 6 contains the
    // claim_detail_item_info layout, and that layout's binding goes into slot 7.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(6,
        new String[] {"claim_detail_item_info"},
        new int[] {7},
        new int[] {R.layout.claim_detail_item_info});
    // Slots 6 and 7 are missing from this id map. Slot 6 is found by its binding tag and slot 7
    // through the include entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.claim_result_header, 1);
    sViewsWithIds.put(R.id.claim_result_icon, 2);
    sViewsWithIds.put(R.id.claim_result_title, 3);
    sViewsWithIds.put(R.id.claim_result_description, 4);
    sViewsWithIds.put(R.id.claim_result_start_payment_text, 5);
    sViewsWithIds.put(R.id.claim_result_fail_products_layout, 8);
    sViewsWithIds.put(R.id.claim_result_fail_products_list, 9);
    sViewsWithIds.put(R.id.claim_result_bottom_button, 10);
  }

  @NonNull
  public final DefaultHeader claimResultHeader;

  @NonNull
  public final ImageView claimResultIcon;

  @NonNull
  public final TextView claimResultTitle;

  @NonNull
  public final TextView claimResultDescription;

  @NonNull
  public final TextView claimResultStartPaymentText;

  @NonNull
  public final LinearLayout claimResultErrorTextLayout;

  /**
   * A child binding, not a view. Its root sits inside claimResultErrorTextLayout.
   */
  @NonNull
  public final ClaimDetailItemInfoBinding claimResultErrorText;

  @NonNull
  public final LinearLayout claimResultFailProductsLayout;

  @NonNull
  public final RecyclerView claimResultFailProductsList;

  @NonNull
  public final TextView claimResultBottomButton;

  private long mDirtyFlags = -1;

  public ClaimResultActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Passing sIncludes is what makes mapBindings build the child binding for slot 7. Passing null
    // would leave that slot empty and break the cast below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ClaimResultActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimResultHeader = (DefaultHeader) bindings[1];
    this.claimResultIcon = (ImageView) bindings[2];
    this.claimResultTitle = (TextView) bindings[3];
    this.claimResultDescription = (TextView) bindings[4];
    this.claimResultStartPaymentText = (TextView) bindings[5];
    // Slot 6 hosts the include and carries a binding tag, so that tag is also cleared on the next
    // line.
    this.claimResultErrorTextLayout = (LinearLayout) bindings[6];
    ((View) bindings[6]).setTag(null);
    this.claimResultErrorText = (ClaimDetailItemInfoBinding) bindings[7];
    // Makes this binding the child's container, so the child's rebind requests are routed through
    // this binding.
    setContainedBinding(this.claimResultErrorText);
    this.claimResultFailProductsLayout = (LinearLayout) bindings[8];
    this.claimResultFailProductsList = (RecyclerView) bindings[9];
    this.claimResultBottomButton = (TextView) bindings[10];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Invalidates the child before requesting the pass, so the one scheduled pass also refreshes
    // it.
    claimResultErrorText.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Checked after the lock is released, since the child guards its own flags.
    if (claimResultErrorText.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so every id is refused.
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
    // Runs the child's pending bindings in the same pass, after this binding's flag is cleared.
    executeBindingsOn(claimResultErrorText);
  }
}
