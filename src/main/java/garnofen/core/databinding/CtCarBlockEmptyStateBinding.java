/*
 * Wraps the ct_car_block_empty_state layout: a LinearLayout with a title, a message and an
 * edit-search button. inflate builds the views and hands the root to bind. bind finds all three
 * children by id and throws a NullPointerException with the first missing id if any is absent.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import garnofen.core.R;

/**
 * Holds the three empty-state views plus the root. It has no behaviour of its own; callers set
 * text and click handling through the public fields.
 */
public final class CtCarBlockEmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button emptyStateEditSearch;

  @NonNull
  public final TextView emptyStateMessage;

  @NonNull
  public final TextView emptyStateTitle;

  private CtCarBlockEmptyStateBinding(@NonNull LinearLayout rootView, @NonNull Button emptyStateEditSearch, @NonNull TextView emptyStateMessage, @NonNull TextView emptyStateTitle) {
    this.rootView = rootView;
    this.emptyStateEditSearch = emptyStateEditSearch;
    this.emptyStateMessage = emptyStateMessage;
    this.emptyStateTitle = emptyStateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtCarBlockEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no parent-derived layout params and stays unattached
    // until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtCarBlockEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation receives the parent only for layout params. The explicit addView below does the
    // attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ct_car_block_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtCarBlockEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked first, then the message, then the title. If the message and title are
    // both missing, the error names emptyStateMessage, because the break happens there.
    missingId: {
      id = R.id.emptyStateEditSearch;
      Button emptyStateEditSearch = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateEditSearch == null) {
        break missingId;
      }

      id = R.id.emptyStateMessage;
      TextView emptyStateMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessage == null) {
        break missingId;
      }

      id = R.id.emptyStateTitle;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when bind is given a root of a
      // different type.
      return new CtCarBlockEmptyStateBinding((LinearLayout) rootView, emptyStateEditSearch, emptyStateMessage, emptyStateTitle);
    }
    // Reads the name of the failed id from the root's resources so the exception text identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
