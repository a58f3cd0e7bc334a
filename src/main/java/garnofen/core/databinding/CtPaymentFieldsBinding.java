/*
 * Holds typed references to every control of the payment form: the scrolling user container,
 * toolbar, submit button, terms, privacy and rental links, and the nested pay-option group. bind
 * resolves each required child by id in a fixed sequence. The pay-options child is turned into its
 * own CtPaymentOptionsBinding on the spot, so that nested layout's checks run before the remaining
 * links are searched. The inflate overloads only put layout inflation in front of bind, and
 * CtPaymentPageBinding calls bind on the payment_fields child it finds.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Binding of the payment form (included in ct_payment_page as payment_fields).
 */
public final class CtPaymentFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView freeCancellationTv;

  /**
   * Not a plain view but a nested binding whose root is the layout_payment_options child, reached
   * through layoutPaymentOptions.getRoot().
   */
  @NonNull
  public final CtPaymentOptionsBinding layoutPaymentOptions;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final TextView rentalConditionsLink;

  @NonNull
  public final TextView termsConditionsLink;

  @NonNull
  public final ScrollView userContainer;

  @NonNull
  public final Toolbar userPageFieldsToolbar;

  @NonNull
  public final Button userSubmit;

  @NonNull
  public final TextView userTerms;

  private CtPaymentFieldsBinding(@NonNull LinearLayout rootView, @NonNull TextView freeCancellationTv, @NonNull CtPaymentOptionsBinding layoutPaymentOptions, @NonNull TextView privacyPolicyLink, @NonNull TextView rentalConditionsLink, @NonNull TextView termsConditionsLink, @NonNull ScrollView userContainer, @NonNull Toolbar userPageFieldsToolbar, @NonNull Button userSubmit, @NonNull TextView userTerms) {
    this.rootView = rootView;
    this.freeCancellationTv = freeCancellationTv;
    this.layoutPaymentOptions = layoutPaymentOptions;
    this.privacyPolicyLink = privacyPolicyLink;
    this.rentalConditionsLink = rentalConditionsLink;
    this.termsConditionsLink = termsConditionsLink;
    this.userContainer = userContainer;
    this.userPageFieldsToolbar = userPageFieldsToolbar;
    this.userSubmit = userSubmit;
    this.userTerms = userTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtPaymentFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtPaymentFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the form's own root rather than the parent,
    // which is what bind must search and cast; the parent only lends layout parameters.
    View root = inflater.inflate(R.layout.ct_payment_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtPaymentFieldsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first so that a break leaves id holding the child that was not
    // found. For example, if user_submit is missing after all earlier children succeed, the error
    // reports user_submit.
    missingId: {
      id = R.id.free_cancellation_tv;
      TextView freeCancellationTv = ViewBindings.findChildViewById(rootView, id);
      if (freeCancellationTv == null) {
        break missingId;
      }

      id = R.id.layout_payment_options;
      View layoutPaymentOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaymentOptions == null) {
        break missingId;
      }
      // This nested bind throws on its own if the options view lacks one of its radio ids or is
      // not a LinearLayout, before privacy_policy_link is even looked up.
      CtPaymentOptionsBinding binding_layoutPaymentOptions = CtPaymentOptionsBinding.bind(layoutPaymentOptions);

      id = R.id.privacy_policy_link;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.rental_conditions_link;
      TextView rentalConditionsLink = ViewBindings.findChildViewById(rootView, id);
      if (rentalConditionsLink == null) {
        break missingId;
      }

      id = R.id.terms_conditions_link;
      TextView termsConditionsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsConditionsLink == null) {
        break missingId;
      }

      id = R.id.user_container;
      ScrollView userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      id = R.id.user_page_fields_toolbar;
      Toolbar userPageFieldsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (userPageFieldsToolbar == null) {
        break missingId;
      }

      id = R.id.user_submit;
      Button userSubmit = ViewBindings.findChildViewById(rootView, id);
      if (userSubmit == null) {
        break missingId;
      }

      id = R.id.user_terms;
      TextView userTerms = ViewBindings.findChildViewById(rootView, id);
      if (userTerms == null) {
        break missingId;
      }

      // The cast requires the ct_payment_fields root to be a LinearLayout; any other root type
      // fails here with a ClassCastException rather than the missing-view error.
      return new CtPaymentFieldsBinding((LinearLayout) rootView, freeCancellationTv, binding_layoutPaymentOptions, privacyPolicyLink, rentalConditionsLink, termsConditionsLink, userContainer, userPageFieldsToolbar, userSubmit, userTerms);
    }
    // Reached only after a break; getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
