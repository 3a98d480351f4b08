/*
 * Gives typed access to the claim product screen's views: title, select-all check box, checked
 * title, product RecyclerView and next text. No variables are bound; the only state is the dirty
 * flag, set by invalidateAll in the constructor and cleared by executeBindings. Instances are made
 * by the inflate overloads or by bind on an existing view, and both lead to the constructor
 * through mapBindings.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;

public class ClaimProductBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id gets the slot the constructor casts from; for example, claim_product_list goes to
    // slot 4 as a RecyclerView.
    sViewsWithIds.put(R.id.claim_product_title, 1);
    sViewsWithIds.put(R.id.claim_product_check_all, 2);
    sViewsWithIds.put(R.id.claim_product_checked_title, 3);
    sViewsWithIds.put(R.id.claim_product_list, 4);
    sViewsWithIds.put(R.id.claim_product_next, 5);
  }

  @NonNull
  public final TextView claimProductTitle;

  @NonNull
  public final CheckBox claimProductCheckAll;

  @NonNull
  public final TextView claimProductCheckedTitle;

  @NonNull
  public final RecyclerView claimProductList;

  @NonNull
  public final TextView claimProductNext;

  private long mDirtyFlags = -1;

  public ClaimProductBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus five mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ClaimProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimProductTitle = (TextView) bindings[1];
    // The view with claim_product_check_all must be a CheckBox, or this cast throws.
    this.claimProductCheckAll = (CheckBox) bindings[2];
    this.claimProductCheckedTitle = (TextView) bindings[3];
    this.claimProductList = (RecyclerView) bindings[4];
    this.claimProductNext = (TextView) bindings[5];
    setRootTag(root);
    // Schedules the first pass; until it runs, hasPendingBindings returns true.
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
    // Always returns false, since the layout binds no variables.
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

  @NonNull
  public static ClaimProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClaimProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates claim_product through DataBindingUtil, which picks this class for that layout id.
    return DataBindingUtil.inflate(inflater, R.layout.claim_product, root, attachToRoot);
  }

  @NonNull
  public static ClaimProductBinding bind(@NonNull View view) {
    // Binds an already inflated claim_product view, using the default component.
    return (ClaimProductBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.claim_product);
  }
}
