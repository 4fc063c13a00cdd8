package ej.easyfone.easynote.calender;

/**
 * Every callback has an empty body, so a subclass only overrides the events it needs.
 */
public class CalenderListener {
	/**
	 * 选中某天事件
	 * @param model
	 */
	public void selectDate(DateModel model){};
	/**
	 * 选中了日期上滑之后又取消了该事件
	 * @param model
	 */
	public void slideCancelSelectDate(DateModel model){};
	/**
	 * 长选事件
	 * @param model
	 */
	public void longSelectDate(DateModel model){};
	
	/**
	 * 滑动切换月份
	 * @param isNext 是否是切换下一月
	 */
	public void slideChangeMonth(boolean isNext){};

}
