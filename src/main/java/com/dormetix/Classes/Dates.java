package com.dormetix.Classes;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. The database stores dates as yyyy-MM-dd HH:mm:ss, which sorts and compares as
 * text in SQLite and casts to datetime in SQL Server; the date fields and the report range use
 * dd MMM yyyy. Every format uses Locale.US (SQL Server reads only English month names) and the
 * zone from get_timezone().
 */
public class Dates {

	private static String date_from, date_to;

	public static String get_timezone() {
		return "Africa/Dar_es_Salaam";
	}

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone(get_timezone()));
		return f;
	}

	public static String dateTime() {
		return dateTime("yyyy-MM-dd HH:mm:ss");
	}

	public static String dateTime(String pattern) {
		return format(pattern).format(new Date());
	}

	public static String dateOnly() {
		return dateTime("dd MMM yyyy");
	}

	// A DatePicker's M/d/yyyy (or any shape myDateFormat knows) as dd MMM yyyy; other text as it is.
	public static String dateOnly(String d) {
		try {
			return format("dd MMM yyyy").format(myDateFormat(d).parse(d));
		} catch (Exception e) {
			return d;
		}
	}

	public static void set_date_from(String d) {
		date_from = d;
	}
	public static void set_date_to(String d) {
		date_to = d;
	}
	public static String get_date_from() {
		return date_from;
	}
	public static String get_date_to() {
		return date_to;
	}

	// The report range for a subtitle: one label when from and to are the same day.
	public static String date_Alis() {
		String from = date_Alis(date_from), to = date_Alis(date_to);
		if (from.equals(to))
			return from;
		return from + " - " + to;
	}

	// A stored date as Today/Yesterday or dd MMM yyyy, with HH:mm when it has a time; the input
	// itself when it cannot be read.
	public static String date_Alis(String d) {
		try {
			Date date = myDateFormat(d).parse(d);
			SimpleDateFormat day = format("yyyy-MM-dd");
			Calendar today = Calendar.getInstance(TimeZone.getTimeZone(get_timezone()));
			String alias;
			if (day.format(date).equals(day.format(today.getTime()))) {
				alias = my.TR("Leo", "Today");
			} else {
				today.add(Calendar.DATE, -1);
				if (day.format(date).equals(day.format(today.getTime())))
					alias = my.TR("Jana", "Yesterday");
				else
					alias = format("dd MMM yyyy").format(date);
			}
			if (d.contains(":"))
				alias += " " + format("HH:mm").format(date);
			return alias;
		} catch (Exception e) {
			return d == null ? "" : d;
		}
	}

	// date plus the given months, in the shape date came in; date itself when it cannot be read.
	public static String date_nextDate(String date, int months) {
		try {
			DateFormat f = myDateFormat(date);
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(get_timezone()));
			c.setTime(f.parse(date));
			c.add(Calendar.MONTH, months);
			return f.format(c.getTime());
		} catch (Exception e) {
			return date;
		}
	}

	public static String date_NextMonth(String dateTime) {
		return date_nextDate(dateTime, 1);
	}

	// Whole calendar days from a to b (b - a); 0 when either cannot be read.
	public static Long day_diff(String a, String b) {
		try {
			return day(b) - day(a);
		} catch (Exception e) {
			return 0L;
		}
	}

	// The day number (days since 1970-01-01) of the calendar date that d names.
	private static long day(String d) throws ParseException {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		return utc.parse(format("yyyy-MM-dd").format(myDateFormat(d).parse(d))).getTime() / 86400000L;
	}

	// A date field's dd MMM yyyy as the local database keeps it (yyyy-MM-dd); SQL Server reads the
	// field's text as it is.
	public static String dateSetForLocal(String d) {
		if (!my.con_type().equals("local"))
			return d;
		try {
			return format("yyyy-MM-dd").format(myDateFormat(d).parse(d));
		} catch (Exception e) {
			return d;
		}
	}

	// A formatter for the shape of s: stored times (with SQL Server's style-121 milliseconds or
	// its default "Mar 24 2021 10:20AM"), SQLite dates, the UI's dd MMM yyyy, the account's
	// MMM/dd/yyyy and the DatePicker's M/d/yyyy.
	public static DateFormat myDateFormat(String s) throws ParseException {
		String pattern;
		if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}:\\d{2}\\.\\d+"))
			pattern = "yyyy-MM-dd HH:mm:ss.SSS";
		else if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}:\\d{2}"))
			pattern = "yyyy-MM-dd HH:mm:ss";
		else if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
			pattern = "yyyy-MM-dd";
		else if (s.matches("\\d{1,2} [A-Za-z]{3} \\d{4}"))
			pattern = "dd MMM yyyy";
		else if (s.matches("[A-Za-z]{3}/\\d{1,2}/\\d{4}"))
			pattern = "MMM/dd/yyyy";
		else if (s.matches("\\d{1,2}/\\d{1,2}/\\d{4}"))
			pattern = "M/d/yyyy";
		else if (s.matches("[A-Za-z]{3} +\\d{1,2} \\d{4} +\\d{1,2}:\\d{2}[AaPp][Mm]"))
			pattern = "MMM d yyyy h:mma";
		else
			throw new ParseException("Unparseable date: \"" + s + "\"", 0);
		return format(pattern);
	}
}
