/*
 * Gives an activity screen typed access to its header, step image, containers and three deferred
 * sections held in ViewStubs, all found in one pass over the inflated tree. Each stub is wrapped
 * in a proxy that is linked back to this binding, so content inflated later stays reachable. The
 * layout has no variables, so the rebind cycle only toggles mDirtyFlags. Callers fill every view
 * through the public fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class ClaimRequestActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ten ids map to slots 1 to 10. With slot 0 for the root, that gives the 11 slots requested
    // from mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.claim_request_title_bar, 1);
    sViewsWithIds.put(R.id.claim_request_step_image, 2);
    sViewsWithIds.put(R.id.claim_request_shadow, 3);
    sViewsWithIds.put(R.id.claim_request_container, 4);
    sViewsWithIds.put(R.id.claim_product_layout, 5);
    sViewsWithIds.put(R.id.claim_courier_view_stub, 6);
    sViewsWithIds.put(R.id.claim_payment_view_stub, 7);
    sViewsWithIds.put(R.id.claim_request_payment_card_list_dim, 8);
    sViewsWithIds.put(R.id.claim_request_payment_card_list, 9);
    sViewsWithIds.put(R.id.claim_request_payment_card_list_view_stub, 10);
  }

  @NonNull
  public final DefaultHeader claimRequestTitleBar;

  @NonNull
  public final ImageView claimRequestStepImage;

  @NonNull
  public final View claimRequestShadow;

  @NonNull
  public final LinearLayout claimRequestContainer;

  @NonNull
  public final LinearLayout claimProductLayout;

  /**
   * Held as a ViewStubProxy rather than a ViewStub. A stub removes itself from the tree when it
   * inflates, and the proxy keeps hold of the inflated root and of any binding created for it.
   */
  @NonNull
  public final ViewStubProxy claimCourierViewStub;

  @NonNull
  public final ViewStubProxy claimPaymentViewStub;

  @NonNull
  public final View claimRequestPaymentCardListDim;

  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.activity.order.payment.CardTypeListLayout claimRequestPaymentCardList;

  @NonNull
  public final ViewStubProxy claimRequestPaymentCardListViewStub;

  /**
   * All bits are set until the first pass, so the screen reports pending work before it is drawn.
   */
  private long mDirtyFlags = -1;

  public ClaimRequestActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private ClaimRequestActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimRequestTitleBar = (DefaultHeader) bindings[1];
    this.claimRequestStepImage = (ImageView) bindings[2];
    this.claimRequestShadow = (View) bindings[3];
    this.claimRequestContainer = (LinearLayout) bindings[4];
    this.claimProductLayout = (LinearLayout) bindings[5];
    // The ViewStub is wrapped and then linked to this binding, so that a binding created when the
    // stub inflates has this one as its container. The same two steps repeat for each stub.
    this.claimCourierViewStub = new ViewStubProxy((ViewStub) bindings[6]);
    this.claimCourierViewStub.setContainingBinding(this);
    this.claimPaymentViewStub = new ViewStubProxy((ViewStub) bindings[7]);
    this.claimPaymentViewStub.setContainingBinding(this);
    this.claimRequestPaymentCardListDim = (View) bindings[8];
    this.claimRequestPaymentCardList = (com.zalredex.android.subapp.shoppingmoa.activity.order.payment.CardTypeListLayout) bindings[9];
    this.claimRequestPaymentCardListViewStub = new ViewStubProxy((ViewStub) bindings[10]);
    this.claimRequestPaymentCardListViewStub.setContainingBinding(this);
    setRootTag(root);
    // Marks the binding dirty and schedules a pass, so executeBindings runs before the next frame.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single bit is enough, since there are no variables to track separately. The lock pairs
      // with the one in executeBindings, so a mark set from another thread is not lost.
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
    // No variables are declared, so any id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only clears the dirty mark. There are no expressions to evaluate.
      mDirtyFlags = 0;
    }
  }
}
