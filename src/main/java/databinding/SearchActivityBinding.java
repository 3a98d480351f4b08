package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalredex.android.subapp.shoppingmoa.BR;
import com.zalredex.android.subapp.shoppingmoa.R;

public class SearchActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.search_back_btn, 1);
    sViewsWithIds.put(R.id.search_edit_text, 2);
    sViewsWithIds.put(R.id.search_del_btn, 3);
    sViewsWithIds.put(R.id.search_btn, 4);
    sViewsWithIds.put(R.id.search_swipe_refresh, 5);
    sViewsWithIds.put(R.id.search_webview, 6);
    sViewsWithIds.put(R.id.search_recyclerview_bg, 7);
    sViewsWithIds.put(R.id.search_recycler, 8);
  }

  @NonNull
  public final ImageView searchBackBtn;

  @NonNull
  public final androidx.appcompat.widget.AppCompatEditText searchEditText;

  @NonNull
  public final ImageView searchDelBtn;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final SwipeRefreshLayout searchSwipeRefresh;

  @NonNull
  public final android.webkit.WebView searchWebview;

  @NonNull
  public final View searchRecyclerviewBg;

  @NonNull
  public final RecyclerView searchRecycler;

  @Nullable
  private java.lang.Object mViewModel;

  private long mDirtyFlags = -1;

  public SearchActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private SearchActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.searchBackBtn = (ImageView) bindings[1];
    this.searchEditText = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
    this.searchDelBtn = (ImageView) bindings[3];
    this.searchBtn = (ImageView) bindings[4];
    this.searchSwipeRefresh = (SwipeRefreshLayout) bindings[5];
    this.searchWebview = (android.webkit.WebView) bindings[6];
    this.searchRecyclerviewBg = (View) bindings[7];
    this.searchRecycler = (RecyclerView) bindings[8];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    if (BR.viewModel == variableId) {
      setViewModel((java.lang.Object) variable);
      return true;
    }
    return false;
  }

  public void setViewModel(@Nullable java.lang.Object viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Nullable
  public java.lang.Object getViewModel() {
    return mViewModel;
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
