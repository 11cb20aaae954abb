/*
 * Shared date and date-time format patterns, the latter with milliseconds.
 */
package com.github.bravolia.common.elasticsearch.common;

public class DateTemplate {

	public static final String DATE = "yyyy-MM-dd";
	public static final String TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS";
}
