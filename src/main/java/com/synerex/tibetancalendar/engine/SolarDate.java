/*
 * Holds a mutable Gregorian date and time as separate int fields, with calendar arithmetic,
 * comparison and conversion to java.util.Date. All longer steps rest on addOneDay and subOneDay:
 * addDays loops over them, addHours and addMinutes split their amount into whole days plus a
 * remainder, step the remainder on a temporary copy, then call addDays. The constructor and
 * setDate repair out-of-range input differently, but the plain setters store values unchecked, so
 * later arithmetic assumes callers keep fields in range. The day count in minus steps forward one
 * day at a time, so its cost grows with the distance.
 */
package com.synerex.tibetancalendar.engine;

import java.util.Date;

public class SolarDate {
	public static final String tag = "SolarDate";	
	private int year;
	private int month;
	private Date date;
	private int day, hour, minute, second;	
	
	/**
	 * Starts from the system clock in the local time zone.
	 */
	public SolarDate()
	{
		setCurrentDate();
	}
	
	/**
	 * Out-of-range parts fall back to a default rather than being clamped: hour, minute and second
	 * become 0, month becomes 1, and a day past the month's length (or below 1) becomes 1. For
	 * example, (2023, 2, 30, 25, 0, 0) gives 2023-02-01 00:00:00.
	 */
	public SolarDate( int nyear, int nmonth, int nday, int nhour,
			int nminute, int nsecond)
	{
		if (nhour < 0 || nhour > 23) {
			nhour = 0;
		}
		if (nminute < 0 || nminute > 59) {
			nminute = 0;
		}
		if (nsecond < 0 || nsecond > 59) {
			nsecond = 0;
		}

		if (nmonth < 1 || nmonth > 12) {
			nmonth = 1;
		}

		if (nday < 1) {
			nday = 1;
		}

		if (nmonth == 1 || nmonth == 3 || nmonth == 5 || nmonth == 7
				|| nmonth == 8 || nmonth == 10 || nmonth == 12) {
			if (nday > 31) {
				nday = 1;
			}
		} else if (nmonth == 4 || nmonth == 6 || nmonth == 9 || nmonth == 11) {
			if (nday > 30) {
				nday = 1;
			}
		} else if (nmonth == 2 && isLeapYear(nyear)) {
			if (nday > 29) {
				nday = 1;
			}
		} else if (nmonth == 2 && !isLeapYear(nyear)) {
			if (nday > 28) {
				nday = 1;
			}
		}

		year = nyear;
		month = nmonth;
		day = nday;
		hour = nhour;
		minute = nminute;
		second = nsecond;
	}
	
	/**
	 * The deprecated Date getters count years from 1900 and months from 0, hence the offsets.
	 */
	public void setCurrentDate() {
		Date today = new Date();
		year = today.getYear()+1900;
		month = today.getMonth()+1;
		day = today.getDate();
		hour = today.getHours();
		minute = today.getMinutes();
		second = today.getSeconds();
	}
	/**
	 * Assumes day is valid before the call; it only handles one step of overflow into the next
	 * month, then wraps month 13 into January of the next year.
	 */
	public void addOneDay() {
		day++;
		if ((month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) && day > 31) {
			day = 1;
			month++;
		} else if ((month == 4 || month == 6 || month == 9 || month == 11 )&& day > 30) {
			day = 1;
			month++;
		} else if ( month == 2 && isLeapYear(year) && day > 29) {
			day = 1;
			month++;
		} else if (month == 2 && !isLeapYear(year) && day > 28) {
			day = 1;
			month++;
		} 
		
		if (month > 12) {
			month = 1;
			year++;
		}
	}
	/**
	 * On underflow the month (and possibly year) is moved back first, so the February length uses
	 * the new year. For example, 2024-03-01 becomes 2024-02-29.
	 */
	public void subOneDay() {
		day--;
		if (day <= 0) {
			month--;
			if (month <= 0) {
				month = 12;
				year--;
			}
			
			if ((month == 1 || month == 3 || month == 5 || month == 7
					|| month == 8 || month == 10 || month == 12) && day <= 0) {
				day = 31;
			} else if ((month == 4 || month == 6 || month == 9 || month == 11)
					&& day <= 0) {
				day = 30;
			} else if (month == 2 && isLeapYear(year) && day <= 0) {
				day = 29;
			} else if (month == 2 && !isLeapYear(year) && day <= 0) {
				day = 28;
			} 
		}
	}
	/**
	 * Compares field by field from year down to second, so equal dates return false.
	 */
	public static boolean isGreater(SolarDate date1, SolarDate date2) {
		if

		(
				(date1.getYear() > date2.getYear())
						|| (date1.getYear() == date2.getYear() && date1
								.getMonth() > date2.getMonth())
						|| (date1.getYear() == date2.getYear()
								&& date1.getMonth() == date2.getMonth() && date1
								.getDay() > date2.getDay())
						|| (date1.getYear() == date2.getYear()
								&& date1.getMonth() == date2.getMonth()
								&& date1.getDay() == date2.getDay() && date1
								.getHour() > date2.getHour())
						|| (date1.getYear() == date2.getYear()
								&& date1.getMonth() == date2.getMonth()
								&& date1.getDay() == date2.getDay()
								&& date1.getHour() == date2.getHour() && date1
								.getMinute() > date2.getMinute())
						|| (date1.getYear() == date2.getYear()
								&& date1.getMonth() == date2.getMonth()
								&& date1.getDay() == date2.getDay()
								&& date1.getHour() == date2.getHour()
								&& date1.getMinute() == date2.getMinute() && date1
								.getSecond() > date2.getSecond()))

		{
			return true;

		}
		return false;
	}
	
	/**
	 * Unlike the constructor, this clamps each out-of-range part to its nearest bound. For
	 * example, day 31 in April becomes 30 and hour 25 becomes 23.
	 */
	public void setDate(int nyear, int nmonth,
			int nday, int nhour, int nminute, int nsecond) {
		if (nhour < 0) {
			nhour = 0;
		} else if (nhour > 23) {
			nhour = 23;
		}

		if (nminute < 0) {
			nminute = 0;
		} else if (nminute > 59) {
			nminute = 59;
		}

		if (nsecond < 0) {
			nsecond = 0;
		} else if (nsecond > 59) {
			nsecond = 59;
		}

		if (nmonth < 1) {
			nmonth = 1;
		} else if (nmonth > 12) {
			nmonth = 12;
		}

		if (nday < 1) {
			nday = 1;
		}

		if (nmonth == 1 || nmonth == 3 || nmonth == 5 || nmonth == 7
				|| nmonth == 8 || nmonth == 10 || nmonth == 12) {
			if (nday > 31) {
				nday = 31;
			}
		} else if (nmonth == 4 || nmonth == 6 || nmonth == 9 || nmonth == 11) {
			if (nday > 30) {
				nday = 30;
			}
		} else if (nmonth == 2 && isLeapYear(nyear)) {
			if (nday > 29) {
				nday = 29;
			}
		} else if (nmonth == 2 && !isLeapYear(nyear)) {
			if (nday > 28) {
				nday = 28;
			}
		}

		year = nyear;
		month = nmonth;
		day = nday;
		hour = nhour;
		minute = nminute;
		second = nsecond;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}
	
	// Day of the week in the range 1..7, corrected per century relative to the 2000s.
	public int getDayInWeek() {
		// This local holds the century (year / 100) further down and hides the hour field.
		int hour = 0;
		int iWeek = 0, iTmpm = 0, iTmpy = 0, iBase = 0;
		int nCenturyStart = 20;

		int nMonthBase[] = { 6, 2, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4 };

		// Takes the last two digits of the absolute year.
		if (year >= 0)
			iBase = year % 100;
		else
			iBase = (-year) % 100;

		iTmpy = iBase / 4 + iBase;

		
		// The table is indexed by month - 1, so month must already be 1..12.
		iWeek = iTmpy + day + nMonthBase[month - 1];

		// January and February of a leap year are one less.
		if (isLeapYear(year) && month <= 2) {
			--iWeek;
		}
		
		hour = year / 100;


		
		// Each century after the 20th shifts the result by -1 when divisible by 4 and by -2
		// otherwise; centuries before shift by the same amounts in the positive direction.
		if (hour >= nCenturyStart) {
			for (int i = nCenturyStart + 1; i <= hour; ++i) {
				if ((i % 4) == 0)
					--iTmpm;
				else
					iTmpm -= 2;
			}
		} else {
			for (int i = hour + 1; i <= nCenturyStart; ++i) {
				if ((i % 4) == 0)
					++iTmpm;
				else
					iTmpm += 2;
			}
		}
		
		iWeek += iTmpm;
		
		// Folds the total into 1..7; a total of 0 or below wraps upward, so 0 gives 7. Tracing
		// 2024-01-01: 24 + 6 + 1 + 6 = 37, minus 1 for the leap January gives 36, no century
		// shift, and 36 folds to 1.
		if (iWeek > 0) {
			while (iWeek > 7) {
				iWeek -= 7;
			}
		} else {
			while (iWeek < 1) {
				iWeek += 7;
			}
		}
		return iWeek;
	}

	public void subMinutes(int nMinute) {
		addMinutes(-nMinute);
	}

	public void subHours(int nHour) {
		addHours(-nHour);
	}
	/**
	 * Splits the amount into whole days, hours and leftover minutes; for example, 1500 gives 1
	 * day, 1 hour, 0 minutes. The leftover minutes are stepped one by one with carries into hour
	 * and day, then days and hours are applied to a fresh copy. Seconds are unchanged.
	 */
	public void addMinutes(int nMinute) {
		SolarDate sdTemp = new SolarDate(year, month, day, hour, minute, second);
		int i, iDay, iHour;

		if (nMinute >= 0) {
			iDay = nMinute / (24 * 60);
			nMinute %= (24 * 60);
			iHour = nMinute / 60;
			nMinute %= 60;

			for (i = 0; i < nMinute; ++i) {
				sdTemp.setMinute(sdTemp.getMinute() + 1);
				if (sdTemp.getMinute() >= 60) {
					sdTemp.setMinute(0);
					sdTemp.setHour(sdTemp.getHour() + 1);
				}
				if (sdTemp.getHour() >= 24) {
					sdTemp.setHour(0);
					sdTemp.addOneDay();
				}
			}
		} else {
			// Negative amounts are split by magnitude and then negated, so both directions use the
			// same division.
			nMinute = -nMinute;
			iDay = nMinute / (24 * 60);
			nMinute %= (24 * 60);
			iHour = nMinute / 60;
			nMinute %= 60;
			iDay = -iDay;
			iHour = -iHour;

			for (i = 0; i < nMinute; ++i) {
				sdTemp.setMinute(sdTemp.getMinute() - 1);
				if (sdTemp.getMinute() < 0) {
					sdTemp.setMinute(59);
					sdTemp.setHour(sdTemp.getHour() - 1);
				}
				if (sdTemp.getHour() < 0) {
					sdTemp.setHour(23);
					sdTemp.subOneDay();
				}
			}
		}

		// Rebuilding through the constructor resets any out-of-range part, so the copy starts from
		// valid fields.
		SolarDate sdTemp2 = new SolarDate(sdTemp.getYear(), sdTemp.getMonth(),
				sdTemp.getDay(), sdTemp.getHour(), sdTemp.getMinute(),
				sdTemp.getSecond());
		sdTemp2.addDays(iDay);
		sdTemp2.addHours(iHour);

		year = sdTemp2.getYear();
		month =     sdTemp2.getMonth();
		day = sdTemp2.getDay();
		hour = sdTemp2.getHour();
		minute = sdTemp2.getMinute();
		second = sdTemp2.getSecond();
	}
	
	/**
	 * Same split as addMinutes: the hours under 24 are stepped with carries into the day, and the
	 * whole days go through addDays. Minutes and seconds are kept.
	 */
	public void addHours(int iHour) {
		int iDay = 0;

		SolarDate sdTemp = new SolarDate(year, month, day, this.hour, minute, second);

		SolarDate sdTemp2;

		if (iHour >= 0) {
			iDay = iHour / 24;
			iHour %= 24;
			for (int i = 0; i < iHour; ++i) {
				sdTemp.setHour(sdTemp.getHour() + 1);
				if (sdTemp.getHour() >= 24) {
					sdTemp.setHour(0);
					sdTemp.addOneDay();
				}
			}
		} else {
			iHour = -iHour;
			iDay = iHour / 24;
			iHour %= 24;
			iDay = -iDay;
			for (int i = 0; i < iHour; ++i) {
				sdTemp.setHour(sdTemp.getHour() - 1);
				if (sdTemp.getHour() < 0) {
					sdTemp.setHour(23);
					sdTemp.subOneDay();
				}
			}
		}

		sdTemp2 = new SolarDate(sdTemp.getYear(), sdTemp
				.getMonth(), sdTemp.getDay(), sdTemp.getHour(),
				sdTemp.getMinute(), sdTemp.getSecond());
		sdTemp2.addDays(iDay);

		year = sdTemp2.getYear();
		month = sdTemp2.getMonth();
		day = sdTemp2.getDay();
		hour = sdTemp2.getHour();
		minute = sdTemp2.getMinute();
		second = sdTemp2.getSecond();
	}
	
	public int getNumberDay()
	{
		
		return 0;
	}
	
	/**
	 * Works on a copy and writes back only year, month and day, so the time of day is untouched.
	 * Runtime grows with the absolute value of iDays.
	 */
	public void addDays(int iDays) {
		SolarDate sdTemp = new SolarDate(year, month, day, hour, minute,
				second);
		
		if(iDays>=0){
			for (int i = 0; i < iDays; ++i) {
				sdTemp.addOneDay();
			}
		}else{
			
			for (int i = 0; i < -iDays; ++i) {
				sdTemp.subOneDay();
			}

		}
		year = sdTemp.getYear();
		month = sdTemp.getMonth();
		day = sdTemp.getDay();
	}
	
	public void subDays(int iDays) {
		addDays(-iDays);
	}
	
	/**
	 * Keeps the day when the next month has it; otherwise moves to day 1 of the month after that.
	 * For example, 2023-01-31 becomes 2023-03-01 and December wraps to January of the next year.
	 */
	public void nextMonth() {
		if (month == 1 && day >= 30 && isLeapYear(year)) {
			day = 1;
			month = 3;
		} else if (month == 1 && day >= 29 && !isLeapYear(year)) {
			day = 1;
			month = 3;
		} else if (month == 3 && day == 31) {
			day = 1;
			month = 5;
		} else if (month == 5 && day == 31) {
			day = 1;
			month = 7;
		} else if (month == 8 && day == 31) {
			day = 1;
			month = 10;
		} else if (month == 10 && day == 31) {
			day = 1;
			month = 12;
		} else {
			month = month + 1;
			if (month > 12) {
				month = 1;
				year = year + 1;
			}
		}
	}

	/**
	 * Where the day does not exist in the month before, the date moves to day 1 of the month
	 * chosen by the matching branch; otherwise only the month steps back, wrapping January to
	 * December of the prior year.
	 */
	public void previousMonth() {
		if (month == 3 && day >= 30 && isLeapYear(year)) {
			day = 1;
			month = 1;
		} else if (month == 3 && day >= 29 && !isLeapYear(year)) {
			day = 1;
			month = 2;
		} else if (month == 5 && day == 31) {
			day = 1;
			month = 3;
		} else if (month == 7 && day == 31) {
			day = 1;
			month = 5;
		} else if (month == 10 && day == 31) {
			day = 1;
			month = 8;
		} else if (month == 12 && day == 31) {
			day = 1;
			month = 10;
		} else {
			month = month - 1;
			if (month <= 0) {
				month = 12;
				year = year - 1;
			}
		}
	}

	/**
	 * February 29 becomes 28 when the new year is not a leap year.
	 */
	public void nextYear() {
		year += 1;
		if (month == 2 && day >= 29 && !isLeapYear(year)) {
			day = 28;
		}
		
	}

	public void previousYear() {
		year -= 1;
		if (month == 2 && day >= 29 && !isLeapYear(year)) {
			day = 28;
		}
	}
	
	/**
	 * Length of the current month, using the current year for February.
	 */
	public int getNumDayMonth() {
		int numDay = 31;
		if (month == 4 || month == 6 || month == 9 || month == 11) {
			numDay = 30;
		} else if (month == 2) {
			numDay = isLeapYear(year) ? 29 : 28;
		}		
		return numDay;
	}

	/**
	 * Gregorian rule: 2000 is a leap year, 1900 is not, 2024 is.
	 */
	public boolean isLeapYear(int y) {
		if (y % 400 == 0) {
			return true;
		} else if ((y % 100 == 0) && (y % 400 != 0)) {
			return false;
		}
		return (y % 4) == 0;
	}
	
	public boolean notEqual(SolarDate s){
		if(year != s.getYear() || month != s.getMonth() ||
				day != s.getDay() || hour != s.getHour() ||
				minute != s.getMinute() || second != s.getSecond() ){
			return true;
		}
		else
			return false;
	}
	
	// Number of days from s2 to s1; negative when s1 is not after s2.
	public static int minus(SolarDate s1, SolarDate s2)
	{
		// Both working dates are set to noon, so the equality loop compares only the calendar day.
		// The later date goes into as and the earlier into bs, and bs steps forward until they
		// match. For example, s1 = 2024-03-01 and s2 = 2024-02-28 take two steps and return 2.
		// Dates on the same calendar day return 0.
		SolarDate as=new SolarDate(),bs=new SolarDate();
		int i=0,count=0;
		
		if(isGreater(s1, s2)){
			as.setDate(s1.year,s1.month,s1.day,12,0,0);
			bs.setDate(s2.year,s2.month,s2.day,12,0,0);
			i=1;
		}else{
			bs.setDate(s1.year,s1.month,s1.day,12,0,0);
			as.setDate(s2.year,s2.month,s2.day,12,0,0);
			i=-1;
		}
		
		while(as.notEqual(bs)){
			bs.addadd();
			count++;
		}
		return count*i;
	}
	
	public void addadd(){
		addDays(1);
	}
	
	public void addadd(int day){
		addDays(day);
	}
	
	public void minusminus()
	{
		subDays(1);
	}
	
	public void minusminus(int day){
		subDays(day);
	}
	
	/**
	 * Uses the deprecated constructor with years from 1900 and months from 0; the result is
	 * midnight in the local time zone and drops hour, minute and second.
	 */
	public Date getDate(){
		return new Date( year-1900, month-1, day );
	}
}
