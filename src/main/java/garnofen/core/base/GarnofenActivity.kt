/*
 * Hosts the SDK's screens: it reads the launch intent's extras to set the theme, night mode and
 * locale, builds the Dagger component from them, injects itself, passes session options to a view
 * model, then opens the first fragment for the engine type. The order matters: theme and night
 * mode are set before super.onCreate, and the component must be built and injected before
 * startFlowByEngineType, which reads tagging and engineType. A test-run intent stops after the
 * layout and locale, so nothing is injected; onDestroy guards for that. Each back stack change
 * fires a screen-view event on the top fragment if it supports one.
 */
package garnofen.core.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import garnofen.core.R
import garnofen.core.data.scope.CTPassenger
import garnofen.core.di.AppComponent
import garnofen.core.di.DaggerAppComponent
import garnofen.core.di.providers.AppModule
import garnofen.core.di.providers.ScopeModule
import garnofen.core.di.providers.SessionDataModule
import garnofen.core.ui.analytics.OnAnalyticsScreenView
import garnofen.core.ui.modules.landing.LandingFragment
import garnofen.core.ui.modules.search.SearchFragment
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment
import garnofen.core.ui.modules.vehicle.list.model.AvailabilitySearchParametersMapper
import garnofen.core.utils.extensions.navigate
import garnofen.core.utils.tagging.Tagging
import garnofen.external.GarnofenSDK
import garnofen.external.model.CTRecentSearchData
import garnofen.external.model.CTSdkPassenger
import garnofen.external.type.CTPromotionCodeType
import garnofen.external.type.CTUSPDisplayType
import garnofen.external.type.toSettingsMenuIcon
import java.util.GregorianCalendar
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The class is open and appComponent has a protected setter, so subclasses can supply their own
 * component; setComponent does the same within the module and injects at once.
 */
open class GarnofenActivity : AppCompatActivity() {

    /**
     * Created lazily by viewModels() and kept across configuration changes; onCreate hands it the
     * Google merchant id and settings icon from the extras.
     */
    private val vmSession: GarnoFenSessionVM by viewModels()

    companion object {
        // Keys for the launch intent's extras, read in onCreate and setupDagger. Some values
        // differ from their names (USES_CUSTOM_CASH_TREATMENT is "USES_CUSTOM_CASH",
        // SUPPLIER_BENEFIT_AUTO_APPLY is "SB_AUTO_APPLY"), so senders must use the constants.
        const val CLIENT_ID: String = "CLIENT_ID"
        const val IMPLEMENTATION_ID: String = "IMPLEMENTATION_ID"
        const val TYPE: String = "TYPE"
        const val ENVIRONMENT: String = "ENVIRONMENT"
        const val COUNTRY: String = "COUNTRY"
        const val CURRENCY: String = "CURRENCY"
        const val FLIGHT_NUMBER_REQUIRED: String = "FLIGHT_NUMBER_REQUIRED"
        const val GOOGLE_MERCHANT_ID: String = "GOOGLE_MERCHANT_ID"
        const val SETTINGS_MENU_ICON: String = "SETTINGS_MENU_ICON"
        const val PASSENGER: String = "PASSENGER"
        const val VISITOR_ID: String = "VISITOR_ID"
        const val ORDER_ID: String = "ORDER_ID"
        const val ACCOUNT_ID: String = "ACCOUNT_ID"
        const val LOGGING: String = "LOGGING"
        const val PICK_UP_DATE_TIME: String = "PICK_UP_DATE_TIME"
        const val DROP_OFF_DATE_TIME: String = "DROP_OFF_DATE_TIME"
        const val PICKUP_LOCATION_IATA: String = "PICKUP_LOCATION_IATA"
        const val ABANDONMENT_REFID: String = "ABANDONMENT_REFID"
        const val LOYALTY_REGEX: String = "LOYALTY_REGEX"
        const val PICKUP_LOCATION_ID: String = "PICKUP_LOCATION_ID"
        const val DROPOFF_LOCATION_ID: String = "DROPOFF_LOCATION_ID"
        const val DARK_MODE_CONFIG: String = "DARK_MODE_CONFIG"
        const val USES_CUSTOM_CASH_TREATMENT: String = "USES_CUSTOM_CASH"
        const val USP_DISPLAY_TYPE: String = "USP_DISPLAY_TYPE"
        const val PROMOTION_CODE_TYPE: String = "PROMOTION_CODE_TYPE"
        const val SUPPLIER_BENEFIT_AUTO_APPLY: String = "SB_AUTO_APPLY"
        const val LOYALTY_ACCOUNT_TOKEN: String = "LOYALTY_ACCOUNT_TOKEN"
        const val RECENT_SEARCH_OBJECT: String = "RECENT_SEARCH_OBJECT"

        // Holds a style resource id as an Int; read before super.onCreate.
        const val THEME: String = "THEME"

        // Only the key's presence is checked, not its value; any TEST_RUN extra skips Dagger
        // setup.
        const val TEST_RUN: String = "TEST_RUN"
        private const val SDK_INIT_ARGS_ERROR_MESSAGE: String = "Please use GarnofenSDK to invoke this activity"

        // The activity started this way shows only the base layout: no fragment, no injected
        // fields, no back stack listener.
        fun getTestingIntent(activity: Context) =
            Intent(activity, GarnofenActivity::class.java).apply {
                putExtra(TEST_RUN, true)
            }
    }

    @Inject
    lateinit var tagging: Tagging

    /**
     * Compared in startFlowByEngineType against four literal values; any other value opens no
     * fragment.
     */
    @GarnofenSDK.Type.TypeEnum
    @Inject
    @Named("EngineType")
    lateinit var engineType: String

    /**
     * Set by setupDagger or setComponent; reading it before either throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appComponent: AppComponent
        protected set

    /**
     * Acts only when the default locale has no country: language "de" becomes de_DE, and an
     * unlisted language such as "ja" falls back to Locale.UK. Locale.setDefault changes the
     * default for the whole process, not just this screen.
     */
    private fun sanitizeLocale() {
        if (Locale.getDefault().country.isEmpty()) {
            val correctLocale: Locale = when (Locale.getDefault().language) {
                "fr" -> Locale("fr", "FR")
                "de" -> Locale("de", "DE")
                "pt" -> Locale("pt", "PT")
                "el" -> Locale("el", "GR")
                "pl" -> Locale("pl", "PL")
                "es" -> Locale("es", "ES")
                "it" -> Locale("it", "IT")
                "nl" -> Locale("nl", "NL")
                else -> Locale.UK
            }
            Locale.setDefault(correctLocale)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before super.onCreate so views inflated later use it. The default
        // style applies when there are no extras or no THEME among them.
        setTheme(
            intent.extras?.getInt(THEME, R.style.CTDayNightTheme)
                ?: R.style.CTDayNightTheme
        )
        // Also runs before super.onCreate, so the night mode applies when the delegate first sets
        // up.
        initDarkMode()

        // An empty Bundle is passed instead of savedInstanceState, so the fragment manager
        // restores no earlier fragments and a recreated activity runs the start flow again.
        super.onCreate(Bundle())
        setContentView(R.layout.ct_base_activity)

        /**
         *  sanitize locale if country is empty
         */
        sanitizeLocale()

        // Returning here leaves tagging, engineType and appComponent uninitialized and skips the
        // staging banner and back stack listener.
        if (intent.extras?.containsKey(TEST_RUN) == true) {
            return
        }

        // When it's not a test - setup dagger component
        // Injecting initializes the 'tagging' and 'engineType' lateinit vars
        setupDagger()
        appComponent.inject(this)

        intent.extras?.let { bundle ->
            bundle.getString(GOOGLE_MERCHANT_ID)?.let { googleMerchantId ->
                vmSession.setGoogleMerchantId(googleMerchantId)
            }
        }

        intent.extras?.let { bundle ->
            bundle.getString(SETTINGS_MENU_ICON)?.let { settingsIcon ->
                vmSession.setSettingsMenuIcon(settingsIcon.toSettingsMenuIcon())
            }
        }

        // Only the exact string "STAGING" shows the banner; a missing or other value hides it.
        val isStaging = intent.extras?.getString(ENVIRONMENT) == "STAGING"

        findViewById<TextView>(R.id.testEnvironmentTv).visibility =
            if (isStaging) View.VISIBLE else View.GONE

        startFlowByEngineType(engineType)

        initOnBackStackChangeListener()
    }

    private fun startFlowByEngineType(engineType: String) {
        // Null when the extras lack RECENT_SEARCH_OBJECT, which makes each branch below use its
        // default screen.
        var recentSearch: CTRecentSearchData? = intent.extras?.getParcelable(RECENT_SEARCH_OBJECT)

        when (engineType) {
            "STAND_ALONE" -> {
                if (recentSearch != null) {
                    navigateToAvailabilityFragmentRecentSearch(recentSearch)
                } else {
                    navigateToLandingFragment()
                }
            }

            "SEARCH_FLOW" -> lifecycleScope.launch {
                // The form reads the partner config (supplier benefits, loyalty), so it is loaded first.
                appComponent.appConfigsViewModel().loadConfigs()
                // Runs inside the coroutine, so navigation waits until loadConfigs returns; if the
                // activity is destroyed first, lifecycleScope cancels it and nothing is shown.
                supportFragmentManager.navigate(SearchFragment.newInstance(isSearchFlow = true))
            }

            "STAND_ALONE_AVAILABILITY" -> {
                // With a recent search the availability list opens with parameters built from it;
                // without one it opens with no parameters.
                tagging.addTag("1", "step", "searchcars")
                recentSearch?.let {
                    navigateToAvailabilityFragmentRecentSearch(it)
                } ?: run { supportFragmentManager.navigate(AvailabilityFragment.newInstance()) }
            }

            "IN_PATH" -> {
                // The in-path flow always opens the availability list with no parameters and
                // ignores any recent search.
                tagging.addTag("1", "visit", "inflow")
                supportFragmentManager.navigate(AvailabilityFragment.newInstance())
            }
        }
    }

    /**
     * The mapper turns the saved search into availability search parameters, so the list opens
     * already filled in.
     */
    private fun navigateToAvailabilityFragmentRecentSearch(recentSearch: CTRecentSearchData) {
        val availabilityParameters = AvailabilitySearchParametersMapper.toAvailabilitySearchParameters(recentSearch)
        val fragment: AvailabilityFragment = AvailabilityFragment.newInstance(availabilityParameters)
        supportFragmentManager.navigate(fragment)
    }

    private fun navigateToLandingFragment() {
        tagging.addTag("1", "visit", "stand")
        tagging.addTag("1", "step", "searchcars")
        supportFragmentManager.navigate(LandingFragment.newInstance())
    }

    private fun initDarkMode() {
        // Returns only when there are no extras at all. A missing key reads as 0, which matches
        // none of the three branches, so the delegate keeps its current mode; other values such as
        // MODE_NIGHT_AUTO_BATTERY are ignored too.
        val darkModeConfig = intent?.extras?.getInt(DARK_MODE_CONFIG) ?: return
        when (darkModeConfig) {
            MODE_NIGHT_FOLLOW_SYSTEM -> {
                delegate.localNightMode = MODE_NIGHT_FOLLOW_SYSTEM
            }
            MODE_NIGHT_YES -> {
                delegate.localNightMode = MODE_NIGHT_YES
            }
            MODE_NIGHT_NO -> {
                delegate.localNightMode = MODE_NIGHT_NO
            }
        }
    }

    override fun onDestroy() {
        /**
         * For the closing of app, to flush last tags to server.
         */
        if (::tagging.isInitialized) tagging.sendTagsBulk()
        super.onDestroy()
    }

    private fun initOnBackStackChangeListener() {
        supportFragmentManager.addOnBackStackChangedListener {
            // Runs after every back stack change, pops included; an empty stack gives -1 and no
            // event fires.
            val backStackIndex : Int = supportFragmentManager.backStackEntryCount - 1

            if (backStackIndex >= 0) {
                val entry : FragmentManager.BackStackEntry = supportFragmentManager.getBackStackEntryAt(backStackIndex)
                // Looks up the fragment whose tag equals the top entry's name; if none matches,
                // the result is null and the type check below skips it.
                val currentFragment : Fragment? = supportFragmentManager.findFragmentByTag(entry.name)

                if (currentFragment is OnAnalyticsScreenView) {
                    currentFragment.onScreenViewEvent()
                }
            }
        }
    }

    private fun setupDagger() {
        // Without extras the SDK error is thrown before any module is built.
        val bundle =
            intent?.extras ?: throw IllegalArgumentException(SDK_INIT_ARGS_ERROR_MESSAGE)

        // CLIENT_ID, TYPE, ENVIRONMENT and IMPLEMENTATION_ID are required. A missing
        // FLIGHT_NUMBER_REQUIRED defaults to TYPE == "IN_PATH", so an in-path launch without the
        // key gives true. USP_DISPLAY_TYPE must be present, or the cast to CTUSPDisplayType
        // throws. A missing promotion type becomes FeatureOffType, a missing loyalty token becomes
        // "", and missing location ids read as 0.
        val appComponent = DaggerAppComponent.builder()
            .appModule(
                AppModule(
                    this,
                    bundle.mandatoryFieldOrException(CLIENT_ID),
                    bundle.mandatoryFieldOrException(TYPE),
                    bundle.mandatoryFieldOrException(ENVIRONMENT),
                    bundle.getString(COUNTRY),
                    bundle.getString(CURRENCY),
                    if (bundle.containsKey(FLIGHT_NUMBER_REQUIRED))
                        bundle.getBoolean(FLIGHT_NUMBER_REQUIRED)
                    else bundle.mandatoryFieldOrException(TYPE) == "IN_PATH",
                    bundle.getString(VISITOR_ID),
                    bundle.getString(ORDER_ID),
                    bundle.getString(ACCOUNT_ID),
                    bundle.getBoolean(LOGGING),
                    bundle.getBoolean(USES_CUSTOM_CASH_TREATMENT, false),
                    bundle.getSerializable(USP_DISPLAY_TYPE) as CTUSPDisplayType,
                    bundle.getParcelable(PROMOTION_CODE_TYPE) ?: CTPromotionCodeType.FeatureOffType,
                    bundle.getBoolean(SUPPLIER_BENEFIT_AUTO_APPLY, false),
                    bundle.getString(LOYALTY_ACCOUNT_TOKEN) ?: "",
                    bundle.mandatoryFieldOrException(IMPLEMENTATION_ID)
                )
            )
            .scopeModule(
                ScopeModule(
                    bundle.getString(PICKUP_LOCATION_IATA),
                    bundle.getString(ABANDONMENT_REFID),
                    bundle.getInt(PICKUP_LOCATION_ID),
                    bundle.getInt(DROPOFF_LOCATION_ID)
                )
            )
            .sessionDataModule(
                SessionDataModule(
                    if (bundle.containsKey(PASSENGER))
                        CTPassenger(bundle.getParcelable<CTSdkPassenger>(PASSENGER)!!)
                    else CTPassenger(),
                    if (bundle.containsKey(PICK_UP_DATE_TIME))
                        GregorianCalendar().apply {
                            // Both dates are epoch milliseconds turned into calendars in the
                            // default time zone; an absent key gives null. If PASSENGER is
                            // present, it must hold a CTSdkPassenger, or the non-null assertion
                            // throws.
                            timeInMillis = bundle.getLong(PICK_UP_DATE_TIME)
                        }
                    else null,
                    if (bundle.containsKey(DROP_OFF_DATE_TIME))
                        GregorianCalendar().apply {
                            timeInMillis = bundle.getLong(DROP_OFF_DATE_TIME)
                        }
                    else null,
                    bundle.getString(LOYALTY_REGEX)
                )
            )
            .build()

        // The field is assigned only after build succeeds, so a thrown exception leaves it
        // uninitialized.
        this.appComponent = appComponent
    }

    /**
     * Throws IllegalArgumentException only when the key is absent; if the key is present but holds
     * null or a non-String value, getString returns null and the non-null assertion throws
     * NullPointerException instead.
     */
    private fun Bundle.mandatoryFieldOrException(
        key: String
    ): String {
        if (this.containsKey(key)) {
            return this.getString(key)!!
        } else {
            throw IllegalArgumentException(SDK_INIT_ARGS_ERROR_MESSAGE)
        }
    }

    /**
     * Replaces the component and injects it at once, filling tagging and engineType without
     * calling setupDagger.
     */
    internal fun setComponent(appComponent: AppComponent) {
        this.appComponent = appComponent
        appComponent.inject(this)
    }

    /**
     * Always returns true, whatever the superclass returned, so the up action always counts as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        super.onSupportNavigateUp()
        return true
    }
}
