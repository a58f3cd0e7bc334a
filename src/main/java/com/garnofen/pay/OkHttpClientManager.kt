/*
 * Builds an OkHttp client that pins certificates for the configured domain and gives up after 90
 * seconds on connect, read or write.
 */
package com.garnofen.pay

import java.util.concurrent.TimeUnit

import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

internal class OkHttpClientManager(private val paymentConfig: PaymentConfig) {

    fun createOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .certificatePinner(createCertificatePinner()).build()

    private fun createCertificatePinner(): CertificatePinner {
        val builder = CertificatePinner.Builder()
        // A null domain or pin array is replaced by an empty value, and the pins are spread into
        // the varargs of add.
        return builder.add(paymentConfig.domain.orEmpty(), *paymentConfig.pins.orEmpty()).build()
    }

    companion object {
        private const val TIMEOUT = 90L
    }
}
