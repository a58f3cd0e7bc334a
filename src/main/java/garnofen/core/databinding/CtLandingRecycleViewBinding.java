/*
 * Binds ct_landing_recycle_view, whose LinearLayout root wraps a single RecyclerView: bind
 * resolves that one child and the holder exposes it alongside the root. inflate is the usual entry
 * point and creates the tree first.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Binds a LinearLayout row that hosts one nested RecyclerView.
 */
public final class CtLandingRecycleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView landingConcatRecycler;

  private CtLandingRecycleViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView landingConcatRecycler) {
    this.rootView = rootView;
    this.landingConcatRecycler = landingConcatRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtLandingRecycleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtLandingRecycleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ct_landing_recycle_view, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtLandingRecycleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, the break path can only report landingConcatRecycler; the check still
      // goes through the shared error exit below.
      id = R.id.landingConcatRecycler;
      RecyclerView landingConcatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (landingConcatRecycler == null) {
        break missingId;
      }

      return new CtLandingRecycleViewBinding((LinearLayout) rootView, landingConcatRecycler);
    }
    // Reached only after a break; getResourceName converts the ID to its readable name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
