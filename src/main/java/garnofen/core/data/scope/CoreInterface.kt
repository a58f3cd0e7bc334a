/*
 * Pick-up and drop-off times of a search; either may be null.
 */
package garnofen.core.data.scope

import java.util.GregorianCalendar

interface CoreInterface {
    val pickupDateTime: GregorianCalendar?
    val dropOffDateTime: GregorianCalendar?
}
