/*
 * Binds a form with three radio-chosen sections, each with its own text, input or checkbox views.
 * The first and third sections each contain an included error-text layout with its own binding.
 * Every lifecycle call fans out to both children: invalidateAll marks them, hasPendingBindings
 * checks them, and executeBindings runs them after clearing this flag. The layout has no
 * variables, so all content and selection logic lives with the callers of the public fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class CollectInfoLayoutBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 20 slots in all. Slots 2 and 13 host includes of default_error_only_text_view, whose
    // bindings land in slots 6 and 19.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(2,
        new String[] {"default_error_only_text_view"},
        new int[] {6},
        new int[] {R.layout.default_error_only_text_view});
    sIncludes.setIncludes(13,
        new String[] {"default_error_only_text_view"},
        new int[] {19},
        new int[] {R.layout.default_error_only_text_view});
    // Ids cover every slot except 0 (root), 2 and 13 (include hosts, found by tag) and 6 and 19
    // (child bindings). For example, layout_method2 is mapped as 8 because nothing is included in
    // it.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.radio_method1, 1);
    sViewsWithIds.put(R.id.recipient_text, 3);
    sViewsWithIds.put(R.id.phone_text, 4);
    sViewsWithIds.put(R.id.address_text, 5);
    sViewsWithIds.put(R.id.radio_method2, 7);
    sViewsWithIds.put(R.id.layout_method2, 8);
    sViewsWithIds.put(R.id.courier_text, 9);
    sViewsWithIds.put(R.id.seller_number_input, 10);
    sViewsWithIds.put(R.id.collect_later_check, 11);
    sViewsWithIds.put(R.id.radio_method3, 12);
    sViewsWithIds.put(R.id.buyer_return_title, 14);
    sViewsWithIds.put(R.id.seller_name_text, 15);
    sViewsWithIds.put(R.id.buyer_contact_value, 16);
    sViewsWithIds.put(R.id.buyer_address_text, 17);
    sViewsWithIds.put(R.id.buyer_collect_value, 18);
  }

  @NonNull
  public final RadioButton radioMethod1;

  @NonNull
  public final LinearLayout layoutMethod1;

  @NonNull
  public final TextView recipientText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView addressText;

  /**
   * Binding of the include inside layoutMethod1, not a view.
   */
  @NonNull
  public final DefaultErrorOnlyTextViewBinding method1Error;

  @NonNull
  public final RadioButton radioMethod2;

  @NonNull
  public final LinearLayout layoutMethod2;

  @NonNull
  public final TextView courierText;

  @NonNull
  public final EditText sellerNumberInput;

  @NonNull
  public final CheckBox collectLaterCheck;

  @NonNull
  public final RadioButton radioMethod3;

  @NonNull
  public final LinearLayout layoutMethod3;

  @NonNull
  public final TextView buyerReturnTitle;

  @NonNull
  public final TextView sellerNameText;

  @NonNull
  public final TextView buyerContactValue;

  @NonNull
  public final TextView buyerAddressText;

  @NonNull
  public final TextView buyerCollectValue;

  /**
   * Binding of the include inside layoutMethod3. The second section has no such child.
   */
  @NonNull
  public final DefaultErrorOnlyTextViewBinding method3Error;

  private long mDirtyFlags = -1;

  public CollectInfoLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // sIncludes must be passed so mapBindings creates the child bindings in slots 6 and 19.
    // Without it those slots stay empty and the casts below fail.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private CollectInfoLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.radioMethod1 = (RadioButton) bindings[1];
    // Slot 2 hosts an include and carries a binding tag, so its tag is cleared on the next line,
    // as is the tag for slot 13 later.
    this.layoutMethod1 = (LinearLayout) bindings[2];
    ((View) bindings[2]).setTag(null);
    this.recipientText = (TextView) bindings[3];
    this.phoneText = (TextView) bindings[4];
    this.addressText = (TextView) bindings[5];
    this.method1Error = (DefaultErrorOnlyTextViewBinding) bindings[6];
    // Makes this binding the container of the first error child, so the child's rebind requests go
    // through this one. The same is done for method3Error.
    setContainedBinding(this.method1Error);
    this.radioMethod2 = (RadioButton) bindings[7];
    this.layoutMethod2 = (LinearLayout) bindings[8];
    this.courierText = (TextView) bindings[9];
    this.sellerNumberInput = (EditText) bindings[10];
    this.collectLaterCheck = (CheckBox) bindings[11];
    this.radioMethod3 = (RadioButton) bindings[12];
    this.layoutMethod3 = (LinearLayout) bindings[13];
    ((View) bindings[13]).setTag(null);
    this.buyerReturnTitle = (TextView) bindings[14];
    this.sellerNameText = (TextView) bindings[15];
    this.buyerContactValue = (TextView) bindings[16];
    this.buyerAddressText = (TextView) bindings[17];
    this.buyerCollectValue = (TextView) bindings[18];
    // The last slot, 19. It is why the array size is 20.
    this.method3Error = (DefaultErrorOnlyTextViewBinding) bindings[19];
    setContainedBinding(this.method3Error);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Both children are invalidated before the single pass is requested, so that pass refreshes
    // all three bindings.
    method1Error.invalidateAll();
    method3Error.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Each child is checked outside this lock, since it guards its own flags. Any one with work
    // makes the answer true.
    if (method1Error.hasPendingBindings()) {
      return true;
    }
    if (method3Error.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every id is refused.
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
    // Children run in the same pass after this flag is cleared: method1Error first, then
    // method3Error.
    executeBindingsOn(method1Error);
    executeBindingsOn(method3Error);
  }
}
