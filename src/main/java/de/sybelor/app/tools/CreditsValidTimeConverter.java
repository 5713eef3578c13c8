/*
 * Formats a credit count, read as minutes, as the largest whole time unit it reaches, with a
 * singular or plural unit word from the resources.
 */
package de.sybelor.app.tools;

import android.content.Context;

import de.sybelor.app.R;

public class CreditsValidTimeConverter {

    private enum TimeUnit {

        /**
         * amount is the number of minutes in one unit; the units must stay declared from smallest
         * to largest, because formatCredits walks values() in reverse.
         */
        MINUTES(1, R.string.credits_minute, R.string.credits_minutes),
        HOURS(60, R.string.credits_hour, R.string.credits_hours),
        DAYS(60 * 24, R.string.credits_day, R.string.credits_days);

        private int amount;
        private int singularResId;
        private int pluralResId;

        TimeUnit(int amount, int singularResId, int pluralResId) {
            this.amount = amount;
            this.singularResId = singularResId;
            this.pluralResId = pluralResId;
        }

        public int getAmount() {
            return amount;
        }

        public int getSingularResId() {
            return singularResId;
        }

        public int getPluralResId() {
            return pluralResId;
        }

    }

    private static final TimeUnit[] units = TimeUnit.values();

    public static String formatCredits(Context context, int credits) {
        String formattedCredits = null;
        // Example: 90 first reaches HOURS, and 90 / 60 is 1, so the singular hour text is used;
        // 3000 reaches DAYS, and 3000 / 1440 is 2, so the plural is used. Integer division drops
        // the remainder.
        for (int i=units.length-1; i>=0; i--) {
            TimeUnit unit = units[i];
            if (credits >= unit.getAmount()) {
                formattedCredits = credits / unit.getAmount() > 1
                        ? (credits / unit.getAmount()) + " " + context.getResources().getString(unit.getPluralResId())
                        : (credits / unit.getAmount()) + " " + context.getResources().getString(unit.getSingularResId());
                break;
            }
        }
        // Stays null when credits is below one minute, which includes zero and negative values.
        return formattedCredits;
    }

}
