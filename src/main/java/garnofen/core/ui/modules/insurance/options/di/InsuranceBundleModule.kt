/*
 * Binds each concrete cover provider to InsuranceProvider under a name of its own, so an injection
 * site picks a cover with a matching @Named string. The names are plain strings and must be
 * spelled exactly the same where they are injected.
 */
package garnofen.core.ui.modules.insurance.options.di

import garnofen.core.ui.modules.insurance.options.provider.InsuranceProvider
import garnofen.core.ui.modules.insurance.options.provider.LimitedCover
import garnofen.core.ui.modules.insurance.options.provider.NoCover
import garnofen.core.ui.modules.insurance.options.provider.PremiumCover
import garnofen.core.ui.modules.insurance.options.provider.ZeroExcessBundle
import dagger.Binds
import dagger.Module
import javax.inject.Named

/**
 * The cover providers, one per kind of cover offered on the insurance options screen.
 */
@Module
internal abstract class InsuranceBundleModule {
    @Binds
    @Named("PremiumCover")
    abstract fun premiumCover(provider: PremiumCover): InsuranceProvider

    @Binds
    @Named("ZeroExcess")
    abstract fun zeroExcess(provider: ZeroExcessBundle): InsuranceProvider

    @Binds
    @Named("LimitedCover")
    abstract fun limitedCover(provider: LimitedCover): InsuranceProvider

    /**
     * The same interface is bound four times; without the qualifiers Dagger would report duplicate
     * bindings.
     */
    @Binds
    @Named("NoCover")
    abstract fun noCover(provider: NoCover): InsuranceProvider
}
