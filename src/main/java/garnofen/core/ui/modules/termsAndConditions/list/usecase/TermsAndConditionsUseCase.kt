/*
 * Turns terms-and-conditions data into display sections. Privacy policy input is reshaped so that
 * each paragraph entry becomes its own titled section, with its text split into pieces at blank
 * lines. Rental conditions from the rental response become one section per condition. Both paths
 * drop sections that end up with no paragraphs, and a null rental list gives an empty result.
 */
package garnofen.core.ui.modules.termsAndConditions.list.usecase

import android.text.TextUtils

import garnofen.api.ota.rental.rentalConditions.rs.RentalConditions
import garnofen.api.termsAndConditions.models.rs.ParagraphData
import garnofen.api.termsAndConditions.models.rs.TermsAndConditionsData

import javax.inject.Inject

internal class TermsAndConditionsUseCase @Inject constructor() {

    fun buildPrivacyPolicies(inputList: List<TermsAndConditionsData>): List<TermsAndConditionsData> {

        val list = arrayListOf<TermsAndConditionsData>()

        inputList.forEach { processParagraphItem(it,list) }

        return list.filter { it.paragraphs.isNotEmpty() }
    }


    fun buildRentalConditions(inputList: List<RentalConditions>?): List<TermsAndConditionsData> {

        val list = arrayListOf<TermsAndConditionsData>()

        inputList?.forEach { condition ->

            val paragraphList = arrayListOf<ParagraphData>()
            // Each string gets a blank-line break appended, so "Fees" becomes "Fees\n\n".
            condition.paragraph.forEach { para ->
                paragraphList.add(ParagraphData(paragraphs = "$para\n\n"))
            }
            list.add(
                TermsAndConditionsData(
                    0,
                    title = condition.title,
                    paragraphs = paragraphList
                )
            )
        }
        return list.filter { it.paragraphs.isNotEmpty() }
    }

    private fun processParagraphItem(
        tcData: TermsAndConditionsData,
        outputList: MutableList<TermsAndConditionsData>
    ) {
        tcData.paragraphs.forEach { data ->
            val list = arrayListOf<ParagraphData>()
            // Splitting "A\n\nB\n\n  " yields "A", "B" and "  ". The last trims to empty and is
            // dropped, which leaves two pieces with blank titles.
            data?.paragraphs?.split("\n\n")
                ?.forEach {
                    if (!TextUtils.isEmpty(it.trim())) list.add(ParagraphData(title = "", paragraphs = it))
                }
            // When the input entry has no title, the parent's title is written into that entry
            // itself, so the caller's data changes as well as the output.
            if (data != null && data.title == null) data.title = tcData.title

            outputList.add(
                TermsAndConditionsData(
                    0,
                    title = data?.title ?: "",
                    paragraphs = list
                )
            )
        }
    }
}
