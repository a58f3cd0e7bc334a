package garnofen.api.termsAndConditions.models.rs

/** A section of the terms or privacy policy; each paragraph is read by ParagraphItemTypeAdapter. */
data class TermsAndConditionsData(val id: Int, val title: String?, val paragraphs: List<ParagraphData?>)

class ParagraphData(var title: String? = null, val paragraphs: String?)
