package garnofen.core.ui.modules.config.di

import dagger.Module

/** AppConfigsRepository and the repositories under it have @Inject constructors. */
@Module
class AppConfigsModule
