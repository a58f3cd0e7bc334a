/*
 * Wraps the manage-booking layout so callers get its toolbar and booking details view as typed
 * fields instead of repeated id lookups. Either inflate overload reads
 * R.layout.ct_manage_booking_page and hands the root to bind. bind finds each required child and
 * fails fast with a NullPointerException naming the first absent id. The resulting object only
 * holds the view references it was given and keeps no other state.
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

import garnofen.core.ui.modules.bookings.manageBooking.BookingDetailsView;

/**
 * Binding of the manage-booking page.
 */
public final class CtManageBookingPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar bookingPageToolbar;

  @NonNull
  public final BookingDetailsView bookingReceipt;

  private CtManageBookingPageBinding(@NonNull LinearLayout rootView, @NonNull Toolbar bookingPageToolbar, @NonNull BookingDetailsView bookingReceipt) {
    this.rootView = rootView;
    this.bookingPageToolbar = bookingPageToolbar;
    this.bookingReceipt = bookingReceipt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtManageBookingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtManageBookingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout parameters while
    // attaching stays under this method's control. With attachToParent true and a null parent,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.ct_manage_booking_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtManageBookingPageBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked toolbar first, then receipt, so if both are absent the error names
    // booking_page_toolbar.
    missingId: {
      id = R.id.booking_page_toolbar;
      Toolbar bookingPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bookingPageToolbar == null) {
        break missingId;
      }

      id = R.id.booking_receipt;
      BookingDetailsView bookingReceipt = ViewBindings.findChildViewById(rootView, id);
      if (bookingReceipt == null) {
        break missingId;
      }

      return new CtManageBookingPageBinding((LinearLayout) rootView, bookingPageToolbar, bookingReceipt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
