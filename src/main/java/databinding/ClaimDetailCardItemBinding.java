/*
 * Holds direct references to the six id-mapped views of the claim detail card layout, so callers
 * can fill them without lookups. No variables are bound, so the binding only tracks whether a
 * rebind is pending. The constructor receives the array filled by mapBindings, where slot 0 is the
 * root and slots 1 to 6 follow the id table. It then stores itself on the root tag and marks
 * itself dirty. The static inflate and bind helpers are the entry points, and both reach this
 * constructor through DataBindingUtil.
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

public class ClaimDetailCardItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Each id maps to the slot of the bindings array that mapBindings fills, and the numbers must
    // match the casts in the private constructor; for example, the view with
    // claim_detail_card_image lands in slot 2 and is cast to ImageView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.claim_detail_card_status, 1);
    sViewsWithIds.put(R.id.claim_detail_card_image, 2);
    sViewsWithIds.put(R.id.claim_detail_card_name, 3);
    sViewsWithIds.put(R.id.claim_detail_card_option, 4);
    sViewsWithIds.put(R.id.claim_detail_card_price, 5);
    sViewsWithIds.put(R.id.claim_detail_card_info, 6);
  }

  @NonNull
  public final TextView claimDetailCardStatus;

  @NonNull
  public final ImageView claimDetailCardImage;

  @NonNull
  public final TextView claimDetailCardName;

  @NonNull
  public final TextView claimDetailCardOption;

  @NonNull
  public final TextView claimDetailCardPrice;

  @NonNull
  public final TextView claimDetailCardInfo;

  /**
   * Starts with every bit set, so the binding counts as dirty even before the constructor's
   * invalidateAll narrows the value to 1.
   */
  private long mDirtyFlags = -1;

  public ClaimDetailCardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 7 is the root plus the six mapped views; a smaller count would leave no slot for
    // index 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ClaimDetailCardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimDetailCardStatus = (TextView) bindings[1];
    this.claimDetailCardImage = (ImageView) bindings[2];
    this.claimDetailCardName = (TextView) bindings[3];
    this.claimDetailCardOption = (TextView) bindings[4];
    this.claimDetailCardPrice = (TextView) bindings[5];
    this.claimDetailCardInfo = (TextView) bindings[6];
    // Stores this binding on the root view, so a later bind on the same view finds it instead of
    // mapping the tree again.
    setRootTag(root);
    // Guarantees one executeBindings pass after construction; here that pass only clears the flag.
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
      // Returns true between invalidateAll and the next executeBindings, since nothing else in
      // this class sets the flag.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables, so every id is rejected and the caller gets false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to push into views, so clearing the flag is the whole pass.
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ClaimDetailCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent layout params are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClaimDetailCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.claim_detail_card_item, root, attachToRoot);
  }

  @NonNull
  public static ClaimDetailCardItemBinding bind(@NonNull View view) {
    return (ClaimDetailCardItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.claim_detail_card_item);
  }
}
