package com.quaviren.debut.utils;

import java.math.BigDecimal;

/**
 * Exact decimal sums and products of prices and amounts (0.1 + 0.2 is 0.3, not 0.30000000000000004).
 */
public class OperationUtils {

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
