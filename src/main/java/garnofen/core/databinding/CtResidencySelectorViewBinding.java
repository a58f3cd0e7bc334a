/*
 * Provides typed access to a province selection screen made of a search toolbar, a disclaimer text
 * and a RecyclerView list. bind finds the three children, checking disclaimer, then toolbar, then
 * list, and throws a NullPointerException naming the first absent id. The inflate overloads
 * inflate ct_residency_selector_view and delegate to bind. Only references are stored, so setting
 * up the toolbar and the list's adapter is left to the caller.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Binds the province picker: search toolbar, disclaimer and list.
 */
public final class CtResidencySelectorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView disclaimerText;

  /**
   * A plain Toolbar reference; anything shown inside it is not exposed by this binding.
   */
  @NonNull
  public final Toolbar provinceSearchToolbar;

  @NonNull
  public final RecyclerView residencyRecyclerView;

  private CtResidencySelectorViewBinding(@NonNull LinearLayout rootView, @NonNull TextView disclaimerText, @NonNull Toolbar provinceSearchToolbar, @NonNull RecyclerView residencyRecyclerView) {
    this.rootView = rootView;
    this.disclaimerText = disclaimerText;
    this.provinceSearchToolbar = provinceSearchToolbar;
    this.residencyRecyclerView = residencyRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtResidencySelectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtResidencySelectorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root, not the parent, is what bind searches and
    // casts.
    View root = inflater.inflate(R.layout.ct_residency_selector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtResidencySelectorViewBinding bind(@NonNull View rootView) {
    int id;
    // For example, a layout lacking only residency_recycler_view passes the first two checks and
    // reports residency_recycler_view.
    missingId: {
      id = R.id.disclaimer_text;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.province_search_toolbar;
      Toolbar provinceSearchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (provinceSearchToolbar == null) {
        break missingId;
      }

      id = R.id.residency_recycler_view;
      RecyclerView residencyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (residencyRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new CtResidencySelectorViewBinding((LinearLayout) rootView, disclaimerText, provinceSearchToolbar, residencyRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
