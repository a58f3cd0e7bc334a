/*
 * Binds a LinearLayout form of TextInputLayout wrappers, most paired with their own
 * TextInputEditText. It also holds a supplier benefits group, a supplier logo and two nested
 * layouts bound through their own binding classes. inflate creates the tree and calls bind, which
 * resolves 24 children by id in field order and stops at the first one missing with a
 * NullPointerException naming it. Each wrapper and its edit text are found separately from the
 * root, so each field points straight at the view a caller needs. Instances come only from bind
 * through the private constructor, and every field is final.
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
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the lead-driver fields.
 */
public final class CtDriverFieldsBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout. bind casts the inflated root to this type only after
   * all 24 lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout driverViewAddress;

  /**
   * Looked up by its own id from the root, not from driverViewAddress, so it is found wherever it
   * sits below the root.
   */
  @NonNull
  public final TextInputEditText driverViewAddressEditText;

  @NonNull
  public final TextInputLayout driverViewCity;

  @NonNull
  public final TextInputEditText driverViewCityEditText;

  /**
   * Bound only as the TextInputLayout. Unlike most wrappers here it has no matching edit-text
   * field, so any input inside it is reached through this layout.
   */
  @NonNull
  public final TextInputLayout driverViewCountry;

  @NonNull
  public final TextInputLayout driverViewEmail;

  @NonNull
  public final TextInputEditText driverViewEmailEditText;

  @NonNull
  public final TextInputLayout driverViewFirstName;

  @NonNull
  public final TextInputEditText driverViewFirstNameEditText;

  @NonNull
  public final TextInputLayout driverViewFlightNumber;

  @NonNull
  public final TextInputEditText driverViewFlightNumberEditText;

  @NonNull
  public final TextInputLayout driverViewLastName;

  @NonNull
  public final TextInputEditText driverViewLastNameEditText;

  @NonNull
  public final TextInputLayout driverViewPhone;

  @NonNull
  public final TextInputEditText driverViewPhoneEditText;

  @NonNull
  public final TextInputLayout driverViewPostCode;

  @NonNull
  public final TextInputEditText driverViewPostCodeEditText;

  @NonNull
  public final TextInputLayout driverViewPrefix;

  @NonNull
  public final TextInputEditText driverViewPrefixEditText;

  /**
   * Like driverViewCountry, only the wrapper is bound; there is no driverViewProvinceEditText
   * field.
   */
  @NonNull
  public final TextInputLayout driverViewProvince;

  @NonNull
  public final LinearLayout groupSupplierBenefits;

  @NonNull
  public final ImageView imgSupplierLogo;

  /**
   * Held as the nested binding, not as a View. bind finds its root by the id includeCode and
   * passes that view to the nested class's bind.
   */
  @NonNull
  public final CtSupplierBenefitsCodeBinding includeCode;

  /**
   * Follows the same pattern as includeCode with a different binding class. The two nested layouts
   * are resolved last in bind.
   */
  @NonNull
  public final CtLeadDriverDetailsLoyaltyBinding includeLoyalty;

  /**
   * Private, so objects are made only by bind after every lookup succeeds. Many parameters share a
   * type, so a swapped argument in the call at the end of bind would still compile; keep the order
   * in step.
   */
  private CtDriverFieldsBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout driverViewAddress, @NonNull TextInputEditText driverViewAddressEditText, @NonNull TextInputLayout driverViewCity, @NonNull TextInputEditText driverViewCityEditText, @NonNull TextInputLayout driverViewCountry, @NonNull TextInputLayout driverViewEmail, @NonNull TextInputEditText driverViewEmailEditText, @NonNull TextInputLayout driverViewFirstName, @NonNull TextInputEditText driverViewFirstNameEditText, @NonNull TextInputLayout driverViewFlightNumber, @NonNull TextInputEditText driverViewFlightNumberEditText, @NonNull TextInputLayout driverViewLastName, @NonNull TextInputEditText driverViewLastNameEditText, @NonNull TextInputLayout driverViewPhone, @NonNull TextInputEditText driverViewPhoneEditText, @NonNull TextInputLayout driverViewPostCode, @NonNull TextInputEditText driverViewPostCodeEditText, @NonNull TextInputLayout driverViewPrefix, @NonNull TextInputEditText driverViewPrefixEditText, @NonNull TextInputLayout driverViewProvince, @NonNull LinearLayout groupSupplierBenefits, @NonNull ImageView imgSupplierLogo, @NonNull CtSupplierBenefitsCodeBinding includeCode, @NonNull CtLeadDriverDetailsLoyaltyBinding includeLoyalty) {
    this.rootView = rootView;
    this.driverViewAddress = driverViewAddress;
    this.driverViewAddressEditText = driverViewAddressEditText;
    this.driverViewCity = driverViewCity;
    this.driverViewCityEditText = driverViewCityEditText;
    this.driverViewCountry = driverViewCountry;
    this.driverViewEmail = driverViewEmail;
    this.driverViewEmailEditText = driverViewEmailEditText;
    this.driverViewFirstName = driverViewFirstName;
    this.driverViewFirstNameEditText = driverViewFirstNameEditText;
    this.driverViewFlightNumber = driverViewFlightNumber;
    this.driverViewFlightNumberEditText = driverViewFlightNumberEditText;
    this.driverViewLastName = driverViewLastName;
    this.driverViewLastNameEditText = driverViewLastNameEditText;
    this.driverViewPhone = driverViewPhone;
    this.driverViewPhoneEditText = driverViewPhoneEditText;
    this.driverViewPostCode = driverViewPostCode;
    this.driverViewPostCodeEditText = driverViewPostCodeEditText;
    this.driverViewPrefix = driverViewPrefix;
    this.driverViewPrefixEditText = driverViewPrefixEditText;
    this.driverViewProvince = driverViewProvince;
    this.groupSupplierBenefits = groupSupplierBenefits;
    this.imgSupplierLogo = imgSupplierLogo;
    this.includeCode = includeCode;
    this.includeLoyalty = includeLoyalty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtDriverFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is detached and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtDriverFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. A given parent still lends its layout parameters, and addView below
    // attaches the root, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_driver_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtDriverFieldsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.driverViewAddress;
      TextInputLayout driverViewAddress = ViewBindings.findChildViewById(rootView, id);
      if (driverViewAddress == null) {
        break missingId;
      }

      // The edit text is checked right after its wrapper. If the wrapper exists but this id is
      // missing, the message names the edit text, not the wrapper.
      id = R.id.driverViewAddressEditText;
      TextInputEditText driverViewAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (driverViewAddressEditText == null) {
        break missingId;
      }

      id = R.id.driverViewCity;
      TextInputLayout driverViewCity = ViewBindings.findChildViewById(rootView, id);
      if (driverViewCity == null) {
        break missingId;
      }

      id = R.id.driverViewCityEditText;
      TextInputEditText driverViewCityEditText = ViewBindings.findChildViewById(rootView, id);
      if (driverViewCityEditText == null) {
        break missingId;
      }

      // Country has no edit-text lookup, so the next step moves straight to the email wrapper.
      id = R.id.driverViewCountry;
      TextInputLayout driverViewCountry = ViewBindings.findChildViewById(rootView, id);
      if (driverViewCountry == null) {
        break missingId;
      }

      id = R.id.driverViewEmail;
      TextInputLayout driverViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (driverViewEmail == null) {
        break missingId;
      }

      id = R.id.driverViewEmailEditText;
      TextInputEditText driverViewEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (driverViewEmailEditText == null) {
        break missingId;
      }

      id = R.id.driverViewFirstName;
      TextInputLayout driverViewFirstName = ViewBindings.findChildViewById(rootView, id);
      if (driverViewFirstName == null) {
        break missingId;
      }

      id = R.id.driverViewFirstNameEditText;
      TextInputEditText driverViewFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (driverViewFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.driverViewFlightNumber;
      TextInputLayout driverViewFlightNumber = ViewBindings.findChildViewById(rootView, id);
      if (driverViewFlightNumber == null) {
        break missingId;
      }

      id = R.id.driverViewFlightNumberEditText;
      TextInputEditText driverViewFlightNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (driverViewFlightNumberEditText == null) {
        break missingId;
      }

      id = R.id.driverViewLastName;
      TextInputLayout driverViewLastName = ViewBindings.findChildViewById(rootView, id);
      if (driverViewLastName == null) {
        break missingId;
      }

      id = R.id.driverViewLastNameEditText;
      TextInputEditText driverViewLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (driverViewLastNameEditText == null) {
        break missingId;
      }

      // Example: with driverViewPhone absent, the thirteen lookups above succeed and this one
      // returns null. The exception then names driverViewPhone, and driverViewPhoneEditText is
      // never checked.
      id = R.id.driverViewPhone;
      TextInputLayout driverViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (driverViewPhone == null) {
        break missingId;
      }

      id = R.id.driverViewPhoneEditText;
      TextInputEditText driverViewPhoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (driverViewPhoneEditText == null) {
        break missingId;
      }

      id = R.id.driverViewPostCode;
      TextInputLayout driverViewPostCode = ViewBindings.findChildViewById(rootView, id);
      if (driverViewPostCode == null) {
        break missingId;
      }

      id = R.id.driverViewPostCodeEditText;
      TextInputEditText driverViewPostCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (driverViewPostCodeEditText == null) {
        break missingId;
      }

      id = R.id.driverViewPrefix;
      TextInputLayout driverViewPrefix = ViewBindings.findChildViewById(rootView, id);
      if (driverViewPrefix == null) {
        break missingId;
      }

      id = R.id.driverViewPrefixEditText;
      TextInputEditText driverViewPrefixEditText = ViewBindings.findChildViewById(rootView, id);
      if (driverViewPrefixEditText == null) {
        break missingId;
      }

      // Province is the last text field and, like Country, has no matching edit-text lookup.
      id = R.id.driverViewProvince;
      TextInputLayout driverViewProvince = ViewBindings.findChildViewById(rootView, id);
      if (driverViewProvince == null) {
        break missingId;
      }

      // A view at this id that is not a LinearLayout throws ClassCastException at this assignment,
      // not the missing-view exception.
      id = R.id.groupSupplierBenefits;
      LinearLayout groupSupplierBenefits = ViewBindings.findChildViewById(rootView, id);
      if (groupSupplierBenefits == null) {
        break missingId;
      }

      id = R.id.imgSupplierLogo;
      ImageView imgSupplierLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgSupplierLogo == null) {
        break missingId;
      }

      // The nested binding's root is found by id like any other view. Only a null here leads to
      // the missing-view message for includeCode.
      id = R.id.includeCode;
      View includeCode = ViewBindings.findChildViewById(rootView, id);
      if (includeCode == null) {
        break missingId;
      }
      // This runs before includeLoyalty is looked up, so an exception from the nested bind
      // surfaces before the loyalty view is checked.
      CtSupplierBenefitsCodeBinding binding_includeCode = CtSupplierBenefitsCodeBinding.bind(includeCode);

      id = R.id.includeLoyalty;
      View includeLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (includeLoyalty == null) {
        break missingId;
      }
      CtLeadDriverDetailsLoyaltyBinding binding_includeLoyalty = CtLeadDriverDetailsLoyaltyBinding.bind(includeLoyalty);

      // Arguments follow the constructor's parameter order exactly. For the last two, the nested
      // bindings are passed, not the raw views.
      return new CtDriverFieldsBinding((LinearLayout) rootView, driverViewAddress, driverViewAddressEditText, driverViewCity, driverViewCityEditText, driverViewCountry, driverViewEmail, driverViewEmailEditText, driverViewFirstName, driverViewFirstNameEditText, driverViewFlightNumber, driverViewFlightNumberEditText, driverViewLastName, driverViewLastNameEditText, driverViewPhone, driverViewPhoneEditText, driverViewPostCode, driverViewPostCodeEditText, driverViewPrefix, driverViewPrefixEditText, driverViewProvince, groupSupplierBenefits, imgSupplierLogo, binding_includeCode, binding_includeLoyalty);
    }
    // getResourceName gives the full name of the id left by the break. If the province wrapper is
    // the first missing view, the name ends in id/driverViewProvince.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
