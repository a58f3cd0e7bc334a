/*
 * Dagger module that builds three singleton Retrofit instances over one shared OkHttpClient, each
 * bound under a @Named qualifier to a base URL from Hosts. The OTA client parses JSON with
 * GsonHelper.gson, while the CDN and reports clients use a default Gson.
 */
package garnofen.core.di.providers.api

import garnofen.core.data.helpers.GsonHelper
import garnofen.core.network.Hosts
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** One Retrofit per remote address of Hosts: the OTA API (OTA Gson), the CDN and the reports (plain Gson). */
@Module
class RetrofitModule {

    @Provides
    @Named("GsonHelper")
    fun provideGsonHelper(): Gson = GsonHelper.gson

    /**
     * Hosts.apiUrl is read once, when the singleton is first built; changing Hosts.baseUrl
     * afterwards does not move this Retrofit.
     */
    @Provides
    @Singleton
    @Named("Ota")
    fun provideOtaRetrofit(client: OkHttpClient): Retrofit = retrofit(Hosts.apiUrl, client, GsonHelper.gson)

    @Provides
    @Singleton
    @Named("Cdn")
    fun provideCdnRetrofit(client: OkHttpClient): Retrofit = retrofit(Hosts.cdnUrl, client, Gson())

    @Provides
    @Singleton
    @Named("Reports")
    fun provideReportsRetrofit(client: OkHttpClient): Retrofit = retrofit(Hosts.reportsUrl, client, Gson())

    private fun retrofit(baseUrl: String, client: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}
