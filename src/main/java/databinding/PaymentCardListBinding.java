/*
 * Gives a card-list view typed handles to its outer ConstraintLayout, its title TextView, a close
 * ImageView and a RecyclerView of card types. The public constructor has mapBindings fill four
 * slots in one walk of the tree. The private constructor casts them into final fields, registers
 * the binding on the root view and marks it dirty. Rebinding computes nothing, since there are no
 * variables, and only clears the flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;

public class PaymentCardListBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.close_button, 2);
    sViewsWithIds.put(R.id.card_type_list, 3);
  }

  @NonNull
  public final ConstraintLayout cardListLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView cardTypeList;

  private long mDirtyFlags = -1;

  public PaymentCardListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private PaymentCardListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 is kept as cardListLayout and also has its tag cleared, so the view's plain tag is
    // empty once construction ends.
    this.cardListLayout = (ConstraintLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.titleText = (TextView) bindings[1];
    this.closeButton = (ImageView) bindings[2];
    this.cardTypeList = (RecyclerView) bindings[3];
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
      // Zeroing the flag inside the lock pairs with the locked write in invalidateAll, so a rebind
      // requested on one thread and run on another sees the same value.
      mDirtyFlags = 0;
    }
  }
}
