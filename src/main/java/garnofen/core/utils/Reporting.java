/*
 * Sends structured log reports to a ReportsService as string key-value payloads. The constructor
 * fixes the implementation ID, client ID, payment target and a production flag once. sendReport
 * combines these with the caller's level, action, description and type, plus the engine load ID
 * when one is set. The request is queued asynchronously, and its outcome, like any Exception
 * thrown while building or queuing it, is only written to the Android log, so callers never see a
 * failure.
 */
package garnofen.core.utils;

import android.util.Log;

import garnofen.api.reporting.service.ReportsService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports are only sent when the environment is PRODUCTION.
 */
@Singleton
public class Reporting {
    /**
     * Used as a payload key in sendReport, not as a value.
     */
    private static final String ENGINE_NAME = "dv";

    public static final String ENGINE_RENTAL_SHORT = "RentalShort";
    public static final String ENGINE_RENTAL = "Rental";
    public static final String ENGINE_EXTERNAL = "External";

    public static final String TYPE_DATA_FETCH = "data_fetch";
    public static final String TYPE_DATA_WRITE = "data_write";
    public static final String TYPE_DATA_BUILD = "data_build";
    public static final String TYPE_DATA_READ = "data_read";
    public static final String TYPE_DATA_TAG = "data_tag";
    public static final String TYPE_DATA_BATCH = "data_batch";
    public static final String TYPE_ENGINE_START = "engine_start";
    public static final String TYPE_ENGINE_FAIL = "engine_fail";

    public static final String LEVEL_INFO = "info";
    public static final String LEVEL_ERROR = "error";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Engine {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Short key names under which each field goes into the report map.
     */
    private static final String APP_KEY = "app";
    private static final String VERSION_KEY = "ver";
    private static final String LEVEL_KEY = "lvl";
    private static final String ACTION_KEY = "action";
    private static final String SUB_ACTION_KEY = "subAction";
    private static final String ENGINE_LOAD_ID_KEY = "elID";
    private static final String CLIENT_ID_KEY = "clientID";
    private static final String TARGET_KEY = "target";
    private static final String DESC_KEY = "desc";
    /**
     * Substituted by getImplementationID when the supplied ID is blank.
     */
    private static final String EMPTY_IMPLEMENTATION_ID = "EMPTY_IMPLEMENTATION_ID";
    private static final String TAG = "Coralogix";

    private final ReportsService reportsService;
    private final String implementationID;
    private final String clientId;
    private final String paymentTarget;
    private final garnofen.core.data.scope.Engine engine;
    private final boolean isProduction;

    @Inject
    public Reporting(@Named("ClientId") String clientId, @Named("ApiTarget") String paymentTarget,
                     @Named("ImplementationID") String implementationID,
                     @Named("Environment") String environment,
                     ReportsService reportsService,
                     garnofen.core.data.scope.Engine engine) {
        this.implementationID = getImplementationID(implementationID);
        this.clientId = clientId;
        this.paymentTarget = paymentTarget;
        // Exact, case-sensitive match; a null or any other environment string turns sending off.
        this.isProduction = "PRODUCTION".equals(environment);
        this.reportsService = reportsService;
        this.engine = engine;
    }

    /**
     * Blank or whitespace-only input such as "  " becomes EMPTY_IMPLEMENTATION_ID, while any other
     * value, such as " shop ", is returned untrimmed. A null argument throws NullPointerException
     * from trim.
     */
    public String getImplementationID(String implementationID) {
        return implementationID.trim().isEmpty() ? EMPTY_IMPLEMENTATION_ID : implementationID;
    }

    public void sendReport(String level, String action, String desc, @Type String type) {
        if (!isProduction) {
            return;
        }

        try {
            Map<String, String> payload = new HashMap<>();
            payload.put(APP_KEY, implementationID);
            payload.put(VERSION_KEY, "14.4.0");
            payload.put(LEVEL_KEY, level);
            payload.put(ENGINE_NAME, "Android Engine");
            payload.put(ACTION_KEY, action);
            payload.put(SUB_ACTION_KEY, type);

            // Set the engine load ID.
            if (engine.getEngineLoadID() != null) {
                // When there is no load ID, the key is left out entirely rather than sent with a
                // null value.
                payload.put(ENGINE_LOAD_ID_KEY, engine.getEngineLoadID());
            }

            payload.put(CLIENT_ID_KEY, clientId);
            payload.put(TARGET_KEY, paymentTarget);
            payload.put(DESC_KEY, desc);

            // enqueue returns at once and the callbacks run later. Retrofit calls onResponse for
            // any HTTP response, including error statuses, so the success log does not show that
            // the server accepted the report.
            reportsService.sendReport(payload).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    Log.v(TAG, "Reporting success");
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.e(TAG, t.getMessage(), t);
                }
            });
        } catch (Exception e) {
            // Catches any Exception thrown while building or queuing the report, for example when
            // engine is null, so sendReport does not pass such an Exception on to its caller.
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
