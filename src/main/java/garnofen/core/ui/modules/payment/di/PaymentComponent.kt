/*
 * Dagger component that injects PaymentFragment from AppComponent's bindings and PaymentModule,
 * under PaymentScope.
 */
package garnofen.core.ui.modules.payment.di

import garnofen.core.di.AppComponent
import garnofen.core.ui.modules.payment.PaymentFragment
import dagger.Component

@PaymentScope
@Component(dependencies = [AppComponent::class], modules = [PaymentModule::class])
internal interface PaymentComponent {
    fun inject(fragment: PaymentFragment)
}
