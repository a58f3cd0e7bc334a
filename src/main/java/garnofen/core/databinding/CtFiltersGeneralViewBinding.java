/*
 * Binds R.layout.ct_filters_general_view, a layout made of a single RecyclerView root that also
 * serves as the generalFiltersRecycler field. Inflation and binding are separate steps, so a view
 * already inflated elsewhere can be wrapped through bind alone.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import garnofen.core.R;

public final class CtFiltersGeneralViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView generalFiltersRecycler;

  private CtFiltersGeneralViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView generalFiltersRecycler) {
    this.rootView = rootView;
    this.generalFiltersRecycler = generalFiltersRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtFiltersGeneralViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtFiltersGeneralViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attaching is done separately so that the
    // root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.ct_filters_general_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtFiltersGeneralViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as rootView, so any change made through either reference affects the
    // one RecyclerView.
    RecyclerView generalFiltersRecycler = (RecyclerView) rootView;

    return new CtFiltersGeneralViewBinding((RecyclerView) rootView, generalFiltersRecycler);
  }
}
