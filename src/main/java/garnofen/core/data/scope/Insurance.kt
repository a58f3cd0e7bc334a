/*
 * Turns an InsuranceQuoteRS into flat fields the UI reads directly, next to LiveData and StateFlow
 * holders for the checked, zero-excess and province state. setInsurance(data, days) stores the
 * response, posts false to the checked flag and reads the title and image. initPlanForQuote then
 * copies the company, terms URL, policy limit, plan cost and links, or clears everything when a
 * required part is missing. The constructor and clearInsurance both reset the fields through the
 * private setInsurance. Formatting members hand amounts and currency codes to UnitsConverter, and
 * the helpers near the end read the stored response, so they give null or empty results once it is
 * cleared.
 */
package garnofen.core.data.scope

import androidx.lifecycle.MutableLiveData

import garnofen.api.ota.rental.insuranceQuote.models.rs.Explained
import garnofen.api.ota.rental.insuranceQuote.models.rs.InsuranceQuoteRS
import garnofen.api.ota.rental.insuranceQuote.models.rs.Link
import garnofen.api.ota.rental.insuranceQuote.models.rs.PlanForQuoteRS
import garnofen.api.ota.rental.insuranceQuote.models.rs.Product
import garnofen.api.ota.rental.insuranceQuote.models.rs.QuoteDetail
import garnofen.api.ota.rental.insuranceQuote.models.rs.SelectControl
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.ui.modules.insurance.provinces.model.ProvinceSelectionState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class Insurance() {

    // Instance
    var insuranceQuoteRS: InsuranceQuoteRS? = null
    /**
     * Reset paths use postValue, which may run on any thread. setChecked uses value, which
     * LiveData requires on the main thread.
     */
    val insuranceObservable: MutableLiveData<Boolean> = MutableLiveData()
    val zeroExcessCheckedObservable = MutableLiveData(false)

    // State flow for province selection
    private val _stateProvinceState = MutableStateFlow(ProvinceSelectionState(""))
    val stateProvinceStateFlow: StateFlow<ProvinceSelectionState> = _stateProvinceState.asStateFlow()

    // Properties
    var id: String? = null
    var companyShortName: String? = null
    var baseAmount: Double = 0.0
    var basePlanCostCurrencyCode: String? = null
    var policyLimitAmount: Double = 0.0
    var policyLimitCurrency: String? = null
    var termsAndConditionsUrl: String? = null
    var title: String? = null
    var imageUrl: String? = null
    var planCostCurrencyCode: String? = null
    var amount: Double = 0.0
    var amountPerDay: Double = 0.0
    var urlIPID: String? = null
    /**
     * The reset leaves this untouched, so one value carries across every quote loaded into this
     * instance.
     */
    var discountPercentage: Double = 0.0
    var fullAmount: Double? = null
    var product: Product? = null
    var selectControl: SelectControl? = null
    var explained: Explained? = null

    /**
     * Puts every field into its reset state, so the UI can bind before any quote arrives.
     */
    init {

        setInsurance()

    }

    /**
     * Formats the policy limit, not the plan cost, and passes an empty currency code when none is
     * set.
     */
    val insurancePriceString: String
        get() = UnitsConverter.doubleToMoney(policyLimitAmount, policyLimitCurrency ?: "", false)

    val formattedPerDayPrice: String
        get() = UnitsConverter.doubleToMoney(amountPerDay, planCostCurrencyCode)

    /**
     * Resets the quote's fields; discountPercentage keeps its value.
     */
    private fun setInsurance() {

        insuranceObservable.postValue(false)
        id = ""
        termsAndConditionsUrl = ""
        title = ""
        imageUrl = null
        companyShortName = ""
        policyLimitAmount = 0.0
        policyLimitCurrency = ""
        urlIPID = null
        baseAmount = 0.0
        basePlanCostCurrencyCode = null
        planCostCurrencyCode = null
        amount = 0.0
        amountPerDay = 0.0
        fullAmount = null
        product = null
        selectControl = null
        explained = null

    }

    fun setInsurance(data: InsuranceQuoteRS, totalDurationInDays: Int) {

        this.insuranceQuoteRS = data

        //The section bellow is initializing this entity's attributes, in order for them to be directly
        //Used by the UI without causing side effects
        insuranceObservable.postValue(false)

        // Each step takes the first element, so a missing data, title or text entry leaves null,
        // not the reset value "".
        title = data.tpaExtensions?.data?.firstOrNull()?.title?.firstOrNull()?.text
        imageUrl = data.tpaExtensions?.data?.firstOrNull()?.image?.firstOrNull()?.alternativeText

        initPlanForQuote(data, totalDurationInDays, data.planForQuoteRS)

    }

    private fun initPlanForQuote(data: InsuranceQuoteRS, totalDurationInDays: Int, planForQuoteRS: PlanForQuoteRS?) {
        // If any of these checks fails, clearInsurance also wipes the title and imageUrl just set
        // and drops the stored response.
        if (planForQuoteRS?.quoteDetail != null &&
            planForQuoteRS.quoteDetail?.providerCompany?.isNotEmpty() == true &&
            planForQuoteRS.insCoverageDetail?.coverageRequirements != null &&
            planForQuoteRS.insCoverageDetail?.coverageRequirements?.coverageRequirement?.policyLimit?.isNotEmpty() == true

        ) {

            val quoteDetail = planForQuoteRS.quoteDetail

            initInsuranceCompanyName(quoteDetail)
            termsAndConditionsUrl = getUrlLanguage(quoteDetail?.quoteDetailURL ?: "", data.primaryLanguageID ?: "")

            // Policy Limit Amount
            planForQuoteRS.insCoverageDetail?.coverageRequirements?.coverageRequirement?.policyLimit?.get(0)?.let { limit ->
                policyLimitAmount = limit.amount?.toDouble() ?: 0.0
                // Only the first policy limit is used; the check above makes sure the list has at
                // least one entry.
                policyLimitCurrency = limit.currencyCode
            }

            // Plan Cost Amount
            if (planForQuoteRS.planCost != null) {
                // When planCost is null, amount, amountPerDay, fullAmount and the base fields keep
                // the values of any earlier quote, because this path does not reset them first.
                planCostCurrencyCode = planForQuoteRS.planCost!!.currencyCode
                amount = planForQuoteRS.planCost!!.amount?.toDouble() ?: 0.00
                // A 70.0 plan over 7 days gives 10.0 per day; with 0 days the Double division
                // gives Infinity, or NaN when the amount is 0.
                amountPerDay = amount / totalDurationInDays
                // Uses whatever discountPercentage holds right now, so it must be set before this
                // call to count. For example, 90.0 at 10 gives 100.0.
                fullAmount = amount / (1 - discountPercentage / 100)

                // A missing base premium gives 0.0 with an empty currency code, whereas
                // planCostCurrencyCode can stay null.
                baseAmount = planForQuoteRS.planCost?.basePremium?.amount?.toDouble() ?: 0.00
                basePlanCostCurrencyCode = planForQuoteRS.planCost?.basePremium?.currencyCode ?: ""
            }

            // Url IPId
            data.tpaExtensions?.data?.firstOrNull()?.linkGroups?.firstOrNull()?.links?.firstOrNull { it.orderID == 2 }?.let {
                // Uses the first link with orderID 2 in the first link group; when there is none,
                // urlIPID keeps its previous value.
                urlIPID = it.url
            }

            id = planForQuoteRS.planID
            product = data.tpaExtensions?.data?.firstOrNull()?.products?.firstOrNull()
            selectControl = data.tpaExtensions?.data?.firstOrNull()?.selectControl
            explained = data.tpaExtensions?.explained
        } else {
            clearInsurance()
        }
    }

    /**
     * Drops the stored response so that paragraph, links, listItems, summary and imageUrl(...)
     * return empty results too.
     */
    fun clearInsurance() {
        insuranceQuoteRS = null
        setInsurance()
    }

    private fun initInsuranceCompanyName(quoteDetail: QuoteDetail?) {
        companyShortName = quoteDetail?.providerCompany?.firstOrNull()?.companyShortName ?: ""
    }

    fun setChecked(checked: Boolean) {

        insuranceObservable.value = checked

    }

    fun setZeroExcess(isChecked: Boolean) {

        zeroExcessCheckedObservable.value = isChecked
    }

    /**
     * Matching is case-sensitive, so only "EN" skips replacement. For example, "terms_GB.pdf" with
     * "FR" becomes "terms_FR.pdf", and URLs without these suffixes stay unchanged.
     */
    private fun getUrlLanguage(enUrl: String, language: String): String {

        return if (language == "EN")
            enUrl
        else enUrl
            .replace("_GB.pdf", "_$language.pdf")
            .replace("_IE.pdf", "_$language.pdf")

    }

    /**
     * Returns the same object as insuranceObservable, so observers of either one see the same
     * changes.
     */
    val checked: MutableLiveData<Boolean> get() {
        return insuranceObservable
    }

    fun formattedTotalPrice(): String? {
        return UnitsConverter.doubleToMoney(amount, planCostCurrencyCode)
    }

    fun formattedBasePrice(): String? {
        return UnitsConverter.doubleToMoney(baseAmount, basePlanCostCurrencyCode)
    }

    fun formattedZeroExcessCoverage(): String? {
        // Always formats zero, in the plan cost currency.
        return UnitsConverter.doubleToMoney(0.00, planCostCurrencyCode)
    }

    fun updateProvinceState(provinceCode: String) {
        _stateProvinceState.value = ProvinceSelectionState(provinceCode)
    }

    /**
     * Returns the first paragraph of type SUBFOOTER in the first data entry, or null when there is
     * none.
     */
    fun paragraph() = insuranceQuoteRS?.tpaExtensions?.data?.firstOrNull()?.paragraph?.firstOrNull { it.type == "SUBFOOTER" }

    fun links(): List<Link> = insuranceQuoteRS?.tpaExtensions?.data?.firstOrNull()?.linkGroups?.firstOrNull()?.links ?: emptyList()

    fun listItems() = insuranceQuoteRS?.tpaExtensions?.data?.firstOrNull()?.list

    fun summary() = insuranceQuoteRS?.tpaExtensions?.data?.firstOrNull()?.summary?.firstOrNull()

    /**
     * true gives the image's text with ".svg" turned into ".png", while false gives
     * alternativeText. Both read the current response, not the imageUrl property set at load time.
     */
    fun imageUrl(shouldReplaceSvg: Boolean): String {
        val imageUrl = insuranceQuoteRS?.tpaExtensions?.data?.firstOrNull()?.image?.firstOrNull()?.alternativeText
        val imageSubtitle = insuranceQuoteRS?.tpaExtensions?.data?.firstOrNull()?.image?.firstOrNull()?.text
        return if (shouldReplaceSvg) imageSubtitle?.replace(".svg", ".png") ?: "" else imageUrl ?: ""
    }
}
