/*
 * Holds shared string constants: request parameter names and values, endpoint URL templates whose
 * %s slots are filled by formatting, date and coordinate patterns, default bounds and small
 * literal strings. Nothing here computes state; every value except URL_GET_CELLS_UPDATE is a
 * compile-time constant, and that one is built once when the class loads.
 */
package de.peltevio.util;

public class Constants {

/** android version constants */
public static final int BUILD_VERSION_CODE_M = 23;

/*===========================================================================
*    Operation parameters
*===========================================================================*/

/** request methods and parameters*/
public static final String VALUE_OS = "android";
public static final String VALUE_LANG_DE = "de";
public static final String VALUE_LANG_EN = "en";
public static final String VALUE_PACKAGE = "de.ncga";

/**
 * Changing one of these values changes every key built from it, while renaming the constant does
 * not.
 */
public static final String PARAM_LANGUAGE = "language";
public static final String PARAM_PLATFORM = "platform";
public static final String PARAM_DEVICE_ID = "deviceId";
public static final String PARAM_APP = "app";
public static final String PARAM_APPVERSION = "appVersion";
public static final String PARAM_PLATFORM_VERSION = "platformVersion";
public static final String PARAM_COUNTRY_CODE = "code";
public static final String PARAM_NAMEEN = "name_en";
public static final String PARAM_NAMEDE = "name_de";
public static final String PARAM_LIGHTSTATUS = "lightningStatus";
public static final String PARAM_NOWCAST = "nowcast";
public static final String PARAM_SAVE_LOCATION = "saveLocation";
public static final String PARAM_TOKEN = "pushId";
public static final String PARAM_FOREGROUND_OPERATION = "foregroundOperation";
public static final String PARAM_SUCCESS = "success";
public static final String PARAM_CELLS = "cells";
public static final String PARAM_LON = "lon";
public static final String PARAM_LAT = "lat";
public static final String PARAM_LEVEL = "s";
public static final String PARAM_TIME = "t";
public static final String PARAM_LOCKED = "locked";
public static final String PARAM_COLOR = "color";
public static final String PARAM_GEOMETRY = "geom";

public static final String PARAM_MESSAGE = "message";
public static final String PARAM_HEADING = "heading";
public static final String PARAM_MINLAT = "minLat";
public static final String PARAM_MAXLAT = "maxLat";
public static final String PARAM_MINLON = "minLon";
public static final String PARAM_MAXLON = "maxLon";

/**
 * Templates for String.format, filled left to right: URL_PUT_TOKEN and URL_POST_QUET_PERIOD take
 * one argument each and URL_DELETE_QUET takes two. Passing fewer makes String.format throw
 * MissingFormatArgumentException.
 */
public static final String URL_POST_TOKEN = "https://mb.stormwarn.example/herakles/device";
public static final String URL_PUT_TOKEN = "https://mb.stormwarn.example/herakles/device/android/%s";
public static final String URL_POST_QUET_PERIOD = "https://mb.stormwarn.example/herakles/device/android/%s/quiettime";
public static final String URL_DELETE_QUET = "https://mb.stormwarn.example/herakles/device/android/%s/quiettime/%s";
/**
 * Concatenated into one string with five %s slots, in the order maxLat, minLat, minLon, maxLon and
 * deviceId. Arguments must follow that order, which is not min-then-max.
 */
public static final String URL_GET_CELLS_UPDATE = new StringBuffer("https://mb.stormwarn.example/herakles/cells")
		.append("?maxLat=%s&minLat=%s&minLon=%s&maxLon=%s")
		.append("&cellFormat=geometry&nowcastingMinutes=60&platform=android&deviceId=%s").toString();

public static final String URL_COUNTRIES = "https://mb.stormwarn.example/static/countries.json";

/**
 * SimpleDateFormat patterns: the quoted T is matched literally between the date and the 24-hour
 * time, and DATE_FORMAT_TIME keeps only hours and minutes.
 */
public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
public static final String DATE_FORMAT_TIME = "HH:mm";

/**
 * Bounds stored as degree strings, latitude for north and south and longitude for east and west; a
 * negative longitude lies west of Greenwich.
 */
public static final String NORTH_LAT = "60";
public static final String SOUTH_LAT = "35";
public static final String EAST_LON = "20";
public static final String WEST_LON = "-10";

/**
 * Gives six decimal places, so String.format with 52.5 yields 52.500000. The decimal separator
 * follows the default locale unless a Locale is passed.
 */
public static final String COORDINATE_FORMATTER = "%.6f";

public static final String EMPTY_STRING = "";
public static final String ZERO_STRING = "0";
/**
 * The same %s token that the URL templates above use.
 */
public static final String REPLACE_STRING = "%s";

public static final String DE_LOCALE = "de";

/**
 * JSON object template with seven %s slots for keys a1 to a7; each argument is placed between the
 * quotes as it is, with no escaping.
 */
public static final String SAVE_COUNTRY_FORMATTER = "{\"a1\":\"%s\",\"a2\":\"%s\",\"a3\":\"%s\",\"a4\":\"%s\",\"a5\":\"%s\",\"a6\":\"%s\",\"a7\":\"%s\"}";

}
