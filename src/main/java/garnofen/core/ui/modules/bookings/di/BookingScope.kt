package garnofen.core.ui.modules.bookings.di

import javax.inject.Scope

/** Scope of the booking screens' components, which depend on the @Singleton AppComponent. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class BookingScope
