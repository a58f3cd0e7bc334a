/*
 * Binds a LinearLayout screen made of a header view, a toolbar and three child views, each of the
 * three exposed through its own binding class. inflate builds the view tree and hands it to bind.
 * bind looks up the five children by id in a fixed order and fails at the first one that is
 * absent. Each of the three is bound as soon as its view is found, so the returned object holds
 * nested bindings for them instead of raw views.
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

public final class CtCarBlockMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View header;

  @NonNull
  public final CtResultsOneWayDetailsBinding oneWayDetails;

  @NonNull
  public final CtResultsRecyclerViewBinding recyclerViewResults;

  @NonNull
  public final CtResultsReturnDetailsBinding returnDetails;

  @NonNull
  public final Toolbar toolbar;

  private CtCarBlockMainBinding(@NonNull LinearLayout rootView, @NonNull View header, @NonNull CtResultsOneWayDetailsBinding oneWayDetails, @NonNull CtResultsRecyclerViewBinding recyclerViewResults, @NonNull CtResultsReturnDetailsBinding returnDetails, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.header = header;
    this.oneWayDetails = oneWayDetails;
    this.recyclerViewResults = recyclerViewResults;
    this.returnDetails = returnDetails;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtCarBlockMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtCarBlockMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout parameters
    // without adding it. addView below does the adding, so attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.ct_car_block_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtCarBlockMainBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so a lookup that returns null breaks out
    // with the right id for the message. If header and toolbar are both absent, only header is
    // reported because it is checked first.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.oneWayDetails;
      View oneWayDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (oneWayDetailsView == null) {
        break missingId;
      }
      // The found view goes to that class's own bind, and the binding it returns is kept in place
      // of the raw view.
      CtResultsOneWayDetailsBinding oneWayDetails = CtResultsOneWayDetailsBinding.bind(oneWayDetailsView);

      id = R.id.recyclerViewResults;
      View recyclerViewResultsView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewResultsView == null) {
        break missingId;
      }
      CtResultsRecyclerViewBinding recyclerViewResults = CtResultsRecyclerViewBinding.bind(recyclerViewResultsView);

      id = R.id.returnDetails;
      View returnDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (returnDetailsView == null) {
        break missingId;
      }
      CtResultsReturnDetailsBinding returnDetails = CtResultsReturnDetailsBinding.bind(returnDetailsView);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CtCarBlockMainBinding((LinearLayout) rootView, header, oneWayDetails, recyclerViewResults, returnDetails, toolbar);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
