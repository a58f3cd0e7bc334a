package garnofen.core.data.scope.transport.availability_item;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A row of the results list; the values are AvailabilityItem's FREE_CANCELLATION (0) .. ERROR_STATE (10). */
public interface VehicleType {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10})
    @interface Type {
    }

    @Type
    int getType();
}
