package garnofen.external.listener

interface CTBestDailyRatesListener {
    /** The lowest price per day among the cars available at the airport. */
    fun onSuccess(bestDailyRate: Double, currencyCode: String)
    fun onError(error: Exception)
}
