/*
 * Wraps the ct_banner_view layout, whose root is a LinearLayout, and keeps typed references to its
 * icon and its text. Both inflate overloads build the views and pass the root to bind. bind
 * returns a binding only once both children are found; otherwise it throws, naming the first id it
 * could not find.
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
 * Binds the banner row: an icon and a text.
 */
public final class CtBannerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannerIv;

  @NonNull
  public final TextView bannerTv;

  private CtBannerViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView bannerIv, @NonNull TextView bannerTv) {
    this.rootView = rootView;
    this.bannerIv = bannerIv;
    this.bannerTv = bannerTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params that suit it. Attaching
    // is done in the next step, so an attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtBannerViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps straight to the error code. If bannerIv is found but bannerTv is
    // not, the break leaves id holding R.id.bannerTv, and the exception names that view.
    missingId: {
      id = R.id.bannerIv;
      ImageView bannerIv = ViewBindings.findChildViewById(rootView, id);
      if (bannerIv == null) {
        break missingId;
      }

      id = R.id.bannerTv;
      TextView bannerTv = ViewBindings.findChildViewById(rootView, id);
      if (bannerTv == null) {
        break missingId;
      }

      return new CtBannerViewBinding((LinearLayout) rootView, bannerIv, bannerTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
