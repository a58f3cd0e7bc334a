/*
 * Stub OTA server: a small working replacement of the backend the garnofen SDK talks to, for the
 * tests and the example host. It answers every call of the SDK from the request and the small data
 * files it ships under stubs/server/data (locations, fleet, partner config, translations, insurance,
 * conditions, terms, sales); no answer is a canned body. Bookings and offered rates are kept in
 * memory while it runs. Plain JDK HttpServer + Gson; JSON shapes are those of the garnofen.api models
 * (OTA names capitalised, see GsonHelper). Paths under http://localhost:<port>/ (garnofen.core.network.Hosts):
 *   cdn/{native_config,test_native_config}/config.json, cdn/{translations,test_translations}/versions.json
 *   and .../<product>/<language>.json, ota/locations/{iata,search}, ota/availability, ota/insurance/quote,
 *   ota/conditions, ota/terms, ota/sales, ota/booking (post-pay), ota/booking/googlepay, ota/booking/<id>,
 *   payment/authorise (card), reports/log, portal (manage-booking page).
 * Run: java -Dstub.port=8089 -cp <gson.jar>:<classes> garnofen.stub.StubServer (data from -Dstub.data,
 * default stubs/server/data relative to the working directory).
 */
package garnofen.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter OTA_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String PRODUCT = "Mobile.Smartblock.Rentals.V2";

    /** Offered rates by reference id, bookings by reservation id, insurers by plan id, reports received. */
    private static final Map<String, JsonObject> OFFERS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> BOOKINGS = new ConcurrentHashMap<>();
    private static final Map<String, String> PLANS = new ConcurrentHashMap<>();
    public static final List<JsonObject> REPORTS = new ArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger(1000);

    private static HttpServer server;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stub.port", 8089);
        start(port);
        System.out.println("Stub OTA server on http://localhost:" + port + "/ (data " + dataDir().toAbsolutePath() + ")");
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- routing ----

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.startsWith("/cdn/")) {
                cdn(ex, path.substring(5));
            } else if (path.equals("/ota/locations/iata")) {
                JsonObject rs = iata(json(body));
                send(ex, rs == null ? 404 : 200, rs == null ? errors("Unknown location code") : rs);
            } else if (path.equals("/ota/locations/search")) {
                send(ex, 200, searchLocations(json(body)));
            } else if (path.equals("/ota/availability")) {
                send(ex, 200, availability(json(body)));
            } else if (path.equals("/ota/insurance/quote")) {
                send(ex, 200, insuranceQuote(json(body)));
            } else if (path.equals("/ota/conditions")) {
                send(ex, 200, conditions(json(body)));
            } else if (path.equals("/ota/terms")) {
                JsonElement terms = data("terms.json").getAsJsonObject().get(q.getOrDefault("type", ""));
                if (terms == null) send(ex, 404, errors("Unknown terms type")); else send(ex, 200, terms);
            } else if (path.equals("/ota/sales")) {
                send(ex, 200, sales(q.get("clientId"), q.get("currency")));
            } else if (path.equals("/ota/booking")) {
                send(ex, 200, book(json(body), "POST_PAY", hostUrl(ex)));
            } else if (path.equals("/ota/booking/googlepay")) {
                send(ex, 200, googlePayToken(q.get("token")) ? book(json(body), "GOOGLE_PAY", hostUrl(ex))
                    : errors("Google Pay token not valid"));
            } else if (path.startsWith("/ota/booking/")) {
                JsonObject rs = retrieve(path.substring(13), q.get("resuid"));
                send(ex, rs == null ? 404 : 200, rs == null ? errors("Booking not found") : rs);
            } else if (path.equals("/payment/authorise")) {
                send(ex, 200, authorise(json(body), hostUrl(ex)));
            } else if (path.equals("/reports/log")) {
                synchronized (REPORTS) {
                    REPORTS.add(json(body));
                }
                System.err.println("report: " + body);
                send(ex, 204, null);
            } else if (path.equals("/portal")) {
                portal(ex, q.get("res"));
            } else {
                send(ex, 404, errors("No such path: " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 400, errors("Bad request: " + e));
        }
    }

    // ---- CDN: partner config (ETag, 304) and translations ----

    private static void cdn(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length == 2 && parts[1].equals("config.json")
            && (parts[0].equals("native_config") || parts[0].equals("test_native_config"))) {
            byte[] bytes = Files.readAllBytes(dataDir().resolve("config.json"));
            String etag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"";
            ex.getResponseHeaders().set("ETag", etag);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                ex.sendResponseHeaders(304, -1);
                ex.close();
            } else {
                sendBytes(ex, 200, bytes);
            }
        } else if (parts.length >= 2 && (parts[0].equals("translations") || parts[0].equals("test_translations"))) {
            Path dir = dataDir().resolve("translations");
            if (parts.length == 2 && parts[1].equals("versions.json")) {
                JsonArray versions = new JsonArray();
                try (var files = Files.list(dir)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        versions.add(o("name", f.getFileName().toString().replace(".json", ""),
                            "timestamp", Files.getLastModifiedTime(f).toMillis()));
                    }
                }
                send(ex, 200, o("products", a(o("productName", PRODUCT, "versions", versions))));
            } else if (parts.length == 3 && parts[1].equals(PRODUCT) && Files.exists(dir.resolve(parts[2]))) {
                JsonObject file = data("translations/" + parts[2]).getAsJsonObject();
                JsonObject custom = file.has("custom") ? file.getAsJsonObject("custom") : new JsonObject();
                JsonArray items = new JsonArray();
                for (Map.Entry<String, JsonElement> t : file.getAsJsonObject("texts").entrySet()) {
                    JsonArray partnerTexts = new JsonArray();
                    for (Map.Entry<String, JsonElement> c : custom.entrySet()) {
                        JsonElement v = c.getValue().getAsJsonObject().get(t.getKey());
                        if (v != null) partnerTexts.add(o("i", c.getKey(), "v", v));
                    }
                    items.add(o("i", t.getKey(), "v", t.getValue(), "custom", partnerTexts));
                }
                send(ex, 200, o("languageItems", items));
            } else {
                send(ex, 404, errors("No such file"));
            }
        } else {
            send(ex, 404, errors("No such file"));
        }
    }

    // ---- locations ----

    private static JsonObject location(String code) {
        for (JsonElement e : data("locations.json").getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("code").getAsString().equals(code)
                || (l.has("iata") && l.get("iata").getAsString().equalsIgnoreCase(code))) return l;
        }
        return null;
    }

    private static JsonObject locationDetail(JsonObject l, String codeContext) {
        return o("Code", l.get("code"), "CodeContext", codeContext, "Name", l.get("name"),
            "AtAirport", l.get("airport").getAsBoolean() ? "1" : "0",
            "Address", o("AddressLine", l.get("address"),
                "CountryName", o("Code", l.get("country"), "#text", l.get("countryName"))),
            "AdditionalInfo", o("CounterLocation", o("Location", l.get("counter"),
                "TPA_Extensions", o("Distance", o("Measure", l.get("distanceKm"), "Unit", "km")))));
    }

    private static JsonObject iata(JsonObject rq) {
        String code = str(obj(rq, "VehLocSearchCriterion"), "LocationCode");
        JsonObject l = code == null ? null : location(code);
        return l == null ? null : o("MatchedLocations", o("MatchedLocation", o("LocationDetail", locationDetail(l, "IATA"))));
    }

    private static JsonObject searchLocations(JsonObject rq) {
        String text = str(obj(rq, "VehLocSearchCriterion"), "SearchQuery");
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : data("locations.json").getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            String hay = (l.get("name").getAsString() + " " + l.get("city").getAsString() + " "
                + l.get("countryName").getAsString() + " " + str(l, "iata")).toLowerCase(Locale.ROOT);
            if (needle.length() >= 2 && hay.contains(needle)) {
                found.add(o("Name", l.get("name"), "Type", l.get("type"), "Code", l.get("code"),
                    "CountryCode", l.get("country"), "AirportCode", l.get("iata"), "Lat", l.get("lat"),
                    "Lng", l.get("lng"), "ExternalId", l.get("code")));
            }
        }
        return o("MatchedLocations", o("LocationDetail", found));
    }

    // ---- availability: the fleet priced per rental day in the requested currency ----

    private static JsonObject availability(JsonObject rq) {
        JsonObject core = obj(rq, "VehAvailRQCore");
        JsonObject rc = obj(core, "VehRentalCore");
        JsonObject pick = location(str(rc, "PickUpLocationCode"));
        String returnCode = str(rc, "ReturnLocationCode");
        JsonObject ret = returnCode == null ? pick : location(returnCode);
        LocalDateTime from = time(str(rc, "PickupDateTime"));
        LocalDateTime to = time(str(rc, "ReturnDateTime"));
        if (pick == null || ret == null || from == null || to == null || !to.isAfter(from)) {
            return errors("Search not valid: locations and a return after the pick-up are needed");
        }
        int days = days(from, to);
        int age = num(str(core, "DriverAge"), 30);
        String cur = currency(str(obj(rq, "POS"), "CurrencyCode"));
        JsonObject fleet = data("fleet.json").getAsJsonObject();
        JsonArray vendorAvails = new JsonArray();
        int order = 0;
        for (JsonElement ve : fleet.getAsJsonArray("vendors")) {
            JsonObject v = ve.getAsJsonObject();
            if (!contains(v.getAsJsonArray("countries"), pick.get("country").getAsString())) continue;
            if (age < v.get("minAge").getAsInt()) continue;
            // Fees paid at the desk: young driver per day, one-way drop.
            double desk = (age < 25 ? price(v.get("youngDriverDailyEUR").getAsDouble(), cur) * days : 0)
                + (ret.get("code").equals(pick.get("code")) ? 0 : price(v.get("oneWayEUR").getAsDouble(), cur));
            JsonArray vehAvails = new JsonArray();
            for (JsonElement ce : v.getAsJsonArray("vehicles")) {
                JsonObject car = ce.getAsJsonObject();
                // With zero-excess cover the vendor also offers the same car without excess, as a
                // second rate whose OrderBy the first one names in ZeroExcessOption.
                int base = ++order;
                int twin = v.has("zeroExcessDailyEUR") ? ++order : 0;
                for (int variant = base; variant != 0; variant = variant == base ? twin : 0) {
                    double daily = price(car.get("dailyEUR").getAsDouble()
                        + (variant == twin ? v.get("zeroExcessDailyEUR").getAsDouble() : 0), cur);
                    double full = round(daily * days);
                    double percent = car.has("discountPercent") ? car.get("discountPercent").getAsDouble() : 0;
                    double total = round(full * (100 - percent) / 100);
                    // Stable per place, car and variant (e.g. DUB-CDAR-1), so a host can pin a car.
                    String refId = (pick.has("iata") ? pick.get("iata") : pick.get("code")).getAsString() + "-"
                        + car.getAsJsonObject("vehicle").get("Code").getAsString() + "-" + (variant == twin ? 2 : 1);
                    JsonObject offer = o("vendor", v, "vehicle", car.get("vehicle"), "pickup", pick, "return", ret,
                        "from", OTA_TIME.format(from), "to", OTA_TIME.format(to), "days", days, "currency", cur,
                        "total", total, "desk", round(desk));
                    OFFERS.put(refId, offer);
                    vehAvails.add(vehAvail(v, car, offer, refId, variant, full, total, percent, fleet,
                        variant == base && twin != 0 ? String.valueOf(twin) : null, variant == twin));
                }
            }
            vendorAvails.add(o("Vendor", o("Code", v.get("code"), "CompanyShortName", v.get("name")),
                "VehAvails", vehAvails,
                "Info", o("LocationDetails", a(locationDetail(pick, "Pickup Location"), locationDetail(ret, "Return Location")),
                    "TPA_Extensions", o("BookEngine", o("DisplayStrikethrough", "1", "Layout", "DEFAULT"),
                        "CancellationPolicy", o("Hours", v.get("freeCancellationHours")),
                        "CustomerReviews", v.get("reviews"),
                        "VendorPictureURL", o("#text", v.get("logo"), "UiToken", v.get("logo")),
                        "OtaPaymentTypes", v.get("paymentTypes")))));
        }
        return o("VehAvailRSCore", o("VehVendorAvails", vendorAvails,
            "TPA_Extensions", o("Loyalty", fleet.get("loyaltyProgram"))));
    }

    private static JsonObject vehAvail(JsonObject v, JsonObject car, JsonObject offer, String refId, int order, double full,
                                       double total, double percent, JsonObject fleet, String zeroExcessId, boolean zeroExcess) {
        String cur = offer.get("currency").getAsString();
        int days = offer.get("days").getAsInt();
        double desk = offer.get("desk").getAsDouble();
        JsonArray fees = a(o("Purpose", "payNow", "Amount", money(total), "CurrencyCode", cur),
            o("Purpose", "payDaily", "Amount", money(round(total / days)), "CurrencyCode", cur));
        JsonArray charges = a(charge("Vehicle rental", total, cur, true));
        // Mileage as the SDK reads it: 609.VCP.X unlimited, 618.VCP.X limited.
        boolean unlimited = "Unlimited".equals(v.get("mileage").getAsString());
        charges.add(o("Purpose", unlimited ? "609.VCP.X" : "618.VCP.X", "Description", unlimited ? "Unlimited mileage"
            : v.get("mileage").getAsString() + " km", "IncludedInRate", "true", "IncludedInEstTotalInd", "true"));
        if (desk > 0) {
            fees.add(o("Purpose", "payAtDesk", "Amount", money(desk), "CurrencyCode", cur));
            charges.add(charge("Driver and drop-off fees", desk, cur, false));
        }
        JsonArray equips = new JsonArray();
        for (JsonElement ee : fleet.getAsJsonArray("extras")) {
            JsonObject e = ee.getAsJsonObject();
            equips.add(o("Equipment", o("EquipType", e.get("type"), "Description", e.get("description"), "Quantity", "0"),
                "Charge", o("Amount", money(price(e.get("dailyEUR").getAsDouble(), cur) * days), "CurrencyCode", cur,
                    "IncludedInRate", "false", "TaxInclusive", "true")));
        }
        JsonArray offers = new JsonArray();
        if (percent > 0) {
            offers.add(o("Type", "percentage_discount", "ShortText", money(percent) + "% off", "Value", (int) percent + "%",
                "Amount", money(round(full + desk)), "Discount", money(round(full - total)), "DiscountInPercent", String.valueOf((int) percent), "CurrencyCode", cur));
        }
        for (JsonElement b : car.has("bonuses") ? car.getAsJsonArray("bonuses") : new JsonArray()) {
            offers.add(o("Type", b, "ShortText", b.getAsString().replace('_', ' ')));
        }
        String excess = money(zeroExcess ? 0 : price(v.get("excessEUR").getAsDouble(), cur));
        JsonObject vehicle = car.getAsJsonObject("vehicle");
        return o("VehAvailCore", o("Status", "Available", "Vehicle", vehicle,
                "Reference", o("Type", "16", "Id", refId, "IdContext", "GARNOFEN",
                    "DateTime", OTA_TIME.format(LocalDateTime.now()), "Url", refId),
                "RentalRate", o("VehicleCharges", charges,
                    "RateDistance", a(o("Quantity", v.get("mileage"), "DistUnitName", "km", "VehiclePeriodUnitName", "RentalPeriod"))),
                "Fees", fees, "PricedEquips", equips,
                "TPA_Extensions", o("Fleet", o("FleetGroup", o("Vehicle", vehicle)),
                    "VehMakeModel", o("Name", obj(vehicle, "VehMakeModel").get("Name"), "OrSimiliar", "or similar"),
                    "Config", o("OrderBy", String.valueOf(order), "Relevance", String.valueOf(order),
                        "Preferred", v.get("preferred").getAsBoolean() ? "1" : "0",
                        "PayLaterPaymentDays", v.get("payLater").getAsBoolean() ? "2" : null),
                    "ZeroExcessOption", zeroExcessId == null ? null : o("Id", zeroExcessId),
                    "DebitCard", o("OnArrival", String.valueOf(v.get("debitCard").getAsBoolean())),
                    "Deposit", o("Amount", money(zeroExcess ? 0 : price(v.get("depositEUR").getAsDouble(), cur)), "MaxAmount", excess,
                        "CurrencyCode", cur),
                    "SpecialOffers", offers, "FuelPolicy", o("Type", v.get("fuelPolicy")),
                    "Duration", o("Days", String.valueOf(days)), "UpSell", o("Insurance", "1"),
                    "Loyalty", o("ProgramId", fleet.getAsJsonObject("loyaltyProgram").get("ProgramId"),
                        "PointsEarned", String.valueOf((int) total)))),
            "VehAvailInfo", o("PricedCoverages", a(coverage("6", excess, cur), coverage("47", excess, cur),
                coverage("50", null, cur))));
    }

    private static JsonObject charge(String description, double amount, String cur, boolean beforePickup) {
        return o("Purpose", beforePickup ? "payNow" : "payAtDesk", "Description", description, "Amount", money(amount),
            "CurrencyCode", cur, "IncludedInRate", String.valueOf(beforePickup), "TaxInclusive", "true",
            "Calculation", o("Applicability", beforePickup ? "BeforePickup" : "AtPickup"),
            "IncludedInEstTotalInd", "true");
    }

    private static JsonObject coverage(String type, String excess, String cur) {
        return o("Coverage", o("CoverageType", type), "Charge", o("IncludedInRate", "true"),
            "Deductible", excess == null ? null : o("Amount", excess, "CurrencyCode", cur));
    }

    // ---- insurance quote priced from the trip cost ----

    private static JsonObject insuranceQuote(JsonObject rq) {
        JsonObject ins = data("insurance.json").getAsJsonObject();
        JsonObject detail = obj(obj(rq, "PlanForQuoteRQ"), "InsCoverageDetail");
        JsonObject tripCost = obj(detail, "TotalTripCost");
        String cur = currency(str(tripCost, "CurrencyCode"));
        double cost = Double.parseDouble(str(tripCost, "Amount"));
        JsonObject trip = detail.getAsJsonArray("CoveredTrip").get(0).getAsJsonObject();
        int days = days(time(str(trip, "TripStartDateTime")), time(str(trip, "TripEndDateTime")));
        String country = str(trip.getAsJsonArray("Destination").get(0).getAsJsonObject(), "CountryCode");
        if (!contains(ins.getAsJsonArray("countries"), country)) {
            return o("PrimaryLanguageID", "EN");
        }
        String planId = ins.get("planId").getAsString() + "-" + IDS.incrementAndGet();
        double premium = round(Math.max(price(ins.get("minimumEUR").getAsDouble(), cur),
            cost * ins.get("ratePercent").getAsDouble() / 100));
        String limit = money(price(ins.get("policyLimitEUR").getAsDouble(), cur));
        // The insurer and the province choice follow the traveller's country.
        String traveller = str(obj(rq, "PlanForQuoteRQ").getAsJsonArray("CoveredTraveler").get(0).getAsJsonObject(),
            "BirthCountryCode");
        JsonElement insurer = ins.getAsJsonObject("insurers").get(String.valueOf(traveller));
        String provider = insurer == null ? ins.get("provider").getAsString() : insurer.getAsString();
        PLANS.put(planId, provider);
        JsonObject texts = ins.getAsJsonObject("texts").deepCopy();
        JsonElement provinces = ins.getAsJsonObject("provinces").get(String.valueOf(traveller));
        if (provinces != null) {
            JsonArray items = new JsonArray();
            for (JsonElement p : provinces.getAsJsonArray()) items.add(o("Key", p));
            texts.add("SelectControl", o("Item", items));
        }
        return o("PrimaryLanguageID", "EN",
            "PlanForQuoteRS", o("PlanID", planId,
                "QuoteDetail", o("ProviderCompany", a(o("CompanyShortName", provider)),
                    "QuoteDetailURL", ins.get("termsUrl")),
                "InsCoverageDetail", o("CoverageRequirements", o("CoverageRequirement",
                    o("PolicyLimit", a(o("Amount", limit, "CurrencyCode", cur))))),
                "PlanCost", o("Amount", money(premium), "CurrencyCode", cur,
                    "BasePremium", o("Amount", money(premium), "CurrencyCode", cur))),
            "TPA_Extensions", o("Data", a(texts),
                "Charges", a(o("Type", "policy.limit", "Amount", limit, "Currency", cur),
                    o("Type", "daily.price", "Amount", money(round(premium / days)), "Currency", cur))));
    }

    // ---- rental conditions of the chosen rate ----

    private static JsonArray conditions(JsonObject rq) {
        JsonObject ref = obj(obj(rq, "VehResRQInfo"), "Reference");
        JsonObject offer = ref == null ? null : OFFERS.get(str(ref, "@ID"));
        JsonArray list = new JsonArray();
        if (offer != null) {
            JsonObject v = offer.getAsJsonObject("vendor");
            String cur = offer.get("currency").getAsString();
            list.add(o("Title", v.get("name").getAsString() + " rental",
                "Paragraph", a(new JsonPrimitive("Minimum driver age: " + v.get("minAge")
                        + "; drivers under 25 pay " + money(price(v.get("youngDriverDailyEUR").getAsDouble(), cur)) + " " + cur + " a day at the desk."),
                    new JsonPrimitive("Deposit held on the card at pick-up: "
                        + money(price(v.get("depositEUR").getAsDouble(), cur)) + " " + cur + "."),
                    new JsonPrimitive("Fuel policy: " + v.get("fuelPolicy").getAsString() + ". Mileage: " + v.get("mileage").getAsString() + "."),
                    new JsonPrimitive("Free cancellation up to " + v.get("freeCancellationHours").getAsString() + " hours before pick-up."))));
        }
        list.addAll(data("conditions.json").getAsJsonArray());
        return list;
    }

    // ---- sales banner ----

    private static JsonObject sales(String clientId, String currency) {
        JsonObject sale = data("sales.json").getAsJsonObject();
        LocalDate today = LocalDate.now();
        boolean on = !today.isBefore(LocalDate.parse(str(sale, "StartDate")))
            && !today.isAfter(LocalDate.parse(str(sale, "EndDate")))
            && (!sale.has("Clients") || contains(sale.getAsJsonArray("Clients"), clientId));
        sale.addProperty("SaleOn", on);
        if ("MONETARY".equals(str(sale, "MechanicType"))) {
            String cur = currency(currency);
            sale.addProperty("MechanicValue", round(price(sale.get("MechanicValue").getAsDouble(), cur)));
        }
        sale.remove("Clients");
        return sale;
    }

    // ---- bookings ----

    private static boolean googlePayToken(String token) {
        // Any non-empty string that decodes as MIME Base64 counts as a valid Google Pay token
        // here, and nothing is decrypted or verified. A real Google Pay payment token is a signed,
        // encrypted payload that must be checked before it can be charged.
        try {
            return token != null && Base64.getMimeDecoder().decode(token).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The card library posts the reservation payload with the card fields filled in. */
    private static JsonObject authorise(JsonObject rq, String host) {
        JsonObject card = obj(obj(obj(rq, "VehResRQInfo"), "RentalPaymentPref"), "PaymentCard");
        if (card == null) return errors("No+payment+card");
        String number = str(obj(card, "CardNumber"), "PlainText");
        String expiry = str(card, "@ExpireDate");
        String cvc = str(obj(card, "SeriesCode"), "PlainText");
        String holder = str(card, "CardHolderName");
        // Only the card's form is checked: 12 to 19 digits that pass Luhn, an MMYY expiry not
        // before the current month, a 3 or 4 digit CVC and a non-blank holder. No issuer or card
        // network is asked and no money is held. A real card authorisation goes to the network and
        // can be declined even when all of these pass.
        if (number == null || !number.matches("\\d{12,19}") || !luhn(number)) return errors("Card+number+not+valid");
        int month = expiry != null && expiry.matches("\\d{4}") ? Integer.parseInt(expiry.substring(0, 2)) : 0;
        if (month < 1 || month > 12
            || YearMonth.of(2000 + Integer.parseInt(expiry.substring(2)), month).isBefore(YearMonth.now())) {
            return errors("Card+expired");
        }
        if (cvc == null || !cvc.matches("\\d{3,4}") || holder == null || holder.isBlank()) return errors("Card+details+not+valid");
        return book(rq, "CARD " + number.substring(number.length() - 4), host);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static JsonObject book(JsonObject rq, String payment, String host) {
        JsonObject info = obj(rq, "VehResRQInfo");
        JsonObject core = obj(rq, "VehResRQCore");
        JsonObject ref = obj(info, "Reference");
        JsonObject offer = ref == null ? null : OFFERS.get(str(ref, "ID"));
        if (offer == null || core == null) return errors("The+rate+is+no+longer+available");
        JsonObject v = offer.getAsJsonObject("vendor");
        String cur = offer.get("currency").getAsString();
        int days = offer.get("days").getAsInt();
        boolean payLater = obj(core, "RateQualifier") != null;
        // Extras chosen, priced per day and paid at the desk.
        JsonArray equips = new JsonArray();
        double extras = 0;
        JsonObject prefs = obj(core, "SpecialEquipPrefs");
        for (JsonElement pe : prefs == null ? new JsonArray() : prefs.getAsJsonArray("SpecialEquipPref")) {
            JsonObject p = pe.getAsJsonObject();
            for (JsonElement ee : data("fleet.json").getAsJsonObject().getAsJsonArray("extras")) {
                JsonObject e = ee.getAsJsonObject();
                if (!e.get("type").getAsString().equals(str(p, "Code"))) continue;
                int qty = num(str(p, "Quantity"), 1);
                double amount = round(price(e.get("dailyEUR").getAsDouble(), cur) * days * qty);
                extras += amount;
                equips.add(o("Equipment", o("EquipType", e.get("type"), "Description", e.get("description"),
                    "Quantity", String.valueOf(qty)), "Charge", o("Amount", money(amount), "CurrencyCode", cur,
                    "IncludedInRate", "false")));
            }
        }
        JsonObject insRef = obj(obj(info, "TPA_Extensions"), "InsuranceRef");
        double insurance = insRef == null ? 0 : Double.parseDouble(str(insRef, "Number"));
        double rental = offer.get("total").getAsDouble();
        double desk = round(offer.get("desk").getAsDouble() + extras);
        String resId = "GF" + IDS.incrementAndGet();
        String resuid = Long.toHexString(Double.doubleToLongBits(Math.random())).substring(0, 10).toUpperCase(Locale.ROOT);
        LocalDateTime from = time(offer.get("from").getAsString());

        JsonObject primary = obj(obj(core, "Customer"), "Primary");
        primary = primary == null ? new JsonObject() : primary.deepCopy();
        JsonObject address = obj(primary, "Address");
        if (address != null && obj(address, "CountryName") != null) {
            String code = str(obj(address, "CountryName"), "Code");
            obj(address, "CountryName").addProperty("#text", code == null ? null : new Locale("", code).getDisplayCountry(Locale.ENGLISH));
        }
        primary.add("TPA_Extensions", o("DriverType", o("Age", str(obj(core, "DriverType"), "Age"))));
        JsonObject program = data("fleet.json").getAsJsonObject().getAsJsonObject("loyaltyProgram");
        JsonObject loyalty = null;
        for (JsonElement cl : primary.has("CustLoyalty") ? primary.getAsJsonArray("CustLoyalty") : new JsonArray()) {
            if (str(program, "ProgramId").equals(str(cl.getAsJsonObject(), "ProgramID"))) {
                loyalty = o("MembershipID", str(cl.getAsJsonObject(), "MembershipID"), "ProgramID", str(program, "ProgramId"),
                    "PointsEarned", String.valueOf((int) rental));
            }
        }
        JsonObject insurance0 = insRef == null ? null : o("Id", str(insRef, "ID"),
            "Company", PLANS.get(String.valueOf(str(insRef, "ID"))), "Cost", money(insurance),
            "Currency", str(insRef, "CurrencyCode"), "CostCharge", money(insurance), "CurrencyCharge", str(insRef, "CurrencyCode"),
            "CreateDate", OTA_TIME.format(LocalDateTime.now()), "CompanyPolicyURL", str(insRef, "URL"), "Upsell", "false",
            "RentalInfo", o("Currency", cur));
        JsonObject reservation = o("Id", resId, "Resuid", resuid, "Status", "CONFIRMED", "PaymentStatus", payment,
            "PpdPaymentDate", payLater ? OTA_TIME.format(from.minusDays(2)) : null, "PpdPaymentDays", payLater ? "2" : null);
        JsonObject vehicle = offer.getAsJsonObject("vehicle");
        JsonObject vehReservation = o("Status", "CONFIRMED", "Customer", o("Primary", primary),
            "VehSegmentCore", o("ConfID", a(o("IdContext", "RESID", "Id", resId)),
                "Vendor", o("Code", v.get("code"), "CompanyShortName", v.get("name")), "Vehicle", vehicle,
                "VehRentalCore", o("PickUpDateTime", offer.get("from"), "ReturnDateTime", offer.get("to"),
                    "PickUpLocation", o("Name", offer.getAsJsonObject("pickup").get("name")),
                    "ReturnLocation", o("Name", offer.getAsJsonObject("return").get("name"))),
                "TotalCharge", o("RateTotalAmount", money(rental), "EstimatedTotalAmount", money(rental + desk + insurance),
                    "CurrencyCode", cur),
                "Fees", a(o("Purpose", "payNow", "Amount", money(payLater ? 0 : rental), "CurrencyCode", cur),
                    o("Purpose", "payAtDesk", "Amount", money(desk), "CurrencyCode", cur)),
                "PricedEquips", equips,
                "TPA_Extensions", o("Reservation", reservation, "Loyalty", loyalty, "Insurance", insurance0,
                    "VendorPictureURL", v.get("logo"))),
            "VehSegmentInfo", o("LocationDetails", a(locationDetail(offer.getAsJsonObject("pickup"), "Pickup Location"),
                locationDetail(offer.getAsJsonObject("return"), "Return Location"))));
        double paid = payLater ? insurance : rental + insurance;
        JsonObject infoTpa = o("Reservation", reservation, "Client", o("Code", str(obj(rq, "POS"), "ClientId")),
            "Loyalty", loyalty,
            "Costings", o("Display", o("RentalCost", money(rental), "TotalOrderPrice", money(rental + desk + insurance),
                    "Currency", cur, "CarAgentToDisplay", o("ExchangeRate", "1")),
                "Charge", o("Amount", money(rental), "Currency", cur, "CarAgent", o("Currency", cur)),
                "CarAgent", o("PayableOnArrival", o("InclusiveAmount", money(desk)))),
            "FeeBreakdown", a(o("Fee", a(charge("Vehicle rental", rental, cur, true), charge("Paid at the desk", desk, cur, false)),
                "FuelPolicy", o("Type", v.get("fuelPolicy")))),
            "SpecialOffersList", new JsonArray(),
            "CarAgent", o("ContractInfo", o("ProductType", a(new JsonPrimitive("STANDARD")))),
            "PayAndShop", o("OutstandingTotal", o("Paid", money(paid)), "Outstanding", o("Balance", money(payLater ? rental : 0))),
            "PortalURL", host + "portal?res=" + resId);
        BOOKINGS.put(resId, o("resuid", resuid, "from", offer.get("from"), "core", vehReservation, "info", infoTpa));
        return o("Success", a(new JsonObject()), "VehResRSCore", a(o("VehReservation", vehReservation)));
    }

    private static JsonObject retrieve(String id, String resuid) {
        JsonObject b = BOOKINGS.get(id);
        if (b == null || (resuid != null && !resuid.isEmpty() && !resuid.equals(b.get("resuid").getAsString()))) return null;
        JsonObject info = b.getAsJsonObject("info").deepCopy();
        info.getAsJsonObject("Reservation").addProperty("PickUpDateTimePassed",
            String.valueOf(time(b.get("from").getAsString()).isBefore(LocalDateTime.now())));
        return o("VehRetResRSCore", a(o("VehReservation", b.get("core"))),
            "VehRetResRSInfo", a(o("TPA_Extensions", info)));
    }

    private static void portal(HttpExchange ex, String id) throws IOException {
        JsonObject b = id == null ? null : BOOKINGS.get(id);
        if (b == null) {
            send(ex, 404, errors("Booking not found"));
            return;
        }
        JsonObject seg = b.getAsJsonObject("core").getAsJsonObject("VehSegmentCore");
        String html = "<html><body><h1>Booking " + id + "</h1><p>" + seg.getAsJsonObject("Vendor").get("CompanyShortName").getAsString()
            + ": " + seg.getAsJsonObject("Vehicle").getAsJsonObject("VehMakeModel").get("Name").getAsString()
            + "</p><p>" + seg.getAsJsonObject("VehRentalCore").get("PickUpDateTime").getAsString() + " - "
            + seg.getAsJsonObject("VehRentalCore").get("ReturnDateTime").getAsString() + "</p></body></html>";
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        sendBytes(ex, 200, html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private static Path dataDir() {
        return Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    }

    private static JsonElement data(String name) {
        try {
            return JsonParser.parseString(Files.readString(dataDir().resolve(name)));
        } catch (IOException e) {
            throw new IllegalStateException("Missing data file " + name, e);
        }
    }

    /** Prices of the data files are in EUR; fleet.json gives the rates. Unknown currencies fall back to EUR. */
    private static String currency(String code) {
        return code != null && data("fleet.json").getAsJsonObject().getAsJsonObject("rates").has(code) ? code : "EUR";
    }

    private static double price(double eur, String cur) {
        return round(eur * data("fleet.json").getAsJsonObject().getAsJsonObject("rates").get(cur).getAsDouble());
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static int days(LocalDateTime from, LocalDateTime to) {
        long minutes = Duration.between(from, to).toMinutes();
        return (int) Math.max(1, (minutes + 1439) / 1440);
    }

    private static LocalDateTime time(String s) {
        try {
            return s == null ? null : LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s, OTA_TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static JsonObject json(String body) {
        return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null || v instanceof JsonNull) continue;
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonArray a(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** OTA error answer; the text is URL-style ('+' for spaces), as OtaErrorHandling expects. */
    private static JsonObject errors(String text) {
        return o("Errors", a(o("Error", o("#text", text))), "ErrorMessage", text.replace('+', ' '));
    }

    private static String hostUrl(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendBytes(ex, code, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
