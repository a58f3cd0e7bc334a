/*
 * Supplies the results screen's Dagger bindings from a Context given at construction: the context
 * itself, a LocationsAPI, the ViewModel factory, and AvailabilityViewModel. The view model goes
 * into the ViewModel map under its class key, so DaggerViewModelFactory can build it.
 */
package garnofen.core.ui.modules.vehicle.list.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import garnofen.api.ota.common.locations.api.LocationsAPI
import garnofen.api.ota.common.service.CommonService
import garnofen.core.data.Settings
import garnofen.core.data.scope.Engine
import garnofen.core.di.viewmodel.DaggerViewModelFactory
import garnofen.core.di.viewmodel.ViewModelKey
import garnofen.core.ui.modules.vehicle.list.AvailabilityViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named

@Module
class AvailabilityModule(private val context: Context) {

    @Provides
    fun provideContext(): Context = context

    /**
     * Currency and country come from Settings, and the other values are named bindings from the
     * graph. The binding is unscoped, so each injection gets a new instance.
     */
    @Provides
    fun provideLocationsAPI(
        commonService: CommonService,
        @Named("ApiTarget") apiTarget: String,
        @Named("localeLanguage") language: String,
        @Named("ClientId") clientId: String,
        @Named("OrderId") orderId: String,
        settings: Settings,
        engine: Engine
    ) = LocationsAPI(commonService, apiTarget, language, clientId, settings.currency, settings.country, orderId, engine)

    @Provides
    fun provideViewModelFactory(factory: DaggerViewModelFactory): ViewModelProvider.Factory = factory

    @Provides
    @IntoMap
    @ViewModelKey(AvailabilityViewModel::class)
    fun provideAvailabilityViewModel(viewModel: AvailabilityViewModel): ViewModel = viewModel
}
