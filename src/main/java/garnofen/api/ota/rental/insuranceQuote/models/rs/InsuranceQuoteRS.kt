/*
 * Gson model of the insurance quote answer: the plan (id, provider, policy limits, cost) plus
 * extensions with display blocks and typed charges. Nearly every field is nullable at each level,
 * so readers must null-check down the chain. Fields named text read the element's text content
 * through "#text".
 */
package garnofen.api.ota.rental.insuranceQuote.models.rs

import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Amount
import com.google.gson.annotations.SerializedName

class InsuranceQuoteRS(
    val primaryLanguageID: String?,
    val planForQuoteRS: PlanForQuoteRS?,
    val tpaExtensions: InsuranceTPAExtensions?
)

/**
 * Each part of the plan may be absent independently.
 */
class PlanForQuoteRS(
    val planID: String?,
    val quoteDetail: QuoteDetail?,
    val insCoverageDetail: InsCoverageDetail?,
    val planCost: PlanCost?
)

class QuoteDetail(val providerCompany: List<ProviderCompany>?, val quoteDetailURL: String?)

class ProviderCompany(val companyShortName: String?)

class InsCoverageDetail(val coverageRequirements: CoverageRequirements?)

class CoverageRequirements(val coverageRequirement: CoverageRequirement?)

/**
 * policyLimit is a list of Amount, each carrying its own currency code.
 */
class CoverageRequirement(val policyLimit: List<Amount>?)

/**
 * amount is text, while basePremium is a full Amount with its own currency.
 */
class PlanCost(val amount: String?, val currencyCode: String?, val basePremium: Amount?)

/**
 * data holds display blocks, explained the explanatory title and paragraphs, and charges the typed
 * amounts.
 */
class InsuranceTPAExtensions(
    val data: List<InsuranceData>?,
    val explained: Explained?,
    val charges: List<InsuranceCharge>?
)

/** Charge types: "policy.limit", "daily.price". */
class InsuranceCharge(val type: String?, val amount: String?, val currency: String?)

/**
 * Gson maps the keys "LinkGroup" and "Product" to the plural fields linkGroups and products.
 */
class InsuranceData(
    val title: List<Title>?,
    val image: List<Image>?,
    val summary: List<Summary>?,
    val paragraph: List<Paragraph>?,
    @SerializedName("LinkGroup") val linkGroups: List<LinkGroup>?,
    @SerializedName("Product") val products: List<Product>?,
    val selectControl: SelectControl?,
    val list: ExplainedList?
)

/**
 * text is the element's text content via "#text", separate from alternativeText.
 */
class Image(val alternativeText: String?, @SerializedName("#text") val text: String?)

class Summary(@SerializedName("#text") val text: String?)

class Product(val name: String?)

/** Province choices; key = province code. */
class SelectControl(@SerializedName("Item") val items: List<SelectItem>?)

/**
 * Only the key is read from each item.
 */
class SelectItem(val key: String?)

class Explained(val title: List<Title>?, val paragraph: List<Paragraph>?)
