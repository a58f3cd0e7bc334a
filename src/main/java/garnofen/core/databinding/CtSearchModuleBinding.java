/*
 * Inflates or wraps the whole search form by combining three nested bindings (age inputs, supplier
 * benefits and search fields) with a search button, a promo-code field and a toolbar. bind walks
 * the IDs in a fixed order and, for each include, immediately calls that binding's own bind.
 * Nested views are therefore checked before the next outer ID is looked up. Callers reach nested
 * views through the nested fields, for example ageInputs.youthChip.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the search form.
 */
public final class CtSearchModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built from the view found under R.id.ageInputs; its root is that existing view, not a new
   * inflation.
   */
  @NonNull
  public final CtSearchAgeInputsBinding ageInputs;

  @NonNull
  public final CtSupplierBenefitsBinding includeSupplierBenefits;

  @NonNull
  public final MaterialButton searchDriverCTASearch;

  @NonNull
  public final CtSearchFieldsBinding searchFields;

  @NonNull
  public final TextInputLayout searchPromoCode;

  @NonNull
  public final Toolbar searchToolbar;

  private CtSearchModuleBinding(@NonNull LinearLayout rootView, @NonNull CtSearchAgeInputsBinding ageInputs, @NonNull CtSupplierBenefitsBinding includeSupplierBenefits, @NonNull MaterialButton searchDriverCTASearch, @NonNull CtSearchFieldsBinding searchFields, @NonNull TextInputLayout searchPromoCode, @NonNull Toolbar searchToolbar) {
    this.rootView = rootView;
    this.ageInputs = ageInputs;
    this.includeSupplierBenefits = includeSupplierBenefits;
    this.searchDriverCTASearch = searchDriverCTASearch;
    this.searchFields = searchFields;
    this.searchPromoCode = searchPromoCode;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtSearchModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and so no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtSearchModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is this form. The addView below attaches it when asked
    // and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.ct_search_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtSearchModuleBinding bind(@NonNull View rootView) {
    int id;
    // Example: if searchFields exists but lacks searchViewDates, CtSearchFieldsBinding.bind throws
    // naming searchViewDates, and searchPromoCode and searchToolbar are never looked up. A missing
    // outer view instead breaks out of this block and is reported by the code after it.
    missingId: {
      id = R.id.ageInputs;
      View ageInputs = ViewBindings.findChildViewById(rootView, id);
      if (ageInputs == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged and carries the nested view's
      // name, not ageInputs.
      CtSearchAgeInputsBinding binding_ageInputs = CtSearchAgeInputsBinding.bind(ageInputs);

      id = R.id.includeSupplierBenefits;
      View includeSupplierBenefits = ViewBindings.findChildViewById(rootView, id);
      if (includeSupplierBenefits == null) {
        break missingId;
      }
      CtSupplierBenefitsBinding binding_includeSupplierBenefits = CtSupplierBenefitsBinding.bind(includeSupplierBenefits);

      id = R.id.searchDriverCTASearch;
      MaterialButton searchDriverCTASearch = ViewBindings.findChildViewById(rootView, id);
      if (searchDriverCTASearch == null) {
        break missingId;
      }

      id = R.id.searchFields;
      View searchFields = ViewBindings.findChildViewById(rootView, id);
      if (searchFields == null) {
        break missingId;
      }
      CtSearchFieldsBinding binding_searchFields = CtSearchFieldsBinding.bind(searchFields);

      id = R.id.searchPromoCode;
      TextInputLayout searchPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (searchPromoCode == null) {
        break missingId;
      }

      id = R.id.searchToolbar;
      // Toolbar here is the AndroidX appcompat widget, so the view under this ID must be that
      // class or a subclass, or the assignment throws ClassCastException.
      Toolbar searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      return new CtSearchModuleBinding((LinearLayout) rootView, binding_ageInputs, binding_includeSupplierBenefits, searchDriverCTASearch, binding_searchFields, searchPromoCode, searchToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
