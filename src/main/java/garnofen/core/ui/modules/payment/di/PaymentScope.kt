/*
 * Dagger scope for objects that live as long as one PaymentComponent.
 */
package garnofen.core.ui.modules.payment.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
internal annotation class PaymentScope
