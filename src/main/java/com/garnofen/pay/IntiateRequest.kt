package com.garnofen.pay

interface IntiateRequest {
    fun processRequest(postBack: String)
}
