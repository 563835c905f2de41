/*
 * Each operation passes both doubles through BigDecimal.valueOf, which takes their shortest
 * decimal text, computes exactly in decimal and converts back to double. The AndRound variants
 * then round that result to the given scale.
 */
package xyz.norrenix.globalbuy.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic done in decimal, so 0.1 + 0.2 gives 0.3. Rounding is half up.
 */
public class DecimalUtils {

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * Kept to 10 decimal places.
     */
    public static double divide(double a, double b) {
        // A fixed scale is needed because an exact quotient such as 1 / 3 never ends and
        // BigDecimal would throw. A zero divisor still throws ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double value, int scale) {
        // Example: round(2.345, 2) starts from the decimal 2.345, so half up gives 2.35 rather
        // than a result skewed by the binary value of 2.345.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double addAndRound(double a, double b, int scale) {
        return round(add(a, b), scale);
    }

    public static double subtractAndRound(double a, double b, int scale) {
        return round(subtract(a, b), scale);
    }

    public static double multiplyAndRound(double a, double b, int scale) {
        return round(multiply(a, b), scale);
    }
}
