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
  public final com.zalredex.android.subapp.shoppingmoa.activity.search.autoComplete.AutoCompleteEditText searchEditText;

  @NonNull
  public final ImageView searchDelBtn;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final SwipeRefreshLayout searchSwipeRefresh;

  @NonNull
  public final com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView searchWebview;

  @NonNull
  public final View searchRecyclerviewBg;

  @NonNull
  public final RecyclerView searchRecycler;

  @Nullable
  private search.SearchViewModel mViewModel;

  private long mDirtyFlags = -1;

  public SearchActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private SearchActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local field ids, 0 to 2, match the three observables registered in executeBindings.
    super(bindingComponent, root, 3);
    ((View) bindings[0]).setTag(null);
    this.searchBackBtn = (ImageView) bindings[1];
    this.searchEditText = (com.zalredex.android.subapp.shoppingmoa.activity.search.autoComplete.AutoCompleteEditText) bindings[2];
    this.searchDelBtn = (ImageView) bindings[3];
    this.searchBtn = (ImageView) bindings[4];
    this.searchSwipeRefresh = (SwipeRefreshLayout) bindings[5];
    this.searchWebview = (com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView) bindings[6];
    this.searchRecyclerviewBg = (View) bindings[7];
    this.searchRecycler = (RecyclerView) bindings[8];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 31 = 1|2|4|8|16. It covers the model bit and all three observable bits, so every branch in
      // executeBindings runs on the next pass.
      mDirtyFlags = 31L;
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
      setViewModel((search.SearchViewModel) variable);
      return true;
    }
    return false;
  }

  public void setViewModel(@Nullable search.SearchViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // Only bit 1 is set, but every branch in executeBindings includes bit 1 in its mask (1, 5,
      // 9, 17). A new model therefore refreshes all bound views.
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Nullable
  public search.SearchViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // 0: viewModel.keyword, 1: viewModel.suggestionsVisible, 2: viewModel.pageUrl
    synchronized (this) {
      // Each observable gets its own bit above the model bit: keyword id 0 gives 4,
      // suggestionsVisible id 1 gives 8, and pageUrl id 2 gives 16. Returning true tells the base
      // class that a rebind is needed.
      mDirtyFlags |= 4L << localFieldId;
    }
    return true;
  }

  /**
   * The layout's expressions: the box's text is viewModel.keyword and its hint the placeholder
   * (or the search prompt), the suggestions and their background show while
   * viewModel.suggestionsVisible, and the web view loads viewModel.pageUrl.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Because the flags are copied and cleared under the lock, a change that arrives during the
      // pass sets fresh bits and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    search.SearchViewModel viewModel = mViewModel;
    // With no model, the flags are already cleared, so the views keep what they showed and no
    // observable is registered until setViewModel runs.
    if (viewModel == null) {
      return;
    }
    // Registration runs on every pass so that an observable replaced inside the model is tracked.
    // The ids here must stay in step with the shifts in onFieldChange.
    updateRegistration(0, viewModel.getKeyword());
    updateRegistration(1, viewModel.getSuggestionsVisible());
    updateRegistration(2, viewModel.getPageUrl());
    if ((dirtyFlags & 1L) != 0) {
      // The hint follows only bit 1 because the placeholder is read directly and not through an
      // observable. An empty placeholder falls back to the search_input_keyword string. The
      // placeholder must be non-null here, because isEmpty is called on it.
      searchEditText.setHint(viewModel.getPlaceholder().isEmpty()
          ? getRoot().getContext().getString(R.string.search_input_keyword) : viewModel.getPlaceholder());
    }
    if ((dirtyFlags & 5L) != 0) {
      // Mask 5 = model bit 1 | keyword bit 4.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(searchEditText, viewModel.getKeyword().get());
    }
    if ((dirtyFlags & 9L) != 0) {
      // Mask 9 = bits 1 and 8. The list and its background share one visibility value, so they
      // appear and vanish together, and GONE also removes them from layout.
      int visibility = viewModel.getSuggestionsVisible().get() ? View.VISIBLE : View.GONE;
      searchRecycler.setVisibility(visibility);
      searchRecyclerviewBg.setVisibility(visibility);
    }
    // Mask 17 = bits 1 and 16. A null URL skips loading and leaves the current page in place. When
    // either bit is set, the same URL is loaded again.
    if ((dirtyFlags & 17L) != 0 && viewModel.getPageUrl().get() != null) {
      searchWebview.loadUrl(viewModel.getPageUrl().get());
    }
  }
}
