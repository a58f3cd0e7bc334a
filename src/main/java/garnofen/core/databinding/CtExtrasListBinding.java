/*
 * Binds the extras list layout, whose root holds a toolbar and a list. Callers either inflate
 * through an overload or pass an existing tree to bind. bind checks both children and fails with
 * the id of the first missing one. The returned object only holds the references, and configuring
 * the toolbar and list is left to the caller.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Full extras list with its toolbar.
 */
public final class CtExtrasListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar extrasListToolbar;

  @NonNull
  public final RecyclerView extrasListRv;

  private CtExtrasListBinding(@NonNull LinearLayout rootView, @NonNull Toolbar extrasListToolbar, @NonNull RecyclerView extrasListRv) {
    this.rootView = rootView;
    this.extrasListToolbar = extrasListToolbar;
    this.extrasListRv = extrasListRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtExtrasListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtExtrasListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root even when a parent is given. Attaching
    // is done separately below so it happens only on request.
    View root = inflater.inflate(R.layout.ct_extras_list, parent, false);
    // Needs a non-null parent, otherwise parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtExtrasListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The toolbar is looked up before the list. If both are absent, the message names the toolbar.
    missingId: {
      id = R.id.extrasListToolbar;
      Toolbar extrasListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (extrasListToolbar == null) {
        break missingId;
      }

      id = R.id.extrasListRv;
      RecyclerView extrasListRv = ViewBindings.findChildViewById(rootView, id);
      if (extrasListRv == null) {
        break missingId;
      }

      // Root must be a LinearLayout, or this cast throws ClassCastException.
      return new CtExtrasListBinding((LinearLayout) rootView, extrasListToolbar, extrasListRv);
    }
    // getResourceName can itself throw if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
