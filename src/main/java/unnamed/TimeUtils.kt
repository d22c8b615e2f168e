package unnamed

/** The wall clock, in milliseconds. */
object TimeUtils {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
