package com.lantavan.trivial;

public final class RomanNumerals
{
	public static String format(long l)
	{
        if (l > 0L)
        {
            StringBuilder stringbuilder = new StringBuilder();

            RomanNumeral aromannumeral[] = RomanNumeral.values();
            for (int i = aromannumeral.length - 1; i >= 0; i--)
                while (l >= (long)aromannumeral[i].n)
                {
                    stringbuilder.append(aromannumeral[i]);
                    l -= aromannumeral[i].n;
                }

            return stringbuilder.toString();
        }
        else
        {
            return "0";
        }
    }

}
