package garnofen.core.ui.modules.basketSummary.model;

/**
 * Amounts of a rental basket. A Java interface, so Kotlin callers can read them as properties
 * (basketCalculator.payNow).
 */
public interface RentalCalculator {
    double getPayNow();

    double getPayLater();

    double getTotal();

    double getPayAtDesk();
}
