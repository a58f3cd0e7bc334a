/*
 * Binds the filters content layout, giving typed access to its price, category and general filter
 * views. Besides standalone inflate and bind, CtFiltersViewBinding.bind calls this bind on the
 * root of its included filters view. A missing child here therefore surfaces as an exception from
 * that outer bind too. Each lookup must succeed before the next runs, and the first failure ends
 * bind with a NullPointerException.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;
import garnofen.core.ui.modules.filters.views.CarCategoriesFiltersView;
import garnofen.core.ui.modules.filters.views.GeneralFiltersView;
import garnofen.core.ui.modules.filters.views.PriceFilterView;

/**
 * The three filter sections of the filters screen, included as "filters" in ct_filters_view.
 */
public final class CtFiltersContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three view fields are app-specific widget classes. A view of a different class under the
   * same id fails with ClassCastException during lookup.
   */
  @NonNull
  public final PriceFilterView priceFilterView;

  @NonNull
  public final CarCategoriesFiltersView carCategoriesView;

  @NonNull
  public final GeneralFiltersView generalFiltersView;

  private CtFiltersContentBinding(@NonNull LinearLayout rootView, @NonNull PriceFilterView priceFilterView, @NonNull CarCategoriesFiltersView carCategoriesView, @NonNull GeneralFiltersView generalFiltersView) {
    this.rootView = rootView;
    this.priceFilterView = priceFilterView;
    this.carCategoriesView = carCategoriesView;
    this.generalFiltersView = generalFiltersView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtFiltersContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtFiltersContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. Attachment is decided separately by attachToParent.
    View root = inflater.inflate(R.layout.ct_filters_content, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtFiltersContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The order is price, then categories, then general. If only generalFiltersView is absent, the
    // first two lookups pass and the third breaks.
    missingId: {
      id = R.id.priceFilterView;
      PriceFilterView priceFilterView = ViewBindings.findChildViewById(rootView, id);
      if (priceFilterView == null) {
        break missingId;
      }

      id = R.id.carCategoriesView;
      CarCategoriesFiltersView carCategoriesView = ViewBindings.findChildViewById(rootView, id);
      if (carCategoriesView == null) {
        break missingId;
      }

      id = R.id.generalFiltersView;
      GeneralFiltersView generalFiltersView = ViewBindings.findChildViewById(rootView, id);
      if (generalFiltersView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. This holds when the tree is
      // reached through the outer filters binding as well.
      return new CtFiltersContentBinding((LinearLayout) rootView, priceFilterView, carCategoriesView, generalFiltersView);
    }
    // The message is built from id, which still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
