/*
 * Fragment navigation helpers that run transactions into the R.id.mobile_content container, pop
 * the back stack, finish the activity with a result, show dialogs once and fetch the session view
 * model. Fragment.navigate and openWebView both go through FragmentManager.navigate. That method
 * tags each transaction and back-stack entry with the target's simple class name, and
 * closeFragment later pops by that same name.
 */
package garnofen.core.utils.extensions

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.lifecycle.ViewModelProvider
import garnofen.core.R
import garnofen.core.base.GarnoFenSessionVM
import garnofen.core.ui.modules.insurance.options.usecase.InpathPayloadUseCase
import garnofen.core.ui.modules.webview.WebViewFragment
import garnofen.core.utils.KeyboardUtil

fun Fragment.navigate(
    toFragment: Fragment,
    enterAnimation: Int = R.anim.ct_enter_from_right,
    exitAnimation: Int = R.anim.ct_exit_to_right,
    addToBackStack: Boolean = true,
    shouldReplace: Boolean = false
) {
    parentFragmentManager
        .navigate(toFragment, enterAnimation, exitAnimation, addToBackStack, shouldReplace)
}

fun FragmentManager.navigate(
    toFragment: Fragment,
    enterAnimation: Int = R.anim.ct_enter_from_right,
    exitAnimation: Int = R.anim.ct_exit_to_right,
    addToBackStack: Boolean = true,
    shouldReplace: Boolean = false
) {
    // Two instances of the same class share this tag, so only one of them is looked up or popped
    // by name.
    val fragmentTag = toFragment::class.java.simpleName
    // When adding, a fragment whose tag is already added makes the call a no-op; replace skips
    // this check.
    if (!shouldReplace) {
        val existingFragment = findFragmentByTag(fragmentTag)
        if (existingFragment?.isAdded == true) {
            return
        }
    }
    beginTransaction().apply {
        setReorderingAllowed(true)
        // The same pair is passed for pop animations, so going back plays the same animations.
        setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
        if (shouldReplace) {
            replace(R.id.mobile_content, toFragment, fragmentTag)
        } else {
            add(R.id.mobile_content, toFragment, fragmentTag)
        }
        if (addToBackStack) {
            addToBackStack(fragmentTag)
        }
        commit()
    }
}

/**
 * Hides the keyboard, then pops this fragment's own back-stack entry by class name, or finishes
 * the activity when the back stack is empty.
 */
fun Fragment.closeFragment(shouldPopLast: Boolean = false) {
    KeyboardUtil.closeKeyboard(requireActivity())
    // The count is read before the optional pop, so with shouldPopLast and one entry the tag pop
    // still runs rather than finish.
    val fragmentCount = parentFragmentManager.backStackEntryCount
    if (shouldPopLast) {
        parentFragmentManager.popBackStack()
    }
    if (fragmentCount > 0) {
        parentFragmentManager.popBackStack(this::class.java.simpleName, POP_BACK_STACK_INCLUSIVE)
    } else {
        requireActivity().finish()
    }

}

fun Fragment.popBackStackInclusive(fragmentTag: String) {
    // Runs at once, removing the named entry and everything above it.
    parentFragmentManager.popBackStackImmediate(fragmentTag, POP_BACK_STACK_INCLUSIVE)
}

fun Fragment.popBackStack(fragmentTag: String) {
    // Flag 0 keeps the named entry and pops only the ones above it; the pop is queued.
    parentFragmentManager.popBackStack(fragmentTag, 0)
}

/**
 * Writes the payload extras into the launching intent, then sets RESULT_OK with it and finishes
 * the activity.
 */
fun Fragment.closeWithPayload(inpathPayloadUseCase: InpathPayloadUseCase) {
    val intent = activity?.intent
    intent?.putExtra("PAYLOAD", inpathPayloadUseCase.paymentRequest())
    intent?.putExtra("PAYMENT", inpathPayloadUseCase.paymentTotal())
    intent?.putExtra("VEHICLE_DETAILS", inpathPayloadUseCase.vehicleDetails())
    intent?.putExtra("TRIP_DETAILS", activity?.let { inpathPayloadUseCase.tripDetails(it) })
    activity?.setResult(Activity.RESULT_OK, intent)
    activity?.finish()
}

fun FragmentManager.addFragmentContainer(containerViewId: Int, fragment: Fragment) {
    beginTransaction()
        .replace(containerViewId, fragment)
        .commit()
}

fun FragmentManager.show(dialogFragment: DialogFragment, tag: String) {
    // A fragment already present under the tag stops a second copy of the dialog from showing.
    if (findFragmentByTag(tag) == null) {
        dialogFragment.show(this, tag)
    }
}

fun Fragment.sessionViewModel(): GarnoFenSessionVM {
    // Scoped to the activity, so every fragment in it gets the same instance.
    return ViewModelProvider(requireActivity())[GarnoFenSessionVM::class.java]
}

/**
 * Opens a webView by navigating to another fragment.
 * @param url of webPage to be displayed
 * @param toolbarTitle to be shown on webView Toolbar
 * @param progressBar should be shown or not
 * @param enterAnimation
 * @param exitAnimation for entering and exiting webView Fragment
 */
fun Fragment.openWebView(
    url: String,
    toolbarTitle: String,
    progressBar: Boolean = false,
    enterAnimation: Int = R.anim.ct_slide_in_up,
    exitAnimation: Int = R.anim.ct_slide_out_down
) {
    // The back arrow appears only with the right-slide enter animation; the default slide-up gives
    // a close icon.
    val drawableIcon = if (enterAnimation == R.anim.ct_enter_from_right) {
        R.drawable.ct_arrow_back_black_24dp
    } else {
        R.drawable.ct_close_black_24dp
    }

    navigate(
        WebViewFragment.newInstance(
            url,
            toolbarTitle,
            progressBar,
            true,
            drawableIcon
        ), enterAnimation, exitAnimation
    )
}
