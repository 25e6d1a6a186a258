package logging

import android.os.Bundle
import android.util.Log
import java.util.Currency

/**
 * The second analytics sink for ad value. Like EventTracker it has no service here, so each event
 * goes with its value and parameters to Logcat under the tag "AnalyticsLogger".
 */
object AnalyticsLogger {
    const val TAG = "AnalyticsLogger"

    fun logEvent(event: String, value: Double, params: Bundle) {
        Log.i(TAG, "$event $value $params")
    }

    fun logPurchase(amount: Double, currency: Currency, params: Bundle) {
        Log.i(TAG, "purchase $amount ${currency.currencyCode} $params")
    }
}
