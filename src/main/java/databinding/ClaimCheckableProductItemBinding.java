/*
 * Binds one checkable product row for a claim: a checkbox, an image and three text views for name,
 * option and price. Views are located once through the id-to-slot table, and the binding itself
 * carries no variables. Callers either inflate the layout through DataBindingUtil or wrap a view
 * that is already inflated with bind. Both paths return a binding whose dirty flag starts set and
 * is cleared by the first pass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class ClaimCheckableProductItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 line up with the five fields; slot 0 is the root.
    sViewsWithIds.put(R.id.claim_product_check, 1);
    sViewsWithIds.put(R.id.claim_product_image, 2);
    sViewsWithIds.put(R.id.claim_product_name, 3);
    sViewsWithIds.put(R.id.claim_product_option, 4);
    sViewsWithIds.put(R.id.claim_product_price, 5);
  }

  @NonNull
  public final CheckBox claimProductCheck;

  @NonNull
  public final ImageView claimProductImage;

  @NonNull
  public final TextView claimProductName;

  @NonNull
  public final TextView claimProductOption;

  @NonNull
  public final TextView claimProductPrice;

  /**
   * The nonzero start value of -1 means a new binding reports pending work until its first pass.
   */
  private long mDirtyFlags = -1;

  public ClaimCheckableProductItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus five mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ClaimCheckableProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimProductCheck = (CheckBox) bindings[1];
    this.claimProductImage = (ImageView) bindings[2];
    this.claimProductName = (TextView) bindings[3];
    this.claimProductOption = (TextView) bindings[4];
    this.claimProductPrice = (TextView) bindings[5];
    setRootTag(root);
    // Marks the root with this binding before scheduling the first pass, so the view can be mapped
    // back to it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Defers the work to executeBindings; no view is touched here.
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
    // Nothing is bindable, so false is returned for any id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so no change causes a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The pass resets the flag and has no values to push into the views.
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ClaimCheckableProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToRoot false, so the row comes back detached and without
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClaimCheckableProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil resolves the binding for this layout id. The result is typed as this class
    // because that layout is paired with it.
    return DataBindingUtil.inflate(inflater, R.layout.claim_checkable_product_item, root, attachToRoot);
  }

  @NonNull
  public static ClaimCheckableProductItemBinding bind(@NonNull View view) {
    // The layout id is passed along so the binding is built for claim_checkable_product_item. The
    // view must come from that layout for the cast to hold.
    return (ClaimCheckableProductItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.claim_checkable_product_item);
  }
}
