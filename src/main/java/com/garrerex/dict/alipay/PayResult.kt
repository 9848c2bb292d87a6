package com.garrerex.dict.alipay

/**
 * The result map of PayTask.payV2: resultStatus ("9000" = paid, "" when absent) and result (the
 * signed answer to verify).
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String = rawResult?.get("resultStatus") ?: ""
    val result: String? = rawResult?.get("result")
}
