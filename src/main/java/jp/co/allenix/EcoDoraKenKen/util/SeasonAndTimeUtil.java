/*
 * Maps the current hour and month to the time-of-day and season constants used for background
 * images, and maps those constants to two-letter name codes. The no-argument forms read the
 * default Calendar, while the int forms take the value directly. getSysDate formats the current
 * time as text.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond.ImageFiles;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond.TimeZoneImage;

public class SeasonAndTimeUtil {

	private static final String TAG = "TimeUtil";

	public static int getTimeZone() {
		int hour = getCalendarValue(Calendar.HOUR_OF_DAY);
		return getTimeZone(hour);
	}

	public static int getTimeZone(int hour) {

		// Hours 6 to 15 are noon, 16 and 17 are evening, and all others are night; for example, 16
		// gives evening and 18 gives night. Every int reaches one branch, so -1 is never returned.
		int timeZone = -1;

		// 6:00 - 16:00 昼
		if (5 < hour && hour < 16) {
			timeZone = TimeZoneImage.TIME_ZOON_NOON;
		}
		// 16:00 - 18:00 夕方
		else if (15 < hour && hour < 18) {
			timeZone = TimeZoneImage.TIME_ZOON_EVENING;
		}
		// 18:00 - 6:00 夜
		else if (5 >= hour || 17 <= hour) {
			timeZone = TimeZoneImage.TIME_ZOON_NIGHT;
		}

		return timeZone;
	}

	public static String getTimeZoneName(int timeZone) {
		String name = "";
		// Unknown codes give an empty string.
		switch (timeZone) {
		case TimeZoneImage.TIME_ZOON_NOON:
			name = "no";
			break;
		case TimeZoneImage.TIME_ZOON_EVENING:
			name = "ev";
			break;
		case TimeZoneImage.TIME_ZOON_NIGHT:
			name = "ni";
			break;
		}
		return name;
	}

	public static int getSeason() {
		// Calendar.MONTH counts from 0, so October (9) becomes 10 and maps to autumn.
		int month = getCalendarValue(Calendar.MONTH) + 1;
		return getSeason(month);
	}

	public static int getSeason(int month) {

		// Months outside 1 to 12 return -1.
		int season = -1;

		// 3 - 5月 春
		switch (month) {
		case 3:
		case 4:
		case 5:
			season = ImageFiles.SEASON_SPRING;
			break;
			// 6 - 8月 夏
		case 6:
		case 7:
		case 8:
			season = ImageFiles.SEASON_SUMMER;
			break;
			// 9 - 11月 秋
		case 9:
		case 10:
		case 11:
			season = ImageFiles.SEASON_AUTUMN;
			break;
			// 12 - 2月 冬
		case 12:
		case 1:
		case 2:
			season = ImageFiles.SEASON_WINTER;
			break;
		}
		return season;
	}

	public static String getSeasonName(int season) {
		String name = "";
		switch (season) {
		case ImageFiles.SEASON_SPRING:
			name = "sp";
			break;
		case ImageFiles.SEASON_SUMMER:
			name = "su";
			break;
		case ImageFiles.SEASON_AUTUMN:
			name = "au";
			break;
		case ImageFiles.SEASON_WINTER:
			name = "wi";
			break;
		}
		return name;
	}

	private static int getCalendarValue(int val_type) {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(val_type);
	}

	public static String getSysDate() {

		Date today = new Date();

		// kk is the hour from 1 to 24, so midnight prints as 24; default locale and time zone
		// apply.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss");

		return sdf.format(today);

	}
}
