package de.sybelor.app.data;

import android.content.res.Resources;

import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A duration held as separate calendar parts that are never normalized. For example, 1 week and 7
 * days are stored and compared as different values.
 */
public class Duration implements Serializable, Comparable<Duration>{
	int years;
	int months;
	int weeks; //days = weeks*7 + restDays
	int days; 
	int hours;
	int minutes;
	int seconds;
	int milliseconds;
	
	/**
	 * Sets the number of years in the duration
	 * 
	 * @param years the number of years
	 */
	public void setYears(int years) {
		this.years = years;
	}


	/**
	 * Sets the number of months in the duration
	 * 
	 * @param months the number of months
	 */
	public void setMonths(int months) {
		this.months = months;
	}


	/**
	 * Sets the number of weeks in the duration
	 * 
	 * @param weeks THe number of weeks
	 */
	public void setWeeks(int weeks) {
		this.weeks = weeks;
	}


	/**
	 * Sets the number of days in the duration
	 * 
	 * @param days The number of days
	 */
	public void setDays(int days) {
		this.days = days;
	}


	/**
	 * Sets the number of hours in the duration
	 * 
	 * @param hours The number of hours
	 */
	public void setHours(int hours) {
		this.hours = hours;
	}


	/**
	 * Sets the number of minutes in the duration
	 * 
	 * @param minutes The number of minutes
	 */
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}


	/**
	 * Sets the number of seconds in the duration
	 * 
	 * @param seconds The number of seconds
	 */
	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}


	/**
	 * Sets the number of milliseconds in the duration
	 * 
	 * @param milliseconds The number of milliseconds
	 */
	public void setMilliseconds(int milliseconds) {
		this.milliseconds = milliseconds;
	}


	/**
	 * years is left out of the hash. This keeps the equals/hashCode contract, since equal
	 * durations match in every field, but durations that differ only in years share a hash.
	 */
	@Override
	public int hashCode() {
		return Arrays.hashCode(new int[] { months, weeks, days, hours, minutes, seconds, milliseconds });
	}


	/**
	 * Equality means every part matches, as defined by compareTo, not that the total lengths are
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Duration && this.compareTo((Duration)other) == 0;
	}


	/**
	 * Compares part by part from years down to milliseconds, and the first difference decides. For
	 * example, weeks=1, days=0 is greater than weeks=0, days=7, because weeks are compared before
	 * days.
	 */
	@Override
	public int compareTo(Duration other) {
		int result = compare(this.years, other.years);
		if (result == 0) {
			result = compare(this.months, other.months);
			if (result == 0) {
				result = compare(this.weeks, other.weeks);
				if (result == 0) {
					result = compare(this.days, other.days);
					if (result == 0) {
						result = compare(this.hours, other.hours);
						if (result == 0) {
							result = compare(this.minutes, other.minutes);
							if (result == 0) {
								result = compare(this.seconds, other.seconds);
								if (result == 0) {
									result = compare(this.milliseconds, other.milliseconds);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * Compares two integers
	 * 
	 * @param i1 The base integer to be tested
	 * @param i2 The comparable integer
	 * @return Returns 1 if i1 greater than i2, returns -1 if i1 is less than i2, 0 i1 equals i2
	 */
	private int compare(int i1, int i2) {
		if (i1 > i2) {
			return 1;
		} else if (i1 < i2) {
			return -1;
		} else {
			return 0;
		}
	}


	/**
	 * Pretty prints the duration, listing every non-zero part from years down to seconds;
	 * weeks are counted into the days.
	 * 
	 * @return pretty print as string
	 */
	public String prettyPrint() {
		Resources res = SybelorApplication.getInstance().getResources();
		int d = 0;
		StringBuilder b = new StringBuilder();
		if (years > 0) {
			b.append(res.getQuantityString(R.plurals.period_years, years, years));
		}
		if (months > 0) {
			if (b.length() > 0) {
				b.append(", ");
			}
			b.append(res.getQuantityString(R.plurals.period_months, months, months));
		}
		// Weeks are folded into the day count; for example, weeks=2 and days=3 print as 17 days.
		if (weeks > 0) {
			d = d + 7 * weeks;
		}
		if (days > 0) {
			d = d + days;
		}
		if (d > 0) {
			if (b.length() > 0) {
				b.append(", ");
			}
			b.append(res.getQuantityString(R.plurals.period_days, d, d));
		}
		if (hours > 0) {
			if (b.length() > 0) {
				b.append(", ");
			}
			b.append(res.getQuantityString(R.plurals.period_hours, hours, hours));
		}
		if (minutes > 0) {
			if (b.length() > 0) {
				b.append(", ");
			}
			b.append(res.getQuantityString(R.plurals.period_minutes, minutes, minutes));
		}
		if (seconds > 0) {
			if (b.length() > 0) {
				b.append(", ");
			}
			b.append(res.getQuantityString(R.plurals.period_seconds, seconds, seconds));
		}
		return b.toString();
	}
}
