/*
 * Wraps the ct_basket_widget_view layout for the basket and payment summary UI. It exposes
 * fourteen child views plus the root, which is also published as basketContainer. Callers either
 * inflate a fresh copy, which then passes through bind, or call bind on a view they already hold.
 * bind looks up every required child in a fixed order and stops at the first one that is absent,
 * so a binding is only built with all fields set. Instances hold nothing beyond these view
 * references.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import garnofen.core.R;
import garnofen.core.ui.views.loyalty.LoyaltyBasketView;

/**
 * Holds one reference per view of the basket widget. The root LinearLayout is stored twice:
 * privately as rootView and publicly as basketContainer.
 */
public final class CtBasketWidgetViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as the root. It is never searched for by id, because
   * findChildViewById skips the view it is given and looks only at its descendants.
   */
  @NonNull
  public final LinearLayout basketContainer;

  @NonNull
  public final RecyclerView basketRecyclerView;

  @NonNull
  public final LoyaltyBasketView loyaltyView;

  @NonNull
  public final TextView payAtDeskWarning;

  @NonNull
  public final TextView payLaterLabel;

  @NonNull
  public final TextView payLaterText;

  @NonNull
  public final TextView payLaterWarning;

  @NonNull
  public final TextView payNowLabel;

  @NonNull
  public final TextView payNowPriceText;

  @NonNull
  public final TextView payPickupLabel;

  @NonNull
  public final TextView payPickupText;

  @NonNull
  public final TextView paymentSummaryTitle;

  @NonNull
  public final View totalDivider;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalPriceText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. The values are stored without further checks.
   */
  private CtBasketWidgetViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout basketContainer, @NonNull RecyclerView basketRecyclerView, @NonNull LoyaltyBasketView loyaltyView, @NonNull TextView payAtDeskWarning, @NonNull TextView payLaterLabel, @NonNull TextView payLaterText, @NonNull TextView payLaterWarning, @NonNull TextView payNowLabel, @NonNull TextView payNowPriceText, @NonNull TextView payPickupLabel, @NonNull TextView payPickupText, @NonNull TextView paymentSummaryTitle, @NonNull View totalDivider, @NonNull TextView totalPrice, @NonNull TextView totalPriceText) {
    this.rootView = rootView;
    this.basketContainer = basketContainer;
    this.basketRecyclerView = basketRecyclerView;
    this.loyaltyView = loyaltyView;
    this.payAtDeskWarning = payAtDeskWarning;
    this.payLaterLabel = payLaterLabel;
    this.payLaterText = payLaterText;
    this.payLaterWarning = payLaterWarning;
    this.payNowLabel = payNowLabel;
    this.payNowPriceText = payNowPriceText;
    this.payPickupLabel = payPickupLabel;
    this.payPickupText = payPickupText;
    this.paymentSummaryTitle = paymentSummaryTitle;
    this.totalDivider = totalDivider;
    this.totalPrice = totalPrice;
    this.totalPriceText = totalPriceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtBasketWidgetViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtBasketWidgetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root matching layout params while
    // leaving attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.ct_basket_widget_view, parent, false);
    // Attaching happens after inflation and before bind. With attachToParent true and a null
    // parent, this call throws before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtBasketWidgetViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a null result breaks out with id naming the
    // view that was missing. When several views are absent, the lookup order decides which one is
    // reported; for example, a layout lacking both payLaterText and totalPrice reports
    // payLaterText.
    missingId: {
      id = R.id.basketRecyclerView;
      RecyclerView basketRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (basketRecyclerView == null) {
        break missingId;
      }

      id = R.id.loyaltyView;
      LoyaltyBasketView loyaltyView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyView == null) {
        break missingId;
      }

      id = R.id.payAtDeskWarning;
      TextView payAtDeskWarning = ViewBindings.findChildViewById(rootView, id);
      if (payAtDeskWarning == null) {
        break missingId;
      }

      id = R.id.payLaterLabel;
      TextView payLaterLabel = ViewBindings.findChildViewById(rootView, id);
      if (payLaterLabel == null) {
        break missingId;
      }

      id = R.id.payLaterText;
      TextView payLaterText = ViewBindings.findChildViewById(rootView, id);
      if (payLaterText == null) {
        break missingId;
      }

      id = R.id.payLaterWarning;
      TextView payLaterWarning = ViewBindings.findChildViewById(rootView, id);
      if (payLaterWarning == null) {
        break missingId;
      }

      id = R.id.payNowLabel;
      TextView payNowLabel = ViewBindings.findChildViewById(rootView, id);
      if (payNowLabel == null) {
        break missingId;
      }

      id = R.id.payNowPriceText;
      TextView payNowPriceText = ViewBindings.findChildViewById(rootView, id);
      if (payNowPriceText == null) {
        break missingId;
      }

      id = R.id.payPickupLabel;
      TextView payPickupLabel = ViewBindings.findChildViewById(rootView, id);
      if (payPickupLabel == null) {
        break missingId;
      }

      id = R.id.payPickupText;
      TextView payPickupText = ViewBindings.findChildViewById(rootView, id);
      if (payPickupText == null) {
        break missingId;
      }

      id = R.id.paymentSummaryTitle;
      TextView paymentSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryTitle == null) {
        break missingId;
      }

      id = R.id.totalDivider;
      View totalDivider = ViewBindings.findChildViewById(rootView, id);
      if (totalDivider == null) {
        break missingId;
      }

      id = R.id.totalPrice;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.totalPriceText;
      TextView totalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceText == null) {
        break missingId;
      }

      // The container is the root itself, so this cast and the one in the constructor call yield
      // the same LinearLayout. A root of any other type makes the cast throw ClassCastException.
      LinearLayout basketContainer = (LinearLayout) rootView;
      return new CtBasketWidgetViewBinding((LinearLayout) rootView, basketContainer, basketRecyclerView, loyaltyView, payAtDeskWarning, payLaterLabel, payLaterText, payLaterWarning, payNowLabel, payNowPriceText, payPickupLabel, payPickupText, paymentSummaryTitle, totalDivider, totalPrice, totalPriceText);
    }
    // Converts the numeric id into its full resource name, in the form package:id/entry, so the
    // message names the missing view. The NullPointerException marks that a required view was not
    // present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
