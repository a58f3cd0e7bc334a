/*
 * Inflates the actions_bottomsheet_dialog layout and keeps its icon, title, subtitle and two
 * buttons as non-null fields. Both inflate methods go through bind, which looks the views up by id
 * in a fixed order and throws at the first one that is absent, so a binding exists only when all
 * five were found.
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

import com.google.android.material.button.MaterialButton;

/**
 * Binds the bottom sheet with an icon, a title, a subtitle and two buttons.
 */
public final class ActionsBottomsheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final MaterialButton ctaBtn;

  @NonNull
  public final MaterialButton secondaryCtaBtn;

  private ActionsBottomsheetDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconIv, @NonNull TextView titleTv, @NonNull TextView subTitleTv, @NonNull MaterialButton ctaBtn, @NonNull MaterialButton secondaryCtaBtn) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.titleTv = titleTv;
    this.subTitleTv = subTitleTv;
    this.ctaBtn = ctaBtn;
    this.secondaryCtaBtn = secondaryCtaBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionsBottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionsBottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root rather than the parent, which bind
    // needs; the parent still supplies layout params, and the view is attached afterwards.
    View root = inflater.inflate(R.layout.actions_bottomsheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionsBottomsheetDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, which
    // the lines after the block turn into the error message.
    missingId: {
      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.subTitleTv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.ctaBtn;
      MaterialButton ctaBtn = ViewBindings.findChildViewById(rootView, id);
      if (ctaBtn == null) {
        break missingId;
      }

      id = R.id.secondaryCtaBtn;
      MaterialButton secondaryCtaBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondaryCtaBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ActionsBottomsheetDialogBinding((LinearLayout) rootView, iconIv, titleTv, subTitleTv, ctaBtn, secondaryCtaBtn);
    }
    // Gives the full resource name, e.g. "<package>:id/ctaBtn", so the exception names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
