/*
 * One conditions section: a title and its paragraphs of text.
 */
package garnofen.api.ota.rental.rentalConditions.rs

class RentalConditions(val title: String, val paragraph: List<String>)
