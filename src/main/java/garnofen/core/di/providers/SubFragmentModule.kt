package garnofen.core.di.providers

import dagger.Module

/** The sub-fragments' bindings come from their own components. */
@Module
class SubFragmentModule
