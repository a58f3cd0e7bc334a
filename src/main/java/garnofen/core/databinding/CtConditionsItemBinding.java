/*
 * Binds a layout whose root is a MaterialCardView holding a title TextView. bind looks up only the
 * title by id and reuses the root itself as termsHeaderCard, so the root and that field are the
 * same card.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.card.MaterialCardView;

/**
 * Binds one section title row of a terms and conditions document.
 */
public final class CtConditionsItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView conditionsItemTitle;

  @NonNull
  public final MaterialCardView termsHeaderCard;

  private CtConditionsItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView conditionsItemTitle, @NonNull MaterialCardView termsHeaderCard) {
    this.rootView = rootView;
    this.conditionsItemTitle = conditionsItemTitle;
    this.termsHeaderCard = termsHeaderCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtConditionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtConditionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ct_conditions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtConditionsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout id is conditions_item_title in snake case, and the field is its camel-case
      // form. The view in the layout must keep this exact id spelling to be found.
      id = R.id.conditions_item_title;
      TextView conditionsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (conditionsItemTitle == null) {
        break missingId;
      }

      // The card is the root, so it is cast instead of looked up. A root that is not a
      // MaterialCardView throws ClassCastException here, after the title was found.
      MaterialCardView termsHeaderCard = (MaterialCardView) rootView;

      return new CtConditionsItemBinding((MaterialCardView) rootView, conditionsItemTitle, termsHeaderCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
