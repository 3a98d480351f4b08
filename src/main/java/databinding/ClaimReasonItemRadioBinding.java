/*
 * Holds typed references to a RadioButton, an EditText and a TextView, found once in the inflated
 * view tree. The layout declares no variables, so construction, invalidateAll and executeBindings
 * only set and clear mDirtyFlags. Callers set text and listeners on the public fields themselves.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class ClaimReasonItemRadioBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is always the
    // root, so ids start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.claim_reason_radio_title, 1);
    sViewsWithIds.put(R.id.claim_reason_radio_memo, 2);
    sViewsWithIds.put(R.id.claim_reason_radio_memo_count, 3);
  }

  @NonNull
  public final RadioButton claimReasonRadioTitle;

  @NonNull
  public final EditText claimReasonRadioMemo;

  @NonNull
  public final TextView claimReasonRadioMemoCount;

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings
   * clears it to 0.
   */
  private long mDirtyFlags = -1;

  public ClaimReasonItemRadioBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 4 is the root plus the three mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ClaimReasonItemRadioBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // The root's tag was cleared just above. Each slot is cast to the widget type the layout puts
    // at that id, so changing a widget's type in the layout makes these casts fail with
    // ClassCastException.
    this.claimReasonRadioTitle = (RadioButton) bindings[1];
    this.claimReasonRadioMemo = (EditText) bindings[2];
    this.claimReasonRadioMemoCount = (TextView) bindings[3];
    // Stores this binding on the root so DataBindingUtil.getBinding can return it later.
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
    // No variables exist, so every id is rejected and false tells the caller nothing was applied.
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
  public static ClaimReasonItemRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root to a
    // container.
    return inflateInternal(inflater, R.layout.claim_reason_item_radio, null, false, DataBindingUtil.getDefaultComponent());
  }
}
