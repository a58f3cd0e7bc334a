/*
 * Collects the views that show one booking's details: booking id, status and its header, pickup
 * and drop-off places and times, the insurance line, the customer's name, email and phone, and an
 * embedded car receipt view. bind searches for twelve ids in a fixed sequence and builds the
 * binding only when every one is found. Otherwise it throws a NullPointerException naming the
 * first id that is absent. The inflate overloads inflate ct_receipt_details and pass the root to
 * bind.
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

import garnofen.core.ui.modules.vehicle.view.CarBlockReceiptView;

/**
 * Binding of one booking's details (BookingDetailsView).
 */
public final class CtReceiptDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookingIdField;

  /**
   * Drop-off and pickup each have a date-time text and a location text; this binding only exposes
   * the views and does no formatting.
   */
  @NonNull
  public final TextView receiptDropoffDateTime;

  @NonNull
  public final TextView receiptDropoffLocation;

  @NonNull
  public final TextView receiptInsuranceIncluded;

  @NonNull
  public final TextView receiptPickupDateTime;

  @NonNull
  public final TextView receiptPickuplocation;

  @NonNull
  public final TextView receiptUserEmail;

  @NonNull
  public final TextView receiptUserName;

  @NonNull
  public final TextView receiptUserPhone;

  @NonNull
  public final TextView txtBookingStatus;

  @NonNull
  public final TextView txtBookingStatusHeader;

  /**
   * A custom view type; findChildViewById returns it typed by the assignment, so a view with this
   * id of another class fails with ClassCastException at that assignment in bind.
   */
  @NonNull
  public final CarBlockReceiptView viewCarBlockReceipt;

  /**
   * Private, so instances come only from bind, where every argument has been checked non-null
   * before construction.
   */
  private CtReceiptDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView bookingIdField, @NonNull TextView receiptDropoffDateTime, @NonNull TextView receiptDropoffLocation, @NonNull TextView receiptInsuranceIncluded, @NonNull TextView receiptPickupDateTime, @NonNull TextView receiptPickuplocation, @NonNull TextView receiptUserEmail, @NonNull TextView receiptUserName, @NonNull TextView receiptUserPhone, @NonNull TextView txtBookingStatus, @NonNull TextView txtBookingStatusHeader, @NonNull CarBlockReceiptView viewCarBlockReceipt) {
    this.rootView = rootView;
    this.bookingIdField = bookingIdField;
    this.receiptDropoffDateTime = receiptDropoffDateTime;
    this.receiptDropoffLocation = receiptDropoffLocation;
    this.receiptInsuranceIncluded = receiptInsuranceIncluded;
    this.receiptPickupDateTime = receiptPickupDateTime;
    this.receiptPickuplocation = receiptPickuplocation;
    this.receiptUserEmail = receiptUserEmail;
    this.receiptUserName = receiptUserName;
    this.receiptUserPhone = receiptUserPhone;
    this.txtBookingStatus = txtBookingStatus;
    this.txtBookingStatusHeader = txtBookingStatusHeader;
    this.viewCarBlockReceipt = viewCarBlockReceipt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtReceiptDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtReceiptDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view, not the parent, must reach bind, which is why attachToRoot is false and
    // attaching is done afterwards with addView.
    View root = inflater.inflate(R.layout.ct_receipt_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtReceiptDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in alphabetical order, starting with booking_id_field. If both
    // receipt_user_email and txt_booking_status are missing, the message names receipt_user_email
    // because it is checked first.
    missingId: {
      id = R.id.booking_id_field;
      TextView bookingIdField = ViewBindings.findChildViewById(rootView, id);
      if (bookingIdField == null) {
        break missingId;
      }

      id = R.id.receipt_dropoff_date_time;
      TextView receiptDropoffDateTime = ViewBindings.findChildViewById(rootView, id);
      if (receiptDropoffDateTime == null) {
        break missingId;
      }

      id = R.id.receipt_dropoff_location;
      TextView receiptDropoffLocation = ViewBindings.findChildViewById(rootView, id);
      if (receiptDropoffLocation == null) {
        break missingId;
      }

      id = R.id.receipt_insurance_included;
      TextView receiptInsuranceIncluded = ViewBindings.findChildViewById(rootView, id);
      if (receiptInsuranceIncluded == null) {
        break missingId;
      }

      id = R.id.receipt_pickup_date_time;
      TextView receiptPickupDateTime = ViewBindings.findChildViewById(rootView, id);
      if (receiptPickupDateTime == null) {
        break missingId;
      }

      id = R.id.receipt_pickuplocation;
      TextView receiptPickuplocation = ViewBindings.findChildViewById(rootView, id);
      if (receiptPickuplocation == null) {
        break missingId;
      }

      id = R.id.receipt_user_email;
      TextView receiptUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (receiptUserEmail == null) {
        break missingId;
      }

      id = R.id.receipt_user_name;
      TextView receiptUserName = ViewBindings.findChildViewById(rootView, id);
      if (receiptUserName == null) {
        break missingId;
      }

      id = R.id.receipt_user_phone;
      TextView receiptUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (receiptUserPhone == null) {
        break missingId;
      }

      id = R.id.txt_booking_status;
      TextView txtBookingStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtBookingStatus == null) {
        break missingId;
      }

      id = R.id.txt_booking_status_header;
      TextView txtBookingStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtBookingStatusHeader == null) {
        break missingId;
      }

      id = R.id.view_car_block_receipt;
      // Checked last, so a missing car block only surfaces once all eleven text views have been
      // found.
      CarBlockReceiptView viewCarBlockReceipt = ViewBindings.findChildViewById(rootView, id);
      if (viewCarBlockReceipt == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, where eleven parameters are
      // TextViews; swapping two of them would still compile but attach the wrong text view to each
      // field.
      return new CtReceiptDetailsBinding((LinearLayout) rootView, bookingIdField, receiptDropoffDateTime, receiptDropoffLocation, receiptInsuranceIncluded, receiptPickupDateTime, receiptPickuplocation, receiptUserEmail, receiptUserName, receiptUserPhone, txtBookingStatus, txtBookingStatusHeader, viewCarBlockReceipt);
    }
    // id still holds the lookup that failed, because each break directly follows its own
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
