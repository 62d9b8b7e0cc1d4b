/*
 * Fluent comparisons: is wraps a value in a Comparison whose lt uses compareTo, so scale is
 * ignored and is(2.00).lt(2.0) is false.
 */
package com.dorvilin.db.elsearch.server.utils.math;

import java.math.BigDecimal;

/**
 * BigDecimal 比较工具: BigDecimalUtils.is(a).lt(b)
 */
public class BigDecimalUtils {

    private BigDecimalUtils() {
    }

    public static Comparison is(BigDecimal value) {
        return new Comparison(value);
    }

    public static class Comparison {

        private final BigDecimal value;

        private Comparison(BigDecimal value) {
            this.value = value;
        }

        /**
         * 小于
         */
        public boolean lt(BigDecimal other) {
            return value.compareTo(other) < 0;
        }
    }
}
