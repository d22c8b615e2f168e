package unnamed

/**
 * How many coins fly for a reward: one per 50 gold, at least 1 and at most 10.
 */
object RewardCountHelper {
    fun calculate(amount: Int): Int = (amount / 50).coerceIn(1, 10)
}
