/*
 * Caches the partner config and downloaded translations in a private preferences file, keeping the
 * parsed config in memory as well. The first read of configs parses the stored JSON, or falls back
 * to an all-off default, and keeps the result; save(ConfigFile) replaces both copies. Partner
 * lookups match the injected implementation ID, and translations are stored per partner tag
 * together with the time they were saved.
 */
package garnofen.core.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import garnofen.core.data.pojo.Categories
import garnofen.core.data.pojo.ConfigFile
import garnofen.core.data.pojo.Encrypted
import garnofen.core.data.pojo.Partner
import garnofen.core.data.pojo.Supplier
import java.io.Serializable
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * The partner config and the translations, cached in the "CT_settings" preferences.
 */
@Singleton
class CTSettings @Inject constructor(
    context: Context,
    @Named("ImplementationID") private val implementationID: String
) : Serializable {
    @Transient
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @Transient
    private val gson = Gson()

    @Transient
    private var config: ConfigFile? = null

    /** The cached config, or one with every feature off until the first download. */
    val configs: ConfigFile
        get() = config ?: (prefs.getString(CONFIG, null)?.let { runCatching { gson.fromJson(it, ConfigFile::class.java) }.getOrNull() }
            ?: DEFAULT_CONFIG).also { config = it }

    /**
     * The memory copy changes at once and the preference write runs in the background via apply,
     * so reads in this process see the new config straight away.
     */
    fun save(config: ConfigFile) {
        this.config = config
        prefs.edit().putString(CONFIG, gson.toJson(config)).apply()
    }

    /** Marks the cached config as newer than the one built into the SDK. */
    fun updateConfigEmbeddedVersion() = prefs.edit().putInt(CONFIG_VERSION, EMBEDDED_CONFIG_VERSION).apply()

    /**
     * A null partner list counts as empty; the first partner with a matching implementation ID
     * wins.
     */
    fun findPartner(): Partner? = configs.partners.orEmpty().firstOrNull { it.implementationID == implementationID }

    fun findSupplierByName(name: String): Supplier? = configs.suppliers.orEmpty().firstOrNull { it.name.equals(name, true) }

    /**
     * The global flag applies when no partner matches, or when the partner's value is null.
     */
    fun isZeroExcessEnabled(): Boolean = findPartner()?.enableZeroExcess ?: configs.enableZeroExcess

    fun isCTCashDeductionEnabled(): Boolean = configs.enableCTCashSubtraction

    fun carClassCategories(): Categories = configs.categories ?: DEFAULT_CONFIG.categories

    /**
     * 0 means never saved; a null tag builds the key "languageSync_null".
     */
    fun languageLastTimeSync(partnerTag: String?): Long = prefs.getLong(SYNC + partnerTag, 0L)

    fun loadLanguageMap(partnerTag: String?): Map<String, String> =
        prefs.getString(LANGUAGE + partnerTag, null)?.let {
            // The TypeToken keeps the generic Map type for Gson; unlike configs, a malformed
            // stored value is not caught, so the exception reaches the caller.
            gson.fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
        } ?: emptyMap()

    /**
     * Map and timestamp go in one edit, so languageLastTimeSync matches this save.
     */
    fun save(map: HashMap<String, String>, partnerTag: String?) = prefs.edit()
        .putString(LANGUAGE + partnerTag, gson.toJson(map))
        .putLong(SYNC + partnerTag, System.currentTimeMillis())
        .apply()

    companion object {
        const val PREFS = "CT_settings"
        private const val CONFIG = "config"
        private const val CONFIG_VERSION = "configEmbeddedVersion"
        private const val EMBEDDED_CONFIG_VERSION = 1
        private const val LANGUAGE = "language_"
        private const val SYNC = "languageSync_"
        private val DEFAULT_CONFIG = ConfigFile(
            enablePSD2WebForm = false,
            enablePrePaidExtras = false,
            enableZeroExcess = false,
            enableZeroExcessUpSell = false,
            enableQuickFilters = false,
            enableCovidInsuranceMessage = false,
            partners = emptyList(),
            suppliers = emptyList(),
            categories = Categories(emptyList(), emptyList()),
            encrypted = Encrypted(),
            landingPageIcons = null,
            landingPageIconsDark = null,
            omnibusCountries = null
        )
    }
}
