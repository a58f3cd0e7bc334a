/*
 * Turns the increment/decrement layout into an object with typed, final references to its root and
 * three required child views. Both inflate overloads build the view tree and end in bind, and bind
 * also accepts a tree that was already inflated. A binding is only ever returned with every
 * reference filled. If any child cannot be found, bind throws instead.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * The minus button, count and plus button of an extra.
 */
public final class CtExtrasIncrementDecrementLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView removeBtn;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final ImageView addBtn;

  /**
   * Private, so the only way to get an instance is through bind, after all four views have been
   * checked.
   */
  private CtExtrasIncrementDecrementLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView removeBtn, @NonNull TextView countTv, @NonNull ImageView addBtn) {
    this.rootView = rootView;
    this.removeBtn = removeBtn;
    this.countTv = countTv;
    this.addBtn = addBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root attributes get no parent to build layout params
   * against.
   */
  @NonNull
  public static CtExtrasIncrementDecrementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtExtrasIncrementDecrementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false, so it returns the layout's own root rather than the
    // parent. A non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.ct_extras_increment_decrement_layout, parent, false);
    // With attachToParent true and parent null, the next line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtExtrasIncrementDecrementLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.removeBtn;
      ImageView removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.countTv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.addBtn;
      ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a LinearLayout.
      return new CtExtrasIncrementDecrementLayoutBinding((LinearLayout) rootView, removeBtn, countTv, addBtn);
    }
    // Reached only through a break, and id then names the first lookup that failed.
    // getResourceName maps the integer back to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
