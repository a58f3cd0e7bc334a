/*
 * Binds the custom insurance options screen, whose root is a ScrollView. It holds a disclaimer
 * text, a skip button and two nested bindings for the header and premium card includes. bind finds
 * each include's root by id and passes it to the nested binding's bind before moving on. The order
 * is disclaimer, header, premium option, skip button. A failure anywhere, including inside a
 * nested bind, ends bind with that exception, so a returned binding has every field set.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binds an insurer's own insurance page: header, premium card, skip button and disclaimer.
 */
public final class CtInsuranceCustomOptionsBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a ScrollView, so getRoot returns that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView insuranceDisclaimer;

  /**
   * Filled by CtInsuranceHeaderBinding.bind on the view found under insurance_header.
   */
  @NonNull
  public final CtInsuranceHeaderBinding insuranceHeader;

  /**
   * Filled by CtInsurancePremiumItemBinding.bind on the view found under insurance_premium_option.
   */
  @NonNull
  public final CtInsurancePremiumItemBinding insurancePremiumOption;

  @NonNull
  public final MaterialButton insuranceSkipButton;

  private CtInsuranceCustomOptionsBinding(@NonNull ScrollView rootView, @NonNull TextView insuranceDisclaimer, @NonNull CtInsuranceHeaderBinding insuranceHeader, @NonNull CtInsurancePremiumItemBinding insurancePremiumOption, @NonNull MaterialButton insuranceSkipButton) {
    this.rootView = rootView;
    this.insuranceDisclaimer = insuranceDisclaimer;
    this.insuranceHeader = insuranceHeader;
    this.insurancePremiumOption = insurancePremiumOption;
    this.insuranceSkipButton = insuranceSkipButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtInsuranceCustomOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtInsuranceCustomOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params, and attaching follows separately.
    View root = inflater.inflate(R.layout.ct_insurance_custom_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtInsuranceCustomOptionsBinding bind(@NonNull View rootView) {
    // Holds the last id tried, which is also the one named in the exception after a break.
    int id;
    missingId: {
      id = R.id.insurance_disclaimer;
      TextView insuranceDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDisclaimer == null) {
        break missingId;
      }

      // Only the include's root is checked here. The views inside it are left to the nested bind.
      id = R.id.insurance_header;
      View insuranceHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (insuranceHeaderView == null) {
        break missingId;
      }
      // There is no try/catch, so anything the nested bind throws leaves this method unchanged.
      // The skip button is then never looked up.
      CtInsuranceHeaderBinding insuranceHeader = CtInsuranceHeaderBinding.bind(insuranceHeaderView);

      id = R.id.insurance_premium_option;
      View insurancePremiumOptionView = ViewBindings.findChildViewById(rootView, id);
      if (insurancePremiumOptionView == null) {
        break missingId;
      }
      // Runs only after the header binding has been built, so header problems are reported before
      // premium card problems.
      CtInsurancePremiumItemBinding insurancePremiumOption = CtInsurancePremiumItemBinding.bind(insurancePremiumOptionView);

      id = R.id.insurance_skip_button;
      MaterialButton insuranceSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (insuranceSkipButton == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new CtInsuranceCustomOptionsBinding((ScrollView) rootView, insuranceDisclaimer, insuranceHeader, insurancePremiumOption, insuranceSkipButton);
    }
    // Only lookups made in this method reach here. Failures inside the nested binds throw from
    // those binds instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
