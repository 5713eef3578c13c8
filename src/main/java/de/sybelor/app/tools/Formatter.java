/*
 * Formats an amount as German euro currency, so 12.5 becomes 12,50 €.
 */
package de.sybelor.app.tools;

import java.text.NumberFormat;
import java.util.Locale;

public class Formatter {
	public static String formatCurrency(float amount)
	{
		return NumberFormat.getCurrencyInstance(Locale.GERMANY).format(amount);
	}
}
