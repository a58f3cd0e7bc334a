package garnofen.core.di.providers

import dagger.Module

/** The presenters come from @Inject constructors and the screens' own modules. */
@Module
class PresenterModule
