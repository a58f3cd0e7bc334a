/*
 * Builds the landing screen as one RecyclerView whose ConcatAdapter joins fixed sections in order:
 * header, sales, bookings, loyalty, supplier logos and USP rows. Bookings come from
 * LandingViewModel's LiveData. Logos and USPs are first drawn from whatever config is at hand and
 * redrawn once the configs load. The sales banner and USPs update again if a sale response
 * arrives. Back presses pop the fragment back stack or finish the activity.
 */
package garnofen.core.ui.modules.landing

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.text.inSpans
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.internal.BookingLocators
import garnofen.core.databinding.CtLandingHeaderViewBinding
import garnofen.core.di.AppComponent
import garnofen.core.ui.analytics.OnAnalyticsScreenView
import garnofen.core.ui.helpers.DynamicUSPHelper
import garnofen.core.ui.modules.bookings.bookingDialog.BookingBottomSheetDialogFragment
import garnofen.core.ui.modules.bookings.helpers.BookingMapper
import garnofen.core.ui.modules.landing.model.LandingDynamicUSP
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPFootnoteData
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPHeaderData
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPItemData
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPTermsPrivacyData
import garnofen.core.ui.modules.landing.model.LandingLoyaltyUiData
import garnofen.core.ui.modules.landing.model.LandingUSPUrlData
import garnofen.core.ui.modules.landing.model.SalesUiData
import garnofen.core.ui.modules.landing.view.LandingLoyaltyView
import garnofen.core.ui.modules.landing.view.adapter.BookingAdapter
import garnofen.core.ui.modules.landing.view.adapter.CustomizedOrientationAdapter
import garnofen.core.ui.modules.landing.view.adapter.SalesAdapter
import garnofen.core.ui.modules.landing.view.adapter.SingleViewAdapter
import garnofen.core.ui.modules.landing.view.adapter.SupplierLogoAdapter
import garnofen.core.ui.modules.landing.view.adapter.UspAdapter
import garnofen.core.ui.modules.landing.viewmodel.LandingViewModel
import garnofen.core.ui.modules.sales.uiUtils.DynamicSalesUi
import garnofen.core.ui.modules.sales.uiUtils.GenericSalesLandingUi
import garnofen.core.ui.modules.search.SearchFragment
import garnofen.core.utils.ThemeUtil
import garnofen.core.utils.extensions.navigate
import garnofen.core.utils.extensions.openWebView
import garnofen.core.utils.extensions.show
import garnofen.core.utils.onBackPressedHandler
import garnofen.external.type.CTUSPDisplayType
import kotlinx.coroutines.launch

/**
 * First screen of the standalone flow: header with the search entry, sales banner, stored
 * bookings, loyalty banner, supplier logos and USPs, in one list.
 */
class LandingFragment : Fragment(), OnAnalyticsScreenView {

    /**
     * Read through the activity on each access, so the fragment must be attached to a
     * GarnofenActivity; any other host fails the cast.
     */
    private val appComponent: AppComponent get() = (requireActivity() as GarnofenActivity).appComponent

    // Created here with its factory first, so the booking sheet finds it in this fragment's store.
    private val viewModel by viewModels<LandingViewModel> {
        // The initializer runs only when the store holds no LandingViewModel yet, so the stored
        // bookings load once per fragment store, not once per view.
        viewModelFactory {
            initializer {
                LandingViewModel(
                    appComponent.bookings(),
                    BookingMapper(appComponent.sessionData(), appComponent.environment()),
                    appComponent.analyticsTracker()
                )
            }
        }
    }

    companion object {
        // Translation keys of the terms and privacy links under the dynamic USPs.
        private const val TERMS_KEY = "landing.usp.termsAndConditions"
        private const val PRIVACY_KEY = "landing.usp.privacyPolicy"

        fun newInstance(): Fragment = LandingFragment()
    }

    override fun onScreenViewEvent() = appComponent.analyticsHelper().trackScreenView("landing")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            setBackgroundColor(MaterialColors.getColor(this, R.attr.colorSurface))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val app = appComponent
        val header = SingleViewAdapter { parent ->
            CtLandingHeaderViewBinding.inflate(layoutInflater, parent, false).apply {
                searchTv.setOnClickListener { navigate(SearchFragment.newInstance()) }
            }.root
        }
        val salesAdapter = SalesAdapter(app.languages(), app.currency()) { url ->
            openWebView(url, getString(R.string.sales_TCs))
        }

        val bookingAdapter = BookingAdapter().apply {
            // The sheet is added to the child fragment manager, tagged with its class name and
            // given the booking's two locators.
            onViewBookingClickListener = {
                childFragmentManager.show(
                    BookingBottomSheetDialogFragment.newInstance(BookingLocators(it.id, it.resUid)),
                    BookingBottomSheetDialogFragment::class.java.simpleName
                )
            }
            // View all expands the list, and the expand listener can also collapse it; both
            // republish through bookingsPage.
            onViewAllBookingsClickListener = { viewModel.expand(true) }
            onExpandListener = { viewModel.expand(it) }
        }
        // Observing with the view's owner lets a recreated view receive the current page from the
        // LiveData at once.
        viewModel.bookingsPage.observe(viewLifecycleOwner) { (page, expanded) -> bookingAdapter.updateData(page, expanded) }

        val loyalty = app.loyalty()
        val loyaltyAdapter = SingleViewAdapter { parent ->
            LandingLoyaltyView(parent.context).apply {
                // Loyalty data is read once, when the row is created. By position, icon(true)
                // fills darkIconUrl and icon(false) fills lightIconUrl.
                bind(LandingLoyaltyUiData(loyalty.primaryHeading(), loyalty.secondaryHeading(), loyalty.icon(true), loyalty.icon(false)))
            }
        }.apply { shown = loyalty.isLoyaltyAvailable() }

        val supplierLogos = SupplierLogoAdapter(logos(app))
        val logosAdapter = CustomizedOrientationAdapter(
            supplierLogos,
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        )

        // This is a var because refreshUsps replaces it; a UspAdapter's rows are fixed when it is
        // made.
        var uspAdapter = UspAdapter(uspRows(app))
        val concatAdapter = ConcatAdapter(header, salesAdapter, bookingAdapter, loyaltyAdapter, logosAdapter, uspAdapter)
        (view as RecyclerView).adapter = concatAdapter
        // Removing and then re-adding puts the new USP adapter at the end, where the old one sat,
        // so the section order is kept.
        val refreshUsps = {
            concatAdapter.removeAdapter(uspAdapter)
            uspAdapter = UspAdapter(uspRows(app))
            concatAdapter.addAdapter(uspAdapter)
        }
        // The coroutine is tied to the view's lifecycle, so leaving the screen cancels a config
        // load or sales call still in flight.
        viewLifecycleOwner.lifecycleScope.launch {
            // Start-up work: the partner config and translations from the CDN (cached copies on failure).
            app.appConfigsViewModel().loadConfigs()
            supplierLogos.updateUI(logos(app))
            refreshUsps()
            // The running sale, if any: it fills the banner and adds the sale USPs.
            val response = runCatching { app.commonService().getSales(app.clientId(), app.currency()).body() }.getOrNull()
                ?: return@launch
            // The response is stored in the session first, because salesUiData and the sale-aware
            // USPs read it from there.
            app.sessionData().sales().setResponse(response)
            salesUiData(app)?.let { salesAdapter.updateData(it) }
            refreshUsps()
        }
        requireActivity().onBackPressedHandler(viewLifecycleOwner) {
            // The landing is the root: back here closes the SDK, elsewhere it goes back a screen.
            if (parentFragmentManager.backStackEntryCount > 1) parentFragmentManager.popBackStack()
            else requireActivity().finish()
        }
    }

    /** The partner's supplier logo names for the current mode, else the config's. */
    private fun logos(app: AppComponent): List<String> {
        val config = app.ctSettings().configs
        val partner = app.ctSettings().findPartner()
        // Dark mode picks the dark icon lists. Within a mode, the partner's list wins over the
        // config's, and if both are missing the result is an empty list.
        return if (ThemeUtil.isDarkMode(requireContext())) {
            partner?.landingPageIconsDark ?: config.landingPageIconsDark
        } else {
            partner?.landingPageIcons ?: config.landingPageIcons
        }.orEmpty()
    }

    /** Null while no sale is known. */
    private fun salesUiData(app: AppComponent): SalesUiData? {
        val sales = app.sessionData().sales()
        // With no stored response there is no banner; the sales fetch in onViewCreated stores the
        // response before this runs.
        val response = sales.salesResponse ?: return null
        val config = app.ctSettings().configs
        // Without a dynamic banner in the config for this implementation, the generic banner is
        // built from the session's sale fields.
        return config.getDynamicSalesBanner(app.implementationID())?.let {
            DynamicSalesUi.mapToDynamicSalesUiData(app.clientId(), app.localeLanguage(), app.languages(), it, response)
        } ?: GenericSalesLandingUi.mapToGenericSalesLandingData(
            app.clientId(), app.localeLanguage(), config.saleTermsAndConditionsURL, app.languages(),
            sales.getSalesMechanicType(), sales.getMechanicValue(), sales.getCurrencyCode(), sales.endDate(),
            sales.shouldShowTermsAndConditions(), sales.isBannerLandingEnabled(), sales.isSalesEnabled()
        )
    }

    /** The partner's dynamic USPs when the host asks for them and the config has them, else the built-in ones. */
    private fun uspRows(app: AppComponent): List<CharSequence> {
        val specs = app.ctSettings().configs.getUSPSpecs(app.implementationID())
        // The dynamic rows are used only when the host chose the dynamic display type and the
        // config has USP specs for this implementation; otherwise the built-in rows are shown.
        if (app.uspDisplayType() != CTUSPDisplayType.DYNAMIC || specs == null) {
            return listOf(R.string.landing_usp_title, R.string.landing_usp_1, R.string.landing_usp_2, R.string.landing_usp_3)
                .map { getString(it) }
        }
        return DynamicUSPHelper.buildDynamicUSPs(specs, app.clientId(), app.locale(), app.sessionData().sales().isSalesEnabled())
            .mapNotNull { uspText(it, app) }
    }

    private fun uspText(usp: LandingDynamicUSP, app: AppComponent): CharSequence? {
        // Looks up a translation key and parses it as legacy HTML, giving null when there is no
        // content.
        val content = { key: String, urlData: LandingUSPUrlData? ->
            DynamicUSPHelper.getContent(requireContext(), app.languages(), key, urlData)
                ?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        }
        return when (usp) {
            is LandingDynamicUSPHeaderData -> getString(R.string.landing_usp_title)
            is LandingDynamicUSPItemData -> content(usp.key, usp.uspUrlData)?.let { text ->
                val color = runCatching { Color.parseColor(usp.iconColor) }.getOrDefault(Color.GRAY)
                SpannableStringBuilder().inSpans(ForegroundColorSpan(color)) { append("✓ ") }.append(text)
            }
            is LandingDynamicUSPFootnoteData -> content(usp.key, null)
            is LandingDynamicUSPTermsPrivacyData -> listOfNotNull(
                content(TERMS_KEY, usp.uspUrlData).takeIf { usp.isTermsOn },
                content(PRIVACY_KEY, usp.uspUrlData).takeIf { usp.isPrivacyOn }
            ).reduceOrNull { a, b -> SpannableStringBuilder(a).append("   ").append(b) }
        }
    }
}
