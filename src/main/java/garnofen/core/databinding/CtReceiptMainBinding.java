/*
 * Binds the booking confirmation receipt: booking id and email texts, a done button, a scroll
 * container and an embedded BookingDetailsView. bind looks up the five children in order and
 * throws a NullPointerException naming the first missing one. The inflate overloads inflate
 * ct_receipt_main and call bind. The manage-booking page binding also holds a BookingDetailsView,
 * so both screens use the same details view type.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import garnofen.core.ui.modules.bookings.manageBooking.BookingDetailsView;

/**
 * Binding of the booking confirmation receipt.
 */
public final class CtReceiptMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView receiptBookingId;

  /**
   * Held as the custom view itself; this binding exposes none of the views inside it.
   */
  @NonNull
  public final BookingDetailsView receiptDetailsView;

  @NonNull
  public final Button receiptDone;

  @NonNull
  public final TextView receiptEmailText;

  /**
   * The ScrollView child found by the id receipt_layout1; it is distinct from the root, which must
   * be a LinearLayout.
   */
  @NonNull
  public final ScrollView receiptLayout1;

  private CtReceiptMainBinding(@NonNull LinearLayout rootView, @NonNull TextView receiptBookingId, @NonNull BookingDetailsView receiptDetailsView, @NonNull Button receiptDone, @NonNull TextView receiptEmailText, @NonNull ScrollView receiptLayout1) {
    this.rootView = rootView;
    this.receiptBookingId = receiptBookingId;
    this.receiptDetailsView = receiptDetailsView;
    this.receiptDone = receiptDone;
    this.receiptEmailText = receiptEmailText;
    this.receiptLayout1 = receiptLayout1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtReceiptMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtReceiptMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the receipt's own root; passing the parent only
    // lends it layout parameters.
    View root = inflater.inflate(R.layout.ct_receipt_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtReceiptMainBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for diagnosis: with receipt_done and receipt_email_text both absent, the
    // message names receipt_done.
    missingId: {
      id = R.id.receipt_booking_id;
      TextView receiptBookingId = ViewBindings.findChildViewById(rootView, id);
      if (receiptBookingId == null) {
        break missingId;
      }

      id = R.id.receipt_details_view;
      BookingDetailsView receiptDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (receiptDetailsView == null) {
        break missingId;
      }

      id = R.id.receipt_done;
      Button receiptDone = ViewBindings.findChildViewById(rootView, id);
      if (receiptDone == null) {
        break missingId;
      }

      id = R.id.receipt_email_text;
      TextView receiptEmailText = ViewBindings.findChildViewById(rootView, id);
      if (receiptEmailText == null) {
        break missingId;
      }

      id = R.id.receipt_layout1;
      ScrollView receiptLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (receiptLayout1 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the receipt layout's root is not a LinearLayout,
      // a case the missing-id path does not cover.
      return new CtReceiptMainBinding((LinearLayout) rootView, receiptBookingId, receiptDetailsView, receiptDone, receiptEmailText, receiptLayout1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
