/*
 * Result rows report their kind through getType, and Type limits that int to the listed constants.
 */
package garnofen.core.data.scope.transport.availability_item;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A row of the results list; its type is one of AvailabilityItem's row constants. */
public interface VehicleType {

    /**
     * SOURCE retention keeps the check to lint and the IDE; at runtime nothing stops getType from
     * returning another int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AvailabilityItem.FREE_CANCELLATION, AvailabilityItem.SELECTED, AvailabilityItem.RECOMMENDED,
            AvailabilityItem.DEFAULT, AvailabilityItem.LOYALTY, AvailabilityItem.PRIORITY_MESSAGE, AvailabilityItem.SALES,
            AvailabilityItem.CT_CASH, AvailabilityItem.EMPTY_STATE, AvailabilityItem.EMPTY_STATE_FILTERED,
            AvailabilityItem.ERROR_STATE})
    @interface Type {
    }

    @Type
    int getType();
}
