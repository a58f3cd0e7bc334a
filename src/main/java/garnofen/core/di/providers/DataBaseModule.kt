package garnofen.core.di.providers

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import garnofen.core.data.helpers.Database
import garnofen.core.data.scope.Engine
import garnofen.core.db.Tags
import javax.inject.Singleton

@Module
class DataBaseModule {
    /** The DAOs are plain (not suspend) functions, some of them called on the main thread. */
    @Provides
    @Singleton
    fun database(context: Context): Database =
        Room.databaseBuilder(context.applicationContext, Database::class.java, "garnofen.db")
            .allowMainThreadQueries()
            .build()

    @Provides
    @Singleton
    fun tags(database: Database, engine: Engine) = Tags(database, engine)
}
