/*
 * Converts a Roman numeral to an int by scanning right to left, subtracting any symbol smaller
 * than the one after it.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class RomanNumerals {

    /**
     * Subtracts when the symbol to the right is larger, as in IV. Equal or smaller neighbours add,
     * so IIII gives 4.
     */
    private static int addOrSubtract(int value, int previous, int total) {
        if (previous > value) {
            return total - value;
        } else {
            return total + value;
        }
    }

    public static int parse(String roman) {
        roman = roman.toUpperCase();
        int previous = 0;
        int total = 0;
        for (int i = roman.length() - 1; i >= 0; --i) {
            int value;
            switch (roman.charAt(i)) {
            case 'D':
                value = 500;
                total = addOrSubtract(500, previous, total);
                break;
            case 'I':
                value = 1;
                total = addOrSubtract(1, previous, total);
                break;
            case 'X':
                value = 10;
                total = addOrSubtract(10, previous, total);
                break;
            case 'C':
                value = 100;
                total = addOrSubtract(100, previous, total);
                break;
            case 'L':
                value = 50;
                total = addOrSubtract(50, previous, total);
                break;
            case 'M':
                value = 1000;
                total = addOrSubtract(1000, previous, total);
                break;
            case 'V':
                value = 5;
                total = addOrSubtract(5, previous, total);
                break;
            default:
                // Any other character, including a space, makes the whole result 0.
                return 0;
            }
            previous = value;
        }

        return total;
    }
}
