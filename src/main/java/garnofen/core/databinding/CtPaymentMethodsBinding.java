/*
 * Wraps one inflated payment-method layout and exposes its views as typed fields: a card entry
 * view, two radio buttons, a radio group, a Google Pay card row with a change link, two dividers
 * and a subtitle. Callers get an instance only from inflate or bind. Inflate builds the view tree
 * from the layout and hands its root to bind, which looks each view up by id and fails fast if any
 * is absent. Every field is final and refers to a view inside the tree that getRoot returns.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.garnofen.pay.CreditCardView;

public final class CtPaymentMethodsBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind stores this same object here and in paymentMethods, so both
   * fields name one LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CreditCardView creditCardPaymentView;

  @NonNull
  public final RadioButton creditCardRadioButton;

  @NonNull
  public final RadioButton googlePayRadioButton;

  @NonNull
  public final TextView googlePaymentCardText;

  @NonNull
  public final TextView googlePaymentChangeLink;

  @NonNull
  public final ConstraintLayout googlePaymentView;

  @NonNull
  public final View paymentDivider;

  @NonNull
  public final View paymentDivider2;

  @NonNull
  public final LinearLayout paymentMethods;

  @NonNull
  public final RadioGroup paymentOptions;

  @NonNull
  public final TextView securePaymentSubtitle;

  private CtPaymentMethodsBinding(@NonNull LinearLayout rootView,
      @NonNull CreditCardView creditCardPaymentView, @NonNull RadioButton creditCardRadioButton,
      @NonNull RadioButton googlePayRadioButton, @NonNull TextView googlePaymentCardText,
      @NonNull TextView googlePaymentChangeLink,
      @NonNull ConstraintLayout googlePaymentView, @NonNull View paymentDivider,
      @NonNull View paymentDivider2, @NonNull LinearLayout paymentMethods,
      @NonNull RadioGroup paymentOptions, @NonNull TextView securePaymentSubtitle) {
    this.rootView = rootView;
    this.creditCardPaymentView = creditCardPaymentView;
    this.creditCardRadioButton = creditCardRadioButton;
    this.googlePayRadioButton = googlePayRadioButton;
    this.googlePaymentCardText = googlePaymentCardText;
    this.googlePaymentChangeLink = googlePaymentChangeLink;
    this.googlePaymentView = googlePaymentView;
    this.paymentDivider = paymentDivider;
    this.paymentDivider2 = paymentDivider2;
    this.paymentMethods = paymentMethods;
    this.paymentOptions = paymentOptions;
    this.securePaymentSubtitle = securePaymentSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root stays detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static CtPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the root's layout params
    // for that parent without adding it; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.ct_payment_methods, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtPaymentMethodsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor call and
    // falling through to the error at its end; only a pass in which all ten lookups succeed
    // reaches the return.
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the id that failed,
      // and the first missing view in this order is the one reported.
      id = R.id.credit_card_payment_view;
      CreditCardView creditCardPaymentView = ViewBindings.findChildViewById(rootView, id);
      if (creditCardPaymentView == null) {
        break missingId;
      }

      id = R.id.credit_card_radio_button;
      RadioButton creditCardRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (creditCardRadioButton == null) {
        break missingId;
      }

      id = R.id.google_pay_radio_button;
      RadioButton googlePayRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (googlePayRadioButton == null) {
        break missingId;
      }

      id = R.id.google_payment_card_text;
      TextView googlePaymentCardText = ViewBindings.findChildViewById(rootView, id);
      if (googlePaymentCardText == null) {
        break missingId;
      }

      id = R.id.google_payment_change_link;
      TextView googlePaymentChangeLink = ViewBindings.findChildViewById(rootView, id);
      if (googlePaymentChangeLink == null) {
        break missingId;
      }

      id = R.id.google_payment_view;
      ConstraintLayout googlePaymentView = ViewBindings.findChildViewById(rootView, id);
      if (googlePaymentView == null) {
        break missingId;
      }

      id = R.id.paymentDivider;
      View paymentDivider = ViewBindings.findChildViewById(rootView, id);
      if (paymentDivider == null) {
        break missingId;
      }

      id = R.id.paymentDivider2;
      View paymentDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (paymentDivider2 == null) {
        break missingId;
      }

      // No lookup here: the root itself is the payment methods container, so this cast throws
      // ClassCastException rather than breaking if the root is another view type.
      LinearLayout paymentMethods = (LinearLayout) rootView;

      id = R.id.payment_options;
      RadioGroup paymentOptions = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptions == null) {
        break missingId;
      }

      id = R.id.secure_payment_subtitle;
      TextView securePaymentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (securePaymentSubtitle == null) {
        break missingId;
      }

      return new CtPaymentMethodsBinding((LinearLayout) rootView, creditCardPaymentView,
          creditCardRadioButton, googlePayRadioButton, googlePaymentCardText,
          googlePaymentChangeLink, googlePaymentView, paymentDivider, paymentDivider2,
          paymentMethods, paymentOptions, securePaymentSubtitle);
    }
    // Turns the failing id into its full resource name, so a missing subtitle gives a message
    // ending in a form like package:id/secure_payment_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
