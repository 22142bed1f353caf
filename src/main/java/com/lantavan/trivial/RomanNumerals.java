/*
 * Formats a positive number as Roman numerals by greedy subtraction over the RomanNumeral
 * constants, largest first; zero and negatives give "0".
 */
package com.lantavan.trivial;

public final class RomanNumerals
{
	public static String format(long value)
	{
        if (value > 0L)
        {
            StringBuilder builder = new StringBuilder();

            RomanNumeral numerals[] = RomanNumeral.values();
            // Walks from the last constant down, so values() must be declared in ascending order
            // of value for the greedy pass to pick the largest fit first.
            for (int i = numerals.length - 1; i >= 0; i--)
                while (value >= numerals[i].value)
                {
                    builder.append(numerals[i]);
                    value -= numerals[i].value;
                }

            return builder.toString();
        }
        else
        {
            return "0";
        }
    }

}
