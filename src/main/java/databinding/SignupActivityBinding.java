/*
 * Binds the sign-up screen's layout: the constructor finds twelve tagged views and stores them in
 * public fields. These are a header, two InputTextView fields, five checkboxes, three text views
 * beside some of them and a sign-up button. The binding holds no variables. Its only state is
 * mDirtyFlags, which invalidateAll sets before scheduling a rebind and executeBindings clears. Any
 * logic between the checkboxes is left to the code that reads these fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;
import com.zalredex.android.subapp.shoppingmoa.customView.input.InputTextView;

public class SignupActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 12 are read in this order by the private constructor. Slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.email_input_text_view, 2);
    sViewsWithIds.put(R.id.password_input_text_view, 3);
    sViewsWithIds.put(R.id.check_box_terms_all_agree, 4);
    sViewsWithIds.put(R.id.terms_all_text_view, 5);
    sViewsWithIds.put(R.id.checkbox_terms_agree, 6);
    sViewsWithIds.put(R.id.policy_text_view, 7);
    sViewsWithIds.put(R.id.checkbox_privacy, 8);
    sViewsWithIds.put(R.id.privacy_text_view, 9);
    sViewsWithIds.put(R.id.checkbox_over14, 10);
    sViewsWithIds.put(R.id.checkbox_promotion, 11);
    sViewsWithIds.put(R.id.signup_signup_button, 12);
  }

  @NonNull
  public final DefaultHeader titleBar;

  @NonNull
  public final InputTextView emailInputTextView;

  @NonNull
  public final InputTextView passwordInputTextView;

  @NonNull
  public final CheckBox checkBoxTermsAllAgree;

  @NonNull
  public final TextView termsAllTextView;

  @NonNull
  public final CheckBox checkboxTermsAgree;

  @NonNull
  public final TextView policyTextView;

  @NonNull
  public final CheckBox checkboxPrivacy;

  @NonNull
  public final TextView privacyTextView;

  @NonNull
  public final CheckBox checkboxOver14;

  @NonNull
  public final CheckBox checkboxPromotion;

  @NonNull
  public final TextView signupSignupButton;

  /**
   * Set to -1 at first and replaced by 1 once the constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1;

  public SignupActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for 13 slots: the root plus twelve ids. The size must stay one more than the largest
    // slot in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  private SignupActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.titleBar = (DefaultHeader) bindings[1];
    // Slots 2 and 3 are cast to the app's InputTextView type, so those layout ids must use that
    // view class.
    this.emailInputTextView = (InputTextView) bindings[2];
    this.passwordInputTextView = (InputTextView) bindings[3];
    this.checkBoxTermsAllAgree = (CheckBox) bindings[4];
    this.termsAllTextView = (TextView) bindings[5];
    this.checkboxTermsAgree = (CheckBox) bindings[6];
    this.policyTextView = (TextView) bindings[7];
    this.checkboxPrivacy = (CheckBox) bindings[8];
    this.privacyTextView = (TextView) bindings[9];
    this.checkboxOver14 = (CheckBox) bindings[10];
    this.checkboxPromotion = (CheckBox) bindings[11];
    this.signupSignupButton = (TextView) bindings[12];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns 1 and then schedules executeBindings through requestRebind.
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
    // There are no variables, so every id returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Resets the flag. hasPendingBindings then returns false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
