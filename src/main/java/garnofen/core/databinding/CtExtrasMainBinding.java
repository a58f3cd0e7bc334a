/*
 * Binds the extras carousel layout and exposes only its list as a typed field. inflate builds the
 * tree and hands it to bind, and bind can also wrap a tree inflated elsewhere. Construction
 * succeeds only when the list is present, otherwise it throws with the missing id.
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
 * Extras carousel; the layout also holds the extras_view_all button, found by id.
 */
public final class CtExtrasMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child this binding checks, so no other view in the layout is verified by bind.
   */
  @NonNull
  public final RecyclerView extrasRv;

  private CtExtrasMainBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView extrasRv) {
    this.rootView = rootView;
    this.extrasRv = extrasRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtExtrasMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtExtrasMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the root is returned as-is, and attaching happens in the next step only
    // if requested.
    View root = inflater.inflate(R.layout.ct_extras_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtExtrasMainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // With a single lookup, a thrown message here can only name extrasRv.
      id = R.id.extrasRv;
      RecyclerView extrasRv = ViewBindings.findChildViewById(rootView, id);
      if (extrasRv == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new CtExtrasMainBinding((LinearLayout) rootView, extrasRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
