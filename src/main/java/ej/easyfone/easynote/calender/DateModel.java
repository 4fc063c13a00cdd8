/*
 * Describes one calendar day (year, 1-based month, day, Monday-first weekday index and note count)
 * and builds the 42-cell month grid for a calendar view. getCalenderDatas fills a 6x7 array row by
 * row: first the closing days of the previous month, then every day of the requested month, then
 * the opening days of the next month. It sets each cell's weekday through the shared WEEK_STR
 * mapping. Only cells of the requested month get a note count, fetched from the application's
 * database service with the padded date string as the key.
 */
package ej.easyfone.easynote.calender;

import android.content.Context;
import android.util.Log;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.DateUtils;

public class DateModel {
	private int year=0;
	private int month=0;
	private int day=0;
	private int weekIndex=0;//星期一为1，依次向后，星期天为7 {@link:checkWeekOfInt方法}
	private int noteNumber = 0;//当前日期note数量
	
	
	/**
	 * Year, month and day must be set first; the weekday string from DateUtils goes through
	 * checkWeekOfInt, so a string matching no WEEK_STR constant leaves -1 here.
	 */
	public void setWeekIndex() {
		weekIndex = checkWeekOfInt(DateUtils.getDayOfWeekByDateInt(year, month, day));
	}
	public int getWeekIndex() {
		return weekIndex;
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
	
	public int getNoteNumber() {
		return noteNumber;
	}
	public void setNoteNumber(int noteNumber) {
		this.noteNumber = noteNumber;
	}
	/**
	 * True only when all three fields equal DateUtils' current year, month and day.
	 */
	public boolean isCurDate() {
		return  year == DateUtils.getCurYear() && 
				month == DateUtils.getCurMonth()&&
				day == DateUtils.getCurDay();
	}

	@Override
	public String toString()
	{
		// Unpadded and underscore-separated, unlike the zero-padded slash form built by
		// getDateString.
		return year+"_"+month+"_"+day+"_note num:"+noteNumber;
	}
	
	/**
	 * 获取指定年，月的日期数据
	 * @param year
	 * @param month
	 * @return
	 */
	public static DateModel[][] getCalenderDatas(Context ctx ,int year ,int month)
	{
		// Six rows of seven give 42 slots, enough for at most six leading days plus a 31-day
		// month.
		DateModel[][] dates = new DateModel[6][7];
		
		int days = DateUtils.getDaysByYearMonth(year, month);
		int lastMonthDays = -1;
		// January takes its leading cells from December of the previous year.
		if (month==1) {
			//1月 
			lastMonthDays = DateUtils.getDaysByYearMonth(year-1, 12);
		}else{
			lastMonthDays = DateUtils.getDaysByYearMonth(year, month-1);
		}
		DateUtils.getDaysByYearMonth(year, month-1);
		
		String dateWeekStr = DateUtils.getDayOfWeekByDateInt(year, month,1);//固定获取第一天的星期 
		int dateWeekInt  = checkWeekOfInt(dateWeekStr);
		Log.i("DateModel", "weekInt->"+dateWeekInt);
		//填充月表
		int lastWeekInt = 1;
		int curDate = 1;
		int willDate = 1;
		// Sized so the three parts always total 42: a 30-day month starting Thursday (4) has 3
		// leading cells, 30 month cells and 42 - (30 + 3) = 9 trailing cells.
		int willAddDate = 42 - (days+dateWeekInt-1);
		for (int i = 0; i < dates.length; i++) {
			for (int j = 0; j < dates[i].length; j++) {
				DateModel model = new DateModel();
				// Leading cells count back from the previous month's last day: with dateWeekInt 4
				// and a 31-day previous month, lastWeekInt 1, 2, 3 give 31-2, 31-1, 31-0, that is
				// 29, 30, 31.
				if (lastWeekInt<dateWeekInt) {
					/*---------dateWeekInt=4 -------------*/
					///  s  m  t  w /////////////
					///1 2 3 4 5 6 7 
					model.setDay(lastMonthDays-(dateWeekInt-lastWeekInt-1));
					if (month==1) {
						model.setYear(year-1);
						model.setMonth(12);
					}else{
						model.setYear(year);
						model.setMonth(month-1);
					}
					lastWeekInt++;
					dates[i][j] =  model;
					dates[i][j].setWeekIndex();
				}else if(curDate<=days){
					model.setDay(curDate);
					model.setYear(year);
					model.setMonth(month);
					// One database lookup per day of the month; leading and trailing cells keep
					// the default count 0.
					model.setNoteNumber(NoteApplication.getmInstance().getDbService().getNoteNumberByDate(ctx,model.getDateString()));
					curDate++;
					dates[i][j] =  model;
					dates[i][j].setWeekIndex();
				}else if(willDate<=willAddDate){
					model.setDay(willDate);
					if (month==12) {
						//12月的下一月为1月
						model.setYear(year+1);
						model.setMonth(1);
					}else{
						model.setYear(year);
						model.setMonth(month+1);
					}
					willDate++;
					dates[i][j] =  model;
					dates[i][j].setWeekIndex();
				}
				
			}
		}
		
		return dates;
		
	}
	
	/**
	 * 获取日期字符串：yyyy/mm/dd
	 * @return
	 */
	public String getDateString()
	{
		String dateStr = String.valueOf(this.year)+"/";
		// Month and day are zero-padded to two digits (month 3, day 5 give "/03/05"), but the year
		// is written as is.
		if (this.month<10) {
			dateStr+="0"+this.month+"/";
		}else{
			dateStr+=""+this.month+"/";
		}
		
		if (this.day<10) {
			dateStr+="0"+this.day;
		}else{
			dateStr+=""+this.day;
		}
		return dateStr;
	}
	/**
	 * 
	 * @param week
	 * @return 星期一为 1 依次向后推延  星期天为7，无法识别时为-1
	 */
	public static int checkWeekOfInt(String week)
	{
		int weekInt = -1; 
		// Calling equals on a null week throws NullPointerException; matching is exact and
		// case-sensitive, so "sun" yields -1.
		if (week.equals(WEEK_STR.SUNDAY)) {
			weekInt = 7;
		}else if (week.equals(WEEK_STR.MONDAY)) {
			weekInt = 1;
		}else if (week.equals(WEEK_STR.TUESDAY)) {
			weekInt = 2;
		}else if (week.equals(WEEK_STR.WEDNESDAY)) {
			weekInt = 3;
		}else if (week.equals(WEEK_STR.THURSDAY)) {
			weekInt = 4;
		}else if (week.equals(WEEK_STR.FRIDAY)) {
			weekInt = 5;
		}else if (week.equals(WEEK_STR.SATURDAY)) {
			weekInt = 6;
			
		}
		return weekInt;
	}

	/**
	 * 
	 * @param week 星期天为 0 依次向后推延  周六为6
	 * @return 星期的3字符缩写，无法识别时为null
	 */
	public static String checkIntOfWeek(int week)
	{
		String weekStr = null;

		// Numbers Sunday as 0, whereas checkWeekOfInt returns 7 for Sunday, so the two methods are
		// not inverses; any value outside 0 to 6 returns null.
		if (week==0 ) {
			weekStr = WEEK_STR.SUNDAY;
		}else if (week == 1) {
			weekStr = WEEK_STR.MONDAY;
		}else if (week ==2) {
			weekStr = WEEK_STR.TUESDAY;
		}else if (week ==3) {
			weekStr = WEEK_STR.WEDNESDAY;
		}else if (week ==4) {
			weekStr = WEEK_STR.THURSDAY;
		}else if (week ==5) {
			weekStr = WEEK_STR.FRIDAY;
		}else if (week ==6) {
			weekStr = WEEK_STR.SATURDAY;
		}
		return weekStr;
	}

	/**
	 * Three-letter weekday abbreviations that checkWeekOfInt compares against and checkIntOfWeek
	 * returns.
	 */
	public interface WEEK_STR
	{
		public static final String SUNDAY="Sun";//固定显示3个字符，首字母大写
		public static final String MONDAY="Mon";
		public static final String TUESDAY="Tue";
		public static final String WEDNESDAY="Wed";
		public static final String THURSDAY="Thu";
		public static final String FRIDAY="Fri";
		public static final String SATURDAY="Sat";
		
	}
	
}
