package unnamed;

import java.util.Locale;

/**
 * Gold coins: read from text, and their worth in yuan (10000 coins make 1 yuan).
 */
public final class GoldUtils {
    private static final int GOLD_PER_YUAN = 10000;

    private GoldUtils() {
    }

    /** The coin count in the text, 0 when it is not a whole number. */
    public static int toInt(String gold) {
        try {
            return Integer.parseInt(gold.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The coins' worth in yuan, two decimals: 12500 -> "1.25". */
    public static String goldToMoney(int gold) {
        return String.format(Locale.US, "%.2f", gold / (double) GOLD_PER_YUAN);
    }
}
