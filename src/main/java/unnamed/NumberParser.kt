package unnamed

/** A number from text; anything that does not parse gives [default]. */
object NumberParser {
    @JvmStatic
    fun parse(text: String?, default: Int): Double = text?.trim()?.toDoubleOrNull() ?: default.toDouble()
}
