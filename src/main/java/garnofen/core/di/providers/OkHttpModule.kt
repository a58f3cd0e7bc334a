package garnofen.core.di.providers

import android.content.Context
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient

@Module
class OkHttpModule {

    /** The HTTP cache lets the CDN answer 304 for an unchanged config (FetchConfigFile). */
    @Provides
    @Singleton
    fun provideOkHttpClient(context: Context): OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(File(context.cacheDir, "garnofen_http"), 10L * 1024 * 1024))
        .build()
}
