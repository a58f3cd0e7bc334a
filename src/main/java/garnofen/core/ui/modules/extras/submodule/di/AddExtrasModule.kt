package garnofen.core.ui.modules.extras.submodule.di

import garnofen.core.data.scope.Extras
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.extras.submodule.AddExtrasFragment

import dagger.Module
import dagger.Provides

@Module
class AddExtrasModule(private val fragment: AddExtrasFragment) {

    /** The extras of the car held in the session. */
    @Provides
    fun provideExtras(sessionData: SessionData): Extras = sessionData.extras()
}
