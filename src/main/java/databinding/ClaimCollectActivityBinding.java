/*
 * Binds the claim collect screen: a header, a scrolling form with address text views, two text
 * inputs and a bottom confirm button. It also holds two nested bindings for error-only text views
 * that are included from another layout. This binding owns both children: invalidateAll,
 * hasPendingBindings and executeBindings each pass through to them, so the included views follow
 * this binding's rebind cycle. No variables are bound here, so the parent's own flag only marks
 * that a pass is due.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class ClaimCollectActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized 16 to match the bindings array. Slot 15 is the view that holds two includes of
    // default_error_only_text_view, whose bindings fill slots 10 and 12.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    sIncludes.setIncludes(15,
        new String[] {"default_error_only_text_view", "default_error_only_text_view"},
        new int[] {10, 12},
        new int[] {R.layout.default_error_only_text_view, R.layout.default_error_only_text_view});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.claim_collect_toolbar, 1);
    sViewsWithIds.put(R.id.claim_collect_layout, 2);
    sViewsWithIds.put(R.id.claim_collect_address, 3);
    sViewsWithIds.put(R.id.claim_collect_address_title, 4);
    sViewsWithIds.put(R.id.claim_collect_address_seller_value, 5);
    sViewsWithIds.put(R.id.claim_collect_address_contact_value, 6);
    sViewsWithIds.put(R.id.claim_collect_address_full_address_value, 7);
    sViewsWithIds.put(R.id.claim_collect_address_collect_value, 8);
    sViewsWithIds.put(R.id.claim_collect_seller_collect_number_input, 9);
    // The id table skips 10 and 12 because the includes fill those slots, and 15 because it is
    // named only in sIncludes.
    sViewsWithIds.put(R.id.claim_collect_seller_collect_text_input, 11);
    sViewsWithIds.put(R.id.claim_collect_bottom_layout, 13);
    sViewsWithIds.put(R.id.claim_collect_bottom_ok, 14);
  }

  @NonNull
  public final DefaultHeader claimCollectToolbar;

  @NonNull
  public final ScrollView claimCollectLayout;

  @NonNull
  public final LinearLayout claimCollectAddress;

  @NonNull
  public final TextView claimCollectAddressTitle;

  @NonNull
  public final TextView claimCollectAddressSellerValue;

  @NonNull
  public final TextView claimCollectAddressContactValue;

  @NonNull
  public final TextView claimCollectAddressFullAddressValue;

  @NonNull
  public final TextView claimCollectAddressCollectValue;

  @NonNull
  public final EditText claimCollectSellerCollectNumberInput;

  @NonNull
  public final DefaultErrorOnlyTextViewBinding claimCollectSellerCollectNumberError;

  @NonNull
  public final EditText claimCollectSellerCollectTextInput;

  @NonNull
  public final DefaultErrorOnlyTextViewBinding claimCollectSellerCollectTextError;

  @NonNull
  public final LinearLayout claimCollectBottomLayout;

  @NonNull
  public final TextView claimCollectBottomOk;

  /**
   * -1 keeps the binding pending until the first pass, independent of the children's own flags.
   */
  private long mDirtyFlags = -1;

  public ClaimCollectActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 16 slots: the root, the 12 id-mapped views, the two included bindings and the include
    // container at slot 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ClaimCollectActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimCollectToolbar = (DefaultHeader) bindings[1];
    // Right after this cast, slot 15's tag is cleared like the root's; that view gets no field and
    // only hosts the two includes.
    this.claimCollectLayout = (ScrollView) bindings[2];
    ((View) bindings[15]).setTag(null);
    this.claimCollectAddress = (LinearLayout) bindings[3];
    this.claimCollectAddressTitle = (TextView) bindings[4];
    this.claimCollectAddressSellerValue = (TextView) bindings[5];
    this.claimCollectAddressContactValue = (TextView) bindings[6];
    this.claimCollectAddressFullAddressValue = (TextView) bindings[7];
    this.claimCollectAddressCollectValue = (TextView) bindings[8];
    this.claimCollectSellerCollectNumberInput = (EditText) bindings[9];
    // Slot 10 holds an already built binding object, not a view. setContainedBinding makes this
    // binding its container, so its rebinds are driven from here.
    this.claimCollectSellerCollectNumberError = (DefaultErrorOnlyTextViewBinding) bindings[10];
    setContainedBinding(this.claimCollectSellerCollectNumberError);
    this.claimCollectSellerCollectTextInput = (EditText) bindings[11];
    // The second include is handled the same way from slot 12; both children must be contained
    // before invalidateAll runs at the end of the constructor.
    this.claimCollectSellerCollectTextError = (DefaultErrorOnlyTextViewBinding) bindings[12];
    setContainedBinding(this.claimCollectSellerCollectTextError);
    this.claimCollectBottomLayout = (LinearLayout) bindings[13];
    this.claimCollectBottomOk = (TextView) bindings[14];
    setRootTag(root);
    // Runs only after every field and child is assigned, because it calls into both children.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Both children are invalidated as well, so a full rebind of the screen also refreshes the
    // included error views.
    claimCollectSellerCollectNumberError.invalidateAll();
    claimCollectSellerCollectTextError.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A child can be dirty while the parent's flag is 0, so both children are checked before false
    // is returned.
    if (claimCollectSellerCollectNumberError.hasPendingBindings()) {
      return true;
    }
    if (claimCollectSellerCollectTextError.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist in this layout, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The parent's flag is cleared first, then each child's pending work runs inside the same
      // pass.
      mDirtyFlags = 0;
    }
    // Number error first, then text error; the included views are updated together with this
    // binding.
    executeBindingsOn(claimCollectSellerCollectNumberError);
    executeBindingsOn(claimCollectSellerCollectTextError);
  }
}
