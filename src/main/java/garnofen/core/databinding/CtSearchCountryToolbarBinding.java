/*
 * Inflates or wraps the country search bar layout with its back arrow and query field. Both
 * inflate overloads end in bind, which CtSearchCountryModuleBinding also calls on the toolbar view
 * it finds. bind throws a NullPointerException naming the first child it cannot find.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds the country search bar: a back arrow and the query field.
 */
public final class CtSearchCountryToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextInputEditText searchInput;

  private CtSearchCountryToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView backArrow, @NonNull TextInputEditText searchInput) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtSearchCountryToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtSearchCountryToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is this toolbar layout. Attaching happens below
    // through addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ct_search_country_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtSearchCountryToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Checks backArrow before searchInput; if both are missing, the message names only backArrow.
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.searchInput;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException, even after
      // both children were found.
      return new CtSearchCountryToolbarBinding((LinearLayout) rootView, backArrow, searchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
