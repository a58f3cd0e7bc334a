/*
 * Four insurance cover levels, declared from zero excess down to no cover.
 */
package garnofen.api.common

enum class InsuranceType { ZERO_EXCESS, PREMIUM, LIMITED, NO_COVER }
