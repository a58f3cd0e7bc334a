/*
 * Loads a car's supplier logo into an ImageView through the Glide extensions, building a primary
 * URL and a backup URL from the path templates. The primary URL puts infoWrapper.logo into path.
 * The backup is the logo itself when it is non-empty; otherwise it is path_backup filled with the
 * vendor short name stripped of spaces and lowercased, so Big Car becomes bigcar. Nothing is
 * loaded when the vendor or its short name is missing.
 */
package garnofen.core.ui.helpers

import android.text.TextUtils
import android.widget.ImageView

import garnofen.core.data.scope.transport.availability_item.AvailabilityItem

object ImageWrapper {

    var path =
        "https://logos.example/car/%s.pdf?h=20&w=70&dpr=2"
    var path_backup =
        "https://images.example/otaimages/vendor/large/%s.jpg"

    @JvmStatic
    fun loadSupplierLogo(imageView: ImageView, car: AvailabilityItem) {
        if (car.vendor != null
            && !TextUtils.isEmpty(car.vendor?.companyShortName)
        ) {
            val imageUrl = getSupplierUrlPath(car)
            val vendorName = car.vendor?.companyShortName
                ?.replace(" ", "")
                ?.lowercase()

            val backupImageUrl = if (!TextUtils.isEmpty(car.infoWrapper?.logo)) {
                car.infoWrapper?.logo
            } else {
                String.format(path_backup, vendorName)
            }

            imageView.loadSupplierLogo(imageUrl, backupImageUrl)
        }
    }

    fun getSupplierUrlPath(car: AvailabilityItem): String {
        return String.format(path, car.infoWrapper?.logo)
    }

    fun loadSupplierLogo(imageView: ImageView, imageUrl: String) {
        imageView.loadSupplierLogo(imageUrl)
    }
}
