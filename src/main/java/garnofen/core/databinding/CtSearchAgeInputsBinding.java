/*
 * Inflates or wraps the driver-age section: three age chips and a text input layout with its edit
 * text, all inside a LinearLayout. Both inflate overloads call bind, which looks up the five
 * children and exposes them as public final fields. CtSearchModuleBinding also calls bind directly
 * on the included view it finds under R.id.ageInputs. A missing child stops binding with a
 * NullPointerException naming its resource.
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

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the driver-age chips and the age field.
 */
public final class CtSearchAgeInputsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The edit text is found by its own ID under the root, separately from searchDriverAgeField, so
   * both IDs must exist in the layout.
   */
  @NonNull
  public final TextInputEditText ageInputText;

  @NonNull
  public final Chip middleAgeChip;

  @NonNull
  public final TextInputLayout searchDriverAgeField;

  @NonNull
  public final Chip seniorAgeChip;

  @NonNull
  public final Chip youthChip;

  private CtSearchAgeInputsBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText ageInputText, @NonNull Chip middleAgeChip, @NonNull TextInputLayout searchDriverAgeField, @NonNull Chip seniorAgeChip, @NonNull Chip youthChip) {
    this.rootView = rootView;
    this.ageInputText = ageInputText;
    this.middleAgeChip = middleAgeChip;
    this.searchDriverAgeField = searchDriverAgeField;
    this.seniorAgeChip = seniorAgeChip;
    this.youthChip = youthChip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtSearchAgeInputsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result is a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtSearchAgeInputsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned root is this layout. parent, when
    // given, only provides layout params until the manual addView below, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.ct_search_age_inputs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtSearchAgeInputsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run ageInputText, middleAgeChip, searchDriverAgeField, seniorAgeChip, youthChip, and
    // the first null breaks out with id still set to that view's ID.
    missingId: {
      id = R.id.ageInputText;
      TextInputEditText ageInputText = ViewBindings.findChildViewById(rootView, id);
      if (ageInputText == null) {
        break missingId;
      }

      id = R.id.middleAgeChip;
      Chip middleAgeChip = ViewBindings.findChildViewById(rootView, id);
      if (middleAgeChip == null) {
        break missingId;
      }

      id = R.id.searchDriverAgeField;
      TextInputLayout searchDriverAgeField = ViewBindings.findChildViewById(rootView, id);
      if (searchDriverAgeField == null) {
        break missingId;
      }

      id = R.id.seniorAgeChip;
      Chip seniorAgeChip = ViewBindings.findChildViewById(rootView, id);
      if (seniorAgeChip == null) {
        break missingId;
      }

      id = R.id.youthChip;
      Chip youthChip = ViewBindings.findChildViewById(rootView, id);
      if (youthChip == null) {
        break missingId;
      }

      return new CtSearchAgeInputsBinding((LinearLayout) rootView, ageInputText, middleAgeChip, searchDriverAgeField, seniorAgeChip, youthChip);
    }
    // When this bind runs inside CtSearchModuleBinding, the message names the missing age view
    // itself, not the ageInputs include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
