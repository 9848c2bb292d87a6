package com.garrerex.dict.Interface

import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.GET
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object KotlinHelper {
    private const val API_URL = "https://api-host.example"

    interface DictApi {
        @GET("API/GetAlipayPrivateKey")
        suspend fun getAlipayPrivateKey(): ResponseBody
    }

    private val api: DictApi by lazy {
        Retrofit.Builder().baseUrl(ApiHelper.serverUrl(API_URL)).build().create(DictApi::class.java)
    }

    fun getDictApi(): DictApi = api
}

private val SERVER_TIME_FORMATS = arrayOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd")

/**
 * Turns the server's VIP expiry time (e.g. "2025-03-01T08:30:00.123") into "2025-03-01 08:30".
 * Text after the matched pattern (fractions, zone) is ignored; text that matches no pattern is
 * returned unchanged.
 */
fun convertTime(time: String): String {
    for (pattern in SERVER_TIME_FORMATS) {
        val parser = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }
        try {
            val date = parser.parse(time) ?: continue
            return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)
        } catch (e: ParseException) {
            // try the next pattern
        }
    }
    return time
}
