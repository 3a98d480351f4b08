package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class ShippingEditActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Array size 26: slot 0 is the root, slots 1 to 24 hold views and includes, and slot 25 is the
    // parent view of the five included layouts.
    sIncludes = new ViewDataBinding.IncludedLayouts(26);
    // Included layouts go into slots 7, 10, 13, 17 and 19, each right after the field it belongs
    // to (for example, 6 for the receiver input and 7 for its error). These numbers must match the
    // constructor's casts and must never collide with the values in sViewsWithIds.
    sIncludes.setIncludes(25,
        new String[] {"default_error_text_view", "default_error_text_view", "default_error_text_view", "default_error_text_view", "default_error_text_view"},
        new int[] {7, 10, 13, 17, 19},
        new int[] {R.layout.default_error_text_view, R.layout.default_error_text_view, R.layout.default_error_text_view, R.layout.default_error_text_view, R.layout.default_error_text_view});
    // Slots 7, 10, 13, 17, 19 and 25 are left out of this map because sIncludes fills them.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.shipping_edit_toolbar, 1);
    sViewsWithIds.put(R.id.shipping_edit_scroll, 2);
    sViewsWithIds.put(R.id.shipping_edit_warn, 3);
    sViewsWithIds.put(R.id.shipping_edit_name_input, 4);
    sViewsWithIds.put(R.id.shipping_edit_name_recommend_container, 5);
    sViewsWithIds.put(R.id.shipping_edit_receiver_input, 6);
    sViewsWithIds.put(R.id.shipping_edit_tel1_input_area, 8);
    sViewsWithIds.put(R.id.shipping_edit_tel1_input_default, 9);
    sViewsWithIds.put(R.id.shipping_edit_tel2_input_area, 11);
    sViewsWithIds.put(R.id.shipping_edit_tel2_input_default, 12);
    sViewsWithIds.put(R.id.shipping_edit_address_post, 14);
    sViewsWithIds.put(R.id.shipping_edit_address_find, 15);
    sViewsWithIds.put(R.id.shipping_edit_address_main, 16);
    sViewsWithIds.put(R.id.shipping_edit_address_detail, 18);
    sViewsWithIds.put(R.id.shipping_edit_default_button, 20);
    sViewsWithIds.put(R.id.shipping_edit_default_check, 21);
    sViewsWithIds.put(R.id.shipping_edit_default_text, 22);
    sViewsWithIds.put(R.id.shipping_edit_bottom_delete, 23);
    sViewsWithIds.put(R.id.shipping_edit_bottom_ok, 24);
  }

  @NonNull
  public final DefaultHeader shippingEditToolbar;

  @NonNull
  public final ScrollView shippingEditScroll;

  @NonNull
  public final TextView shippingEditWarn;

  @NonNull
  public final EditText shippingEditNameInput;

  @NonNull
  public final LinearLayout shippingEditNameRecommendContainer;

  @NonNull
  public final EditText shippingEditReceiverInput;

  /**
   * Each error field is a child binding, not a view. Its root is the included error text layout.
   */
  @NonNull
  public final DefaultErrorTextViewBinding shippingEditReceiverError;

  @NonNull
  public final TextView shippingEditTel1InputArea;

  @NonNull
  public final AppCompatEditText shippingEditTel1InputDefault;

  @NonNull
  public final DefaultErrorTextViewBinding shippingEditTel1Error;

  @NonNull
  public final TextView shippingEditTel2InputArea;

  @NonNull
  public final AppCompatEditText shippingEditTel2InputDefault;

  @NonNull
  public final DefaultErrorTextViewBinding shippingEditTel2Error;

  @NonNull
  public final TextView shippingEditAddressPost;

  @NonNull
  public final TextView shippingEditAddressFind;

  @NonNull
  public final TextView shippingEditAddressMain;

  @NonNull
  public final DefaultErrorTextViewBinding shippingEditAddressError;

  @NonNull
  public final EditText shippingEditAddressDetail;

  @NonNull
  public final DefaultErrorTextViewBinding shippingEditAddressDetailError;

  @NonNull
  public final LinearLayout shippingEditDefaultButton;

  @NonNull
  public final CheckBox shippingEditDefaultCheck;

  @NonNull
  public final TextView shippingEditDefaultText;

  @NonNull
  public final TextView shippingEditBottomDelete;

  @NonNull
  public final TextView shippingEditBottomOk;

  private long mDirtyFlags = -1;

  public ShippingEditActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }

  private ShippingEditActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.shippingEditToolbar = (DefaultHeader) bindings[1];
    this.shippingEditScroll = (ScrollView) bindings[2];
    ((View) bindings[25]).setTag(null);
    this.shippingEditWarn = (TextView) bindings[3];
    this.shippingEditNameInput = (EditText) bindings[4];
    this.shippingEditNameRecommendContainer = (LinearLayout) bindings[5];
    this.shippingEditReceiverInput = (EditText) bindings[6];
    this.shippingEditReceiverError = (DefaultErrorTextViewBinding) bindings[7];
    // Registering the child links it to this binding, so rebinds the child requests are routed
    // through this one. The same step follows every error binding below.
    setContainedBinding(this.shippingEditReceiverError);
    this.shippingEditTel1InputArea = (TextView) bindings[8];
    this.shippingEditTel1InputDefault = (AppCompatEditText) bindings[9];
    this.shippingEditTel1Error = (DefaultErrorTextViewBinding) bindings[10];
    setContainedBinding(this.shippingEditTel1Error);
    this.shippingEditTel2InputArea = (TextView) bindings[11];
    this.shippingEditTel2InputDefault = (AppCompatEditText) bindings[12];
    this.shippingEditTel2Error = (DefaultErrorTextViewBinding) bindings[13];
    setContainedBinding(this.shippingEditTel2Error);
    this.shippingEditAddressPost = (TextView) bindings[14];
    this.shippingEditAddressFind = (TextView) bindings[15];
    this.shippingEditAddressMain = (TextView) bindings[16];
    this.shippingEditAddressError = (DefaultErrorTextViewBinding) bindings[17];
    setContainedBinding(this.shippingEditAddressError);
    this.shippingEditAddressDetail = (EditText) bindings[18];
    this.shippingEditAddressDetailError = (DefaultErrorTextViewBinding) bindings[19];
    setContainedBinding(this.shippingEditAddressDetailError);
    this.shippingEditDefaultButton = (LinearLayout) bindings[20];
    this.shippingEditDefaultCheck = (CheckBox) bindings[21];
    this.shippingEditDefaultText = (TextView) bindings[22];
    this.shippingEditBottomDelete = (TextView) bindings[23];
    this.shippingEditBottomOk = (TextView) bindings[24];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // The children are reset as well, so a full reset redraws their views in the same pass.
    shippingEditReceiverError.invalidateAll();
    shippingEditTel1Error.invalidateAll();
    shippingEditTel2Error.invalidateAll();
    shippingEditAddressError.invalidateAll();
    shippingEditAddressDetailError.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Each child is checked in turn, and the first one with work pending makes the answer true.
    if (shippingEditReceiverError.hasPendingBindings()) {
      return true;
    }
    if (shippingEditTel1Error.hasPendingBindings()) {
      return true;
    }
    if (shippingEditTel2Error.hasPendingBindings()) {
      return true;
    }
    if (shippingEditAddressError.hasPendingBindings()) {
      return true;
    }
    if (shippingEditAddressDetailError.hasPendingBindings()) {
      return true;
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
      mDirtyFlags = 0;
    }
    // Each child's pending bindings run right after this binding's own flag is cleared, in field
    // order. Since this binding has no expressions of its own, this is all a pass does.
    executeBindingsOn(shippingEditReceiverError);
    executeBindingsOn(shippingEditTel1Error);
    executeBindingsOn(shippingEditTel2Error);
    executeBindingsOn(shippingEditAddressError);
    executeBindingsOn(shippingEditAddressDetailError);
  }
}
