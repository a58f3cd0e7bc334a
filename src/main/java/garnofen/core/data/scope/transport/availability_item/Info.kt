/*
 * Builds a serializable display model from an availability response Info, copying vendor name,
 * picture tokens, location details, review scores and a preferred-supplier action into mutable
 * fields. All copying happens once in the init blocks, in two independent try blocks, so a failure
 * in the first leaves the later fields still filled. The nested PickupLocation is built from the
 * first location detail. cancellationPolicy() reads through to the wrapped response on each call.
 */
package garnofen.core.data.scope.transport.availability_item

import garnofen.api.common.tryParseDouble
import garnofen.api.common.tryParseInt
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.CancellationPolicy
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.CountryName
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.LocationDetails

import java.io.Serializable

/**
 * Display Info
 */
class Info
/**
 * Init Info
 * @param data - RS
 */
(private val data: garnofen.api.ota.rental.vehicleAvailablity.models.rs.Info) : Serializable {
    // Fields start as empty strings, zeros or null and keep those values whenever the matching
    // response part is absent.
    var name: String? = ""
    var logo: String? = ""
    var uiToken = ""
    var location: String? = ""
    var overallReview: Double? = 0.0
    var carReview: Double? = 0.0
    var deskReview: Double? = 0.0
    var dropoffReview: Double? = 0.0
    var priceReview: Double? = 0.0
    var pickupReview: Double? = 0.0
    var totalReviews: Int? = 0
    var waitingTime: Int? = 0
    var measure: String? = ""
    var unit: String? = ""
    var pickupLocationCode: String? = ""
    var returnLocationCode: String? = ""
    var pickupLocation: PickupLocation? = null
    var preferredSupplierAction: String? = null

    /**
     * Gets cancellation policy
     * @return The cancellation policy
     */
    fun cancellationPolicy(): CancellationPolicy? = data.tpaExtensions?.cancellationPolicy

    // Each try block swallows only IndexOutOfBoundsException, and fields assigned before the throw
    // keep their new values.
    init {
        try {
            data.tpaExtensions?.customerReviews?.let { customerReviews ->
                name = customerReviews.name
            }

            if (null != data.tpaExtensions?.vendorPictureURL) {
                // Every "vendor" in the text is replaced, so ".../vendor/a.png" becomes
                // ".../vendor/large/a.png"; a null text gives "".
                uiToken = data.tpaExtensions?.vendorPictureURL
                    ?.text
                    ?.replace("vendor", "vendor/large") ?: ""
                logo = data.tpaExtensions?.vendorPictureURL?.uiToken
            }
        } catch (ignore: IndexOutOfBoundsException) {
        }

        // An empty locationDetails list sets no location; the review and preferred-supplier
        // assignments below still run.
        try {
            // Location
            data.locationDetails?.takeIf { it.isNotEmpty() }?.let { locationDetails ->
                pickupLocation = PickupLocation(locationDetails[0])
                // pickupLocation is already set here, but location, the codes and distance are
                // copied only when counterLocation exists.
                locationDetails[0].additionalInfo?.run {
                    counterLocation?.run {
                        // The qualified receiver is needed because counterLocation has its own
                        // location that would otherwise shadow the field.
                        this@Info.location = this.location
                        pickupLocationCode = locationDetails[0].code
                        if (locationDetails.size > 1) {
                            // The return code comes only from a second entry; with one entry it
                            // stays "".
                            returnLocationCode = locationDetails[1].code
                        }

                        tpaExtensions?.distance?.run {
                            this@Info.measure = this.measure
                            this@Info.unit = this.unit
                        }
                    }
                }
            }

            // Review scores are divided by 10.0, so if "85" parses to 85.0, overallReview becomes
            // 8.5.
            data.tpaExtensions?.customerReviews?.let { customerReviews ->
                overallReview = customerReviews.overAllReview
                    .tryParseDouble() / 10.0
                carReview = customerReviews.carReview
                    .tryParseDouble() / 10.0
                deskReview =
                    customerReviews.deskReview.tryParseDouble() / 10.0
                dropoffReview = customerReviews.dropOffReview
                    .tryParseDouble() / 10.0
                priceReview = customerReviews.priceReview
                    .tryParseDouble() / 10.0
                pickupReview = customerReviews.pickupReview
                    .tryParseDouble() / 10.0
                // Counts and wait minutes are stored as parsed, with no scaling.
                totalReviews = customerReviews.totalAgent.tryParseInt()
                waitingTime = customerReviews.aveWaitMins.tryParseInt()
            }

            // Without a preferredSupplier, preferredSupplierAction stays null.
            data.tpaExtensions?.preferredSupplier?.let { preferredSupplier ->
                preferredSupplierAction = preferredSupplier.action
            }

        } catch (ignore: IndexOutOfBoundsException) {
        }

    }

    /**
     * Pickup Location
     * @constructor Location Data
     */
    class PickupLocation
        /**
         * Init Pickup Location
         * @param locationDetail - Info Location Data
         */
        (locationDetail: LocationDetails) : Serializable {
        var name: String? = ""
        var atAirport: Boolean = false
        var address = ""
        var code: String? = null
        var countryName: CountryName? = null


        init {
            name =
                locationDetail.additionalInfo
                    ?.counterLocation?.location
            // Only the exact string "1" counts as at the airport; null or any other value gives
            // false.
            atAirport = "1" == locationDetail.atAirport
            // A missing address or address line leaves address as "".
            address = locationDetail.address?.addressLine ?: ""
            code = locationDetail.code
            countryName = locationDetail.address?.countryName
        }
    }
}
