package com.game.humpbackwhale.recover.files.utils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

public class DayDiffCalculator {
    /**
     * Whole calendar days from the first instant's local date to the second's, so any time on the
     * next day gives 1.
     */
    public static long daysBetween(long fromMillis, long toMillis) {
        return ChronoUnit.DAYS.between(localDate(fromMillis), localDate(toMillis));
    }

    private static LocalDate localDate(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
