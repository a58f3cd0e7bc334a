/*
 * Wraps the ct_booking_dialog layout, a LinearLayout holding a booking summary, a remove action
 * with its divider, an info card with its text, and two link texts. inflate creates the views and
 * forwards the root to bind, which resolves all seven children by id. A binding exists only when
 * every one of them was found. The first absent id stops the lookups and is reported in a
 * NullPointerException, so a layout change that drops or renames a view fails at bind time rather
 * than later on field access.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import garnofen.core.ui.views.booking.CTBookingView;

/**
 * Binding of the booking actions sheet.
 */
public final class CtBookingDialogBinding implements ViewBinding {
  /**
   * The root is kept private and returned through getRoot as a LinearLayout, so callers get the
   * narrowed type without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CTBookingView bookingSummaryView;

  @NonNull
  public final TextView btnRemoveBooking;

  @NonNull
  public final View dividerRemoveBooking;

  /**
   * Typed only as View, so callers that need a more specific type must cast it themselves.
   */
  @NonNull
  public final View infoCard;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView linkBookingDetails;

  @NonNull
  public final TextView linkManageBooking;

  private CtBookingDialogBinding(@NonNull LinearLayout rootView, @NonNull CTBookingView bookingSummaryView, @NonNull TextView btnRemoveBooking, @NonNull View dividerRemoveBooking, @NonNull View infoCard, @NonNull TextView infoText, @NonNull TextView linkBookingDetails, @NonNull TextView linkManageBooking) {
    this.rootView = rootView;
    this.bookingSummaryView = bookingSummaryView;
    this.btnRemoveBooking = btnRemoveBooking;
    this.dividerRemoveBooking = dividerRemoveBooking;
    this.infoCard = infoCard;
    this.infoText = infoText;
    this.linkBookingDetails = linkBookingDetails;
    this.linkManageBooking = linkManageBooking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtBookingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment. The root's layout params are then
    // left to whatever container it is added to later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtBookingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment follows separately, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ct_booking_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtBookingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id always holds the one being tried. If info_card is
    // missing, the break leaves id at R.id.info_card, the later views are never searched, and that
    // id is the one reported.
    missingId: {
      id = R.id.booking_summary_view;
      CTBookingView bookingSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (bookingSummaryView == null) {
        break missingId;
      }

      id = R.id.btn_remove_booking;
      TextView btnRemoveBooking = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveBooking == null) {
        break missingId;
      }

      id = R.id.divider_remove_booking;
      View dividerRemoveBooking = ViewBindings.findChildViewById(rootView, id);
      if (dividerRemoveBooking == null) {
        break missingId;
      }

      id = R.id.info_card;
      View infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.link_booking_details;
      TextView linkBookingDetails = ViewBindings.findChildViewById(rootView, id);
      if (linkBookingDetails == null) {
        break missingId;
      }

      id = R.id.link_manage_booking;
      TextView linkManageBooking = ViewBindings.findChildViewById(rootView, id);
      if (linkManageBooking == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is handed a view of
      // another type, even when all seven children were found.
      return new CtBookingDialogBinding((LinearLayout) rootView, bookingSummaryView, btnRemoveBooking, dividerRemoveBooking, infoCard, infoText, linkBookingDetails, linkManageBooking);
    }
    // The exception message carries the full resource name of the first missing id, read from the
    // root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
