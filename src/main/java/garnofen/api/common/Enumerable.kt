package garnofen.api.common

object Enumerable {

    @Suppress("EnumEntryName", "ClassName")
    enum class transmissionType { Automatic, Manual }

    /** Fee purposes of the availability and booking responses; the JSON purpose is the entry name. */
    @Suppress("EnumEntryName")
    enum class FeeType { payNow, payAtDesk, garnofenFee, payDaily }

    fun getFeeType(purpose: String?): FeeType? = FeeType.values().firstOrNull { it.name == purpose }

    /** OTA vehicle size codes (VehClass Size); toString() is the suffix of the vehicle_type_ strings. */
    enum class CarGroup(val size: Int) {
        MINI(1), SUBCOMPACT(2), ECONOMY(3), COMPACT(4), MIDSIZE(5), INTERMEDIATE(6), STANDARD(7), FULLSIZE(8),
        LUXURY(9), PREMIUM(10), MINIVAN(11);

        override fun toString() = name.lowercase()

        companion object {
            fun getCarGroup(size: Int?): CarGroup? = values().firstOrNull { it.size == size }
        }
    }
}
