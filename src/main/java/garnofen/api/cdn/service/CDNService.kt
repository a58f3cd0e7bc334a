package garnofen.api.cdn.service

import garnofen.api.cdn.models.LanguageFile
import garnofen.api.cdn.models.ProductVersions
import garnofen.core.data.pojo.ConfigFile
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

interface CDNService {
    /** url: "native_config/config.json" or "test_native_config/config.json" (EndpointsResolver). */
    @GET
    suspend fun getConfigFile(@Url url: String): Response<ConfigFile>

    /** path: "translations" or "test_translations". */
    @GET("{path}/versions.json")
    suspend fun versions(@Path("path") path: String): Response<ProductVersions>

    @GET("{path}/{product}/{version}.json")
    suspend fun languageFile(
        @Path("path") path: String,
        @Path("product") product: String,
        @Path("version") version: String
    ): Response<LanguageFile>
}
