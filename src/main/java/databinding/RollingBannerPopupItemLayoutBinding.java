package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.BR;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.RollingBannerAd;

public class RollingBannerPopupItemLayoutBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rolling_banner_popup_item_image, 1);
  }

  @NonNull
  public final ImageView rollingBannerPopupItemImage;

  @Nullable
  private RollingBannerAd mAd;

  /**
   * -1 sets every bit until the constructor's invalidateAll narrows it to 2, so hasPendingBindings
   * reports true before the first bind either way.
   */
  private long mDirtyFlags = -1;

  public RollingBannerPopupItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private RollingBannerPopupItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.rollingBannerPopupItemImage = (ImageView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 2 is the whole-layout bit and bit 1 belongs to the ad. After invalidateAll the flags
      // hold 2, and after a following setAd they hold 2|1 = 3 until executeBindings clears them.
      mDirtyFlags = 2L;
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
    // Only the ad variable id is accepted. Any other id returns false, so the caller can tell that
    // the variable is unknown. An object that is not a RollingBannerAd fails the cast.
    if (BR.ad == variableId) {
      setAd((RollingBannerAd) variable);
      return true;
    }
    return false;
  }

  public void setAd(@Nullable RollingBannerAd ad) {
    // The field is written outside the lock, and only the flag update is synchronized.
    this.mAd = ad;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(BR.ad);
    super.requestRebind();
  }

  @Nullable
  public RollingBannerAd getAd() {
    return mAd;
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
