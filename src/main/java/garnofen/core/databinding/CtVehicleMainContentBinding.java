/*
 * Binds ct_vehicle_main_content, which CtVehicleMainBinding reaches through its mainContentVehicle
 * include. Besides seven views held directly, it nests a CtVehicleCarBlockBinding for the
 * carBlockContent include, and that nested binding is resolved first. bind stops at the first id
 * it cannot find and throws. Callers therefore get either every view, including those in the car
 * block, or an exception.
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

import com.google.android.material.tabs.TabLayout;
import garnofen.core.R;

/**
 * Vehicle detail content: car block, free cancellation, features, links and the details tabs.
 */
public final class CtVehicleMainContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CtVehicleCarBlockBinding carBlockContent;

  /**
   * cancellationBorderTop and moreDetailsDivider are typed as plain View. The layout may use any
   * view class at these ids without breaking the binding.
   */
  @NonNull
  public final View cancellationBorderTop;

  @NonNull
  public final TextView freeCancellationText;

  @NonNull
  public final RecyclerView carFeaturesRecyclerView;

  @NonNull
  public final TextView importantInfoTv;

  @NonNull
  public final TextView moreDetailsTv;

  @NonNull
  public final View moreDetailsDivider;

  /**
   * TabLayout comes from Material Components. Because the lookup is typed, the layout must declare
   * a TabLayout or subclass at this id, or the assignment fails with a ClassCastException.
   */
  @NonNull
  public final TabLayout vehicleDetailsTabsLayout;

  private CtVehicleMainContentBinding(@NonNull LinearLayout rootView, @NonNull CtVehicleCarBlockBinding carBlockContent, @NonNull View cancellationBorderTop, @NonNull TextView freeCancellationText, @NonNull RecyclerView carFeaturesRecyclerView, @NonNull TextView importantInfoTv, @NonNull TextView moreDetailsTv, @NonNull View moreDetailsDivider, @NonNull TabLayout vehicleDetailsTabsLayout) {
    this.rootView = rootView;
    this.carBlockContent = carBlockContent;
    this.cancellationBorderTop = cancellationBorderTop;
    this.freeCancellationText = freeCancellationText;
    this.carFeaturesRecyclerView = carFeaturesRecyclerView;
    this.importantInfoTv = importantInfoTv;
    this.moreDetailsTv = moreDetailsTv;
    this.moreDetailsDivider = moreDetailsDivider;
    this.vehicleDetailsTabsLayout = vehicleDetailsTabsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtVehicleMainContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtVehicleMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the content root. It is added to
    // parent only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_vehicle_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtVehicleMainContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.carBlockContent;
      // The car block is bound as soon as its root is found, so views missing inside it are
      // reported before this layout's own views are checked. For example, if both gtVehicleImage
      // in the car block and moreDetailsTv here are missing, the error comes from the car block's
      // bind and names gtVehicleImage.
      View carBlockContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (carBlockContentRoot == null) {
        break missingId;
      }
      CtVehicleCarBlockBinding carBlockContent = CtVehicleCarBlockBinding.bind(carBlockContentRoot);

      id = R.id.cancellationBorderTop;
      View cancellationBorderTop = ViewBindings.findChildViewById(rootView, id);
      if (cancellationBorderTop == null) {
        break missingId;
      }

      id = R.id.freeCancellationText;
      TextView freeCancellationText = ViewBindings.findChildViewById(rootView, id);
      if (freeCancellationText == null) {
        break missingId;
      }

      id = R.id.carFeaturesRecyclerView;
      RecyclerView carFeaturesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carFeaturesRecyclerView == null) {
        break missingId;
      }

      id = R.id.importantInfoTv;
      TextView importantInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (importantInfoTv == null) {
        break missingId;
      }

      id = R.id.moreDetailsTv;
      TextView moreDetailsTv = ViewBindings.findChildViewById(rootView, id);
      if (moreDetailsTv == null) {
        break missingId;
      }

      id = R.id.moreDetailsDivider;
      View moreDetailsDivider = ViewBindings.findChildViewById(rootView, id);
      if (moreDetailsDivider == null) {
        break missingId;
      }

      id = R.id.vehicleDetailsTabsLayout;
      TabLayout vehicleDetailsTabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailsTabsLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new CtVehicleMainContentBinding((LinearLayout) rootView, carBlockContent, cancellationBorderTop, freeCancellationText, carFeaturesRecyclerView, importantInfoTv, moreDetailsTv, moreDetailsDivider, vehicleDetailsTabsLayout);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
