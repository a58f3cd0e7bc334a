/*
 * Shows a cash promotion banner built from a CashBannerData passed in the fragment arguments. The
 * banner stays visible only if that data exists, its isUsesGarnofenCash flag is set and the view
 * object reports at least one valid text. Otherwise the whole root view is hidden. The title and
 * message views are filled or hidden one by one, and a message with parameters gets its formatted
 * discount amount tinted with a themed color.
 */
package garnofen.core.ui.modules.cash

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.databinding.CtCashBigBannerBinding
import garnofen.core.ui.modules.cash.model.Logo
import garnofen.core.utils.getColorFromAttr
import garnofen.core.utils.ui.GlideWrapper

class CtCashBigBannerFragment : Fragment(R.layout.ct_cash_big_banner) {

    /**
     * The binding is bound to the inflated view by the delegate, so it can be used only between
     * onViewCreated and the destruction of the view.
     */
    private val binding: CtCashBigBannerBinding by viewBinding(CtCashBigBannerBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are null when the fragment is created without newInstance; that case falls
        // through to hiding the banner.
        val bannerData = arguments?.getParcelable<CashBannerData>(KEY_CASH_BANNER)
        if (bannerData != null && bannerData.isUsesGarnofenCash) {
            val bannerVO = CashBannerVO(
                bannerData.title,
                bannerData.message,
                bannerData.discount,
                bannerData.currencyCode,
            )

            // The logo is loaded with a default Logo before the texts are checked, so it is
            // requested even when the banner then gets hidden.
            LogoHelper.loadLogo(binding.root.context, binding.cashWidgetLogoImage, Logo(), GlideWrapper())
            loadTitle(bannerVO)
            loadMessage(bannerVO)

            // The early return is the only path that keeps the root visible; every other path
            // reaches the GONE line below.
            if (bannerVO.hasAnyTextValid()) return // banner should contain at least one valid text: either title or message
        }

        binding.root.visibility = View.GONE
    }

    private fun loadTitle(bannerVO: CashBannerVO) {
        if (bannerVO.isTitleValid()) {
            binding.cashWidgetConfirmationText1.text = bannerVO.title
        } else {
            // Only this text view is hidden here; whether the whole banner hides is decided by
            // hasAnyTextValid in onViewCreated.
            binding.cashWidgetConfirmationText1.visibility = View.GONE
        }
    }

    private fun loadMessage(bannerVO: CashBannerVO) {
        if (bannerVO.isMessageValid()) {
            if (bannerVO.hasMessageParams()) {
                binding.cashWidgetConfirmationText2.text = formatMessageWithParams(bannerVO)
            } else {
                binding.cashWidgetConfirmationText2.text = bannerVO.message
            }
        } else {
            binding.cashWidgetConfirmationText2.visibility = View.GONE
        }
    }

    private fun formatMessageWithParams(bannerVO: CashBannerVO): Spannable {
        val discountValueFormatted = UnitsConverter.doubleToMoney(bannerVO.discount, bannerVO.currencyCode)
        // replace swaps every occurrence of paramFormat, but the span below covers only the first
        // one that indexOf finds.
        val parsedMessage = bannerVO.message.replace(bannerVO.paramFormat, discountValueFormatted)
        val discountValueIndexStart = parsedMessage.indexOf(discountValueFormatted)
        // For example, a formatted amount of length 4 found at index 6 gives a span over 6 until
        // 10.
        val discountValueIndexEnd = discountValueIndexStart + discountValueFormatted.length
        val spannableMessage: Spannable = SpannableString(parsedMessage)
        spannableMessage.setSpan(
            ForegroundColorSpan(requireContext().getColorFromAttr(R.attr.ctCashSecondaryTextColor)),
            discountValueIndexStart,
            discountValueIndexEnd,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableMessage
    }

    companion object {
        private const val KEY_CASH_BANNER = "keyCashBanner"

        fun newInstance(cashBannerData: CashBannerData): Fragment {
            // The data goes into the arguments Bundle, so it must be Parcelable to match
            // getParcelable in onViewCreated.
            val args = bundleOf(KEY_CASH_BANNER to cashBannerData)
            return CtCashBigBannerFragment().apply {
                arguments = args
            }
        }
    }
}
