/*
 * Holds references to the sixteen views of a profile screen: a close button, an image, label and
 * value texts, an account layout, and buttons for password change, phone authentication, shipping
 * info, refund info and account deletion. All sixteen are found by id into slots 1 to 16, with
 * slot 0 being the root, since only the root carries a binding tag. The layout has no variables or
 * observable fields, so binding only tracks a dirty flag.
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
import com.zalredex.android.subapp.shoppingmoa.R;

public class ProfileActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers here must match the casts in the constructor. For example, the id mapped to 7
    // is read back from slot 7 as a TextView, and a mismatch fails with a ClassCastException when
    // the binding is built.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.profile_activity_close_btn, 1);
    sViewsWithIds.put(R.id.profile_activity_img, 2);
    sViewsWithIds.put(R.id.name_text, 3);
    sViewsWithIds.put(R.id.name_value_text, 4);
    sViewsWithIds.put(R.id.email_text, 5);
    sViewsWithIds.put(R.id.profile_activity_kakao_account_layout, 6);
    sViewsWithIds.put(R.id.profile_activity_change_pw_btn, 7);
    sViewsWithIds.put(R.id.phone_text, 8);
    sViewsWithIds.put(R.id.profile_activity_phone_number_auth_btn, 9);
    sViewsWithIds.put(R.id.birth_text, 10);
    sViewsWithIds.put(R.id.gender_text, 11);
    sViewsWithIds.put(R.id.shipping_text, 12);
    sViewsWithIds.put(R.id.profile_activity_shipping_info_btn, 13);
    sViewsWithIds.put(R.id.refund_text, 14);
    sViewsWithIds.put(R.id.profile_activity_refund_info_btn, 15);
    sViewsWithIds.put(R.id.profile_activity_delete_account_btn, 16);
  }

  @NonNull
  public final ImageView profileActivityCloseBtn;

  @NonNull
  public final ImageView profileActivityImg;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nameValueText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final LinearLayout profileActivityKakaoAccountLayout;

  @NonNull
  public final TextView profileActivityChangePwBtn;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView profileActivityPhoneNumberAuthBtn;

  @NonNull
  public final TextView birthText;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView shippingText;

  @NonNull
  public final TextView profileActivityShippingInfoBtn;

  @NonNull
  public final TextView refundText;

  @NonNull
  public final TextView profileActivityRefundInfoBtn;

  @NonNull
  public final TextView profileActivityDeleteAccountBtn;

  /**
   * Starts at -1 with all bits set, and then invalidateAll in the constructor sets it to 1.
   * hasPendingBindings reports true for either value until executeBindings writes 0.
   */
  private long mDirtyFlags = -1;

  public ProfileActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seventeen slots: the root plus the sixteen id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }

  private ProfileActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.profileActivityCloseBtn = (ImageView) bindings[1];
    this.profileActivityImg = (ImageView) bindings[2];
    this.nameText = (TextView) bindings[3];
    this.nameValueText = (TextView) bindings[4];
    this.emailText = (TextView) bindings[5];
    this.profileActivityKakaoAccountLayout = (LinearLayout) bindings[6];
    this.profileActivityChangePwBtn = (TextView) bindings[7];
    this.phoneText = (TextView) bindings[8];
    this.profileActivityPhoneNumberAuthBtn = (TextView) bindings[9];
    this.birthText = (TextView) bindings[10];
    this.genderText = (TextView) bindings[11];
    this.shippingText = (TextView) bindings[12];
    this.profileActivityShippingInfoBtn = (TextView) bindings[13];
    this.refundText = (TextView) bindings[14];
    this.profileActivityRefundInfoBtn = (TextView) bindings[15];
    this.profileActivityDeleteAccountBtn = (TextView) bindings[16];
    setRootTag(root);
    // Called last, so every field is assigned before a rebind is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // requestRebind schedules executeBindings rather than running it at once, so the flag set
    // above stays visible until then.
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
    // No layout variables exist, so this always reports the id as unhandled.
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
}
