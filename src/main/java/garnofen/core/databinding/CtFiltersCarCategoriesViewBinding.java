/*
 * Binds R.layout.ct_filters_car_categories_view, whose root is itself a RecyclerView, so the
 * holder exposes that one view twice: as getRoot and as carsFiltersRecycler. inflate forwards to
 * bind after optionally attaching the root to a parent.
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

public final class CtFiltersCarCategoriesViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView carsFiltersRecycler;

  private CtFiltersCarCategoriesViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView carsFiltersRecycler) {
    this.rootView = rootView;
    this.carsFiltersRecycler = carsFiltersRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtFiltersCarCategoriesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtFiltersCarCategoriesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root rather than the parent. The root
    // is added by hand afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.ct_filters_car_categories_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtFiltersCarCategoriesViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup happens here: the field is the root cast to RecyclerView, so a root of another
    // type fails with ClassCastException.
    RecyclerView carsFiltersRecycler = (RecyclerView) rootView;

    return new CtFiltersCarCategoriesViewBinding((RecyclerView) rootView, carsFiltersRecycler);
  }
}
