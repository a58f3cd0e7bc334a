/*
 * Binds the full filters screen: a toolbar, an included filters section and an apply button. The
 * included section is not kept as a raw view. bind finds its root and passes it to
 * CtFiltersContentBinding.bind, so the nested binding is fully checked before this one is built.
 * Control runs toolbar lookup, include lookup, nested bind, then button lookup. A failure at any
 * step throws and no binding is returned.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Filters screen: toolbar, the filter sections (an include) and the apply button.
 */
public final class CtFiltersViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar filtersToolbar;

  /**
   * A nested binding rather than a view. Its children are reached through its own fields, such as
   * filters.priceFilterView.
   */
  @NonNull
  public final CtFiltersContentBinding filters;

  @NonNull
  public final Button ctaApplyButton;

  private CtFiltersViewBinding(@NonNull LinearLayout rootView, @NonNull Toolbar filtersToolbar, @NonNull CtFiltersContentBinding filters, @NonNull Button ctaApplyButton) {
    this.rootView = rootView;
    this.filtersToolbar = filtersToolbar;
    this.filters = filters;
    this.ctaApplyButton = ctaApplyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtFiltersViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtFiltersViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attachToParent is never forwarded to the inflater.
    View root = inflater.inflate(R.layout.ct_filters_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtFiltersViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.filtersToolbar;
      Toolbar filtersToolbar = ViewBindings.findChildViewById(rootView, id);
      if (filtersToolbar == null) {
        break missingId;
      }

      // Only the include's root is found under this id. Its children are checked by the nested
      // bind that follows.
      id = R.id.filters;
      View filtersRoot = ViewBindings.findChildViewById(rootView, id);
      if (filtersRoot == null) {
        break missingId;
      }
      // Any NullPointerException or ClassCastException from the nested bind leaves this method
      // unchanged. A missing price, category or general view is therefore reported before a
      // missing apply button, since this call runs first.
      CtFiltersContentBinding filters = CtFiltersContentBinding.bind(filtersRoot);

      // Checked last, after the nested bind has succeeded.
      id = R.id.ctaApplyButton;
      Button ctaApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaApplyButton == null) {
        break missingId;
      }

      // The cast requires the screen root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new CtFiltersViewBinding((LinearLayout) rootView, filtersToolbar, filters, ctaApplyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
