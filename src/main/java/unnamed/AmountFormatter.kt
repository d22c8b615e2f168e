package unnamed

import java.util.Locale

/** Money amounts as shown and sent: two decimals, e.g. 1 -> "1.00". */
object AmountFormatter {
    @JvmStatic
    fun format(number: Number): String = String.format(Locale.US, "%.2f", number.toDouble())
}
