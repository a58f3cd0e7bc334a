/*
 * Fetches the sections of one document and publishes them through sections. The type picks the
 * source. RENTAL_CONDITIONS goes to the rental service with a request from the request builder,
 * and the use case's rental builder turns the body into sections. Any other type goes to the terms
 * service with the injected locale language, and the privacy-policy builder handles the result. An
 * exception anywhere in the block, or a missing body on the terms path, ends as a null value.
 */
package garnofen.core.ui.modules.termsAndConditions.list.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import garnofen.api.ota.rental.service.RentalService
import garnofen.api.termsAndConditions.models.rs.TermsAndConditionsData
import garnofen.api.termsAndConditions.service.TermsAndConditionsService
import garnofen.core.ui.modules.termsAndConditions.list.repository.TermsAndConditionsRequestBuilder
import garnofen.core.ui.modules.termsAndConditions.list.usecase.TermsAndConditionsUseCase
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Named

/**
 * Loads the sections of one document: rental conditions come from the OTA request for the chosen
 * car, privacy policy and rental terms from the terms service. Null sections mean loading failed.
 */
internal class TermsAndConditionsViewModel @Inject constructor(
    private val rentalService: RentalService,
    private val termsService: TermsAndConditionsService,
    private val requestBuilder: TermsAndConditionsRequestBuilder,
    private val useCase: TermsAndConditionsUseCase,
    @Named("localeLanguage") private val language: String
) : ViewModel() {

    private val _sections = MutableLiveData<List<TermsAndConditionsData>?>()
    val sections: LiveData<List<TermsAndConditionsData>?> = _sections

    fun load(tncType: String) {
        // A non-null list blocks later loads. After a failure the value is null, so the next call
        // tries again.
        if (_sections.value != null) return
        viewModelScope.launch {
            // Set from viewModelScope on the main thread, so each finished load posts exactly one
            // value.
            _sections.value = runCatching {
                if (tncType == RENTAL_CONDITIONS) {
                    useCase.buildRentalConditions(rentalService.getRentalConditions(requestBuilder.build()).body())
                } else {
                    termsService.getTermsAndConditions(tncType, language).body()?.let { useCase.buildPrivacyPolicies(it) }
                }
            }.getOrNull()
        }
    }

    companion object {
        const val RENTAL_CONDITIONS = "RENTAL_CONDITIONS"
    }
}
