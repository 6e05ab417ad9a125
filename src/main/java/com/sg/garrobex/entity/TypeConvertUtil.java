package com.sg.garrobex.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lenient conversion of entity fields: null, "" and "null" give 0, a bad number is logged and
 * gives 0, so an entity never throws on a bad field. Numbers are narrowed by cast ("200" as a
 * byte is -56).
 */
public final class TypeConvertUtil {

	private TypeConvertUtil() {
	}

	public static long toLong(String s) {
		if (s == null)
			return 0;
		s = s.trim();
		if (s.length() == 0 || s.equals("null"))
			return 0;
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			System.err.println("TypeConvertUtil: not a number: " + s);
			return 0;
		}
	}

	public static int toInt(String s) {
		return (int) toLong(s);
	}

	public static short toShort(String s) {
		return (short) toLong(s);
	}

	public static byte toByte(String s) {
		return (byte) toLong(s);
	}

	/** epoch milliseconds, else yyyy-MM-dd HH:mm:ss, else epoch 0 */
	public static Date toDate(String s) {
		String t = s == null ? "" : s.trim();
		if (t.length() > 0 && !t.equals("null") && !t.matches("-?\\d+")) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t);
			} catch (Exception e) {
				System.err.println("TypeConvertUtil: not a date: " + s);
				return new Date(0);
			}
		}
		return new Date(toLong(t));
	}
}
