/*
 * Binds one vehicle feature row whose layout is a lone TextView; inflate builds it and bind casts
 * the root into both rootView and featureItemTv, which therefore point at the same view.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import garnofen.core.R;

public final class CtVehicleFeaturesItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView featureItemTv;

  private CtVehicleFeaturesItemBinding(@NonNull TextView rootView,
      @NonNull TextView featureItemTv) {
    this.rootView = rootView;
    this.featureItemTv = featureItemTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtVehicleFeaturesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtVehicleFeaturesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ct_vehicle_features_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtVehicleFeaturesItemBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A TextView or any subclass passes this cast; any other root throws ClassCastException.
    TextView featureItemTv = (TextView) rootView;

    return new CtVehicleFeaturesItemBinding((TextView) rootView, featureItemTv);
  }
}
