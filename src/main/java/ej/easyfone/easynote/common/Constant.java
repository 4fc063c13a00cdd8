/*
 * Holds app-wide constants: feature flags, a size limit, numeric codes for screens and note
 * actions, text size keys with point values, theme and on/off string values, analytics labels,
 * share-target package ids, ad identifiers and store link prefixes. Callers read every value
 * directly, so editing one changes it for all of them.
 */
package ej.easyfone.easynote.common;

public class Constant {

	/**
	 * Fixed at true, so code testing this flag cannot switch it at runtime.
	 */
	public static final boolean IS_CN_AD=true; //if cn user, true

	/**
	 * 500L*1024 evaluates to 512000; the L suffix makes the product a long.
	 */
	public static final long MAX_TEXT_SIZE = 500L*1024;

    public static final String FILE_TITLE="easynote";
	public static final String SHARE_FILE_TITLE="share_easynote_text";

	public static final String CHECK_LIST_TITLE = "Checklist";

	public static final String COMMON_REQUEST_RESULT = "common_request_result";

	public static final String NO_NEED_TO_SHOW_FINGER_PRINT = "NO_NEED_TO_SHOW_FINGER_PRINT";

	public static final String Finger_Print_REQUEST_RESULT = "Finger_Print_Activity";

	/**
	 * Boxed Integer rather than int; the DE variant is the larger of the two share font values.
	 */
	public static final Integer FONT_SIZE_SHARE = 23;
	public static final Integer FONT_SIZE_SHARE_DE = 31;

	/**
	 * Codes run from 10000 to 10013 with no duplicates, so a returned code maps back to exactly
	 * one entry.
	 */
	public interface ACTIVITY_CODE
	{
		public static final int EASY_NOTE = 10000;
		public static final int FINGER_PRINT = 10001;
		public static final int SETTING = 10002;
		public static final int NOTE_TEXT = 10003;
		public static final int NOTE_VOICE = 10004;
		public static final int BACKGROUND = 10005;
		public static final int ABOUT_US = 10006;
		public static final int PRIVACY_POLICY = 10007;
		public static final int CALENDER = 10008;
		public static final int CHECK_LIST = 10009;
		public static final int TAG = 10010;
		public static final int THEME = 10011;
		public static final int NOTE_TEXT_CHECK = 10012;
		public static final int SHORTCUT = 10013;

	}
	
	/**
	 * Three distinct action codes, 1 to 3.
	 */
	public interface NOTEAction
	{
		public static final int  NOTE_CHANGED = 1; 
		public static final int  NOTE_IMPORT_OVER= 2;
		public static final int  NOTE_DELETE= 3;
	}
	
	public interface DEFAULT_PAPER_NAME
	{
		public static final String  PAPER_ONE = "paper_one.png"; 
		public static final String  PAPER_TWO = "paper_two.png"; 
	}
	
	/**
	 * Each name key pairs with a *_SIZE value: smaller 12, small 15, middle 17, big 21, bigger 26,
	 * so the sizes rise in that order.
	 */
	public interface TextSize
	{
		public static final String  BIG = "big";
		public static final String  MIDDLE = "middle";
		public static final String  SMALL = "small";

		public static final String  BIGGER = "bigger";
		public static final String  SMALLER = "smaller";
		
		
		public static final int  BIG_SIZE = 21;
		public static final int  MIDDLE_SIZE = 17;
		public static final int  SMALL_SIZE = 15;
		
		public static final int  BIGGER_SIZE = 26;
		public static final int  SMALLER_SIZE = 12;
	}
	
	public interface ON_OFF
	{
		public static final String ON = "ON";
		public static final String OFF = "OFF";
	}
	/**
	 * Theme values are stored strings, and NORMAL_BLUE's value is "light", not its name, so
	 * comparisons must use the value.
	 */
	public interface THEME_MODE
	{
		public static final String NORMAL_BLUE = "light";
		public static final String RED = "red_theme";
		public static final String CYAN = "cyan_theme";
		public static final String ORG = "orange_theme";
	}
	/**
	 * Firebase 需要统计功能点
	 * */
	public interface FIREBASE {
		/**
		 * Labels ending in a colon are followed by a value; the others are complete on their own.
		 */
		public static final String SETTING_FINGER_PRINT = "setting finger print:";
		public static final String SETTING_DEFAULT_BACKGROUND = "setting default background";
		public static final String SETTING_BACKGROUND = "setting background";

		public static final String DATE_UP = "note date down:";
		public static final String TEXT_NOTE_NUMBER = "text note num:";//使用note 数目
		public static final String CHECKER_NOTE_NUMBER = "checklist note num:";
		public static final String RECORD_NOTE_NUMBER = "record note num:";
		public static final String ALL_NOTE_NUMBER = "all note num:";

		public static final String CHECK_LIST_NOTE = "check list note:";
		public static final String CHECK_LIST_ONLY = "check list only";
		public static final String RECORD_NOTE = "record note:";
		public static final String RECORD_ONLY = "record only";
		public static final String DOCUMENT_ONLY = "document only";
		public static final String ALL_FILES = "all files";

		public static final String SELECT_MODE = "select mode";
		public static final String SELECT_MODE_DELETE = "select mode delete";
		public static final String SELECT_MODE_CANCEL = "select mode cancel";

		public static final String LONG_CLICK = "long click action";
		public static final String NEW_NOTE = "new note";
		public static final String NEW_NOTE_LONG = "new note long click";


		public static final String SETTING_BACKUP = "setting backup";
		public static final String SETTING_IMPORT = "setting import";

		public static final String SHARE_TO = "share to:";
		public static final String OPEN_APP = "open app";
	}

	/**
	 * Android application package identifiers, one per share target named by the constant.
	 */
	public interface SHARE_APP_PKG {
		public static final String Wechat = "com.tencent.mm";
		public static final String Line = "jp.naver.line.android";
		public static final String WhatsApp = "com.whatsapp";
		public static final String Messenger = "com.facebook.orca";
		public static final String LinkedIn = "com.linkedin.android";
		public static final String Facebook = "com.facebook.katana";
		public static final String Skype = "com.skype.raider";
		public static final String Telegram_Messenger = "org.telegram.messenger";
		public static final String Snapchat = "com.snapchat.android";
	}
	
	/**
	 * Two parallel sets of eight ad identifiers use the same suffixes: APP, LOGO, EXIT_APP,
	 * SUPPORT, SCREEN_OFF, 8S, EDIT_NOTE and MOVE_LEFT.
	 */
	public static final String QQ_AD_APP_ID= "YOUR_QQ_AD_APP_ID"; 
	public static final String QQ_AD_LOGO_ID= "YOUR_QQ_AD_LOGO_ID"; 
	public static final String QQ_AD_EXIT_APP_ID= "YOUR_QQ_AD_EXIT_APP_ID"; 
	public static final String QQ_AD_SUPPORT_ID= "YOUR_QQ_AD_SUPPORT_ID"; 
	public static final String QQ_AD_SCREEN_OFF_ID= "YOUR_QQ_AD_SCREEN_OFF_ID"; 
	public static final String QQ_AD_8S_ID= "YOUR_QQ_AD_8S_ID"; 
	public static final String QQ_AD_EDIT_NOTE_ID= "YOUR_QQ_AD_EDIT_NOTE_ID"; 
	public static final String QQ_AD_MOVE_LEFT_ID= "YOUR_QQ_AD_MOVE_LEFT_ID"; 

    public static final String BAIDU_AD_APP_ID = "YOUR_BAIDU_AD_APP_ID";
    public static final String BAIDU_AD_LOGO_ID = "YOUR_BAIDU_AD_LOGO_ID";
    public static final String BAIDU_AD_EXIT_APP_ID = "YOUR_BAIDU_AD_EXIT_APP_ID";
    public static final String BAIDU_AD_SUPPORT_ID = "YOUR_BAIDU_AD_SUPPORT_ID";
    public static final String BAIDU_AD_SCREEN_OFF_ID = "YOUR_BAIDU_AD_SCREEN_OFF_ID";
    public static final String BAIDU_AD_8S_ID = "YOUR_BAIDU_AD_8S_ID";
    public static final String BAIDU_AD_EDIT_NOTE_ID = "YOUR_BAIDU_AD_EDIT_NOTE_ID";
    public static final String BAIDU_AD_MOVE_LEFT_ID = "YOUR_BAIDU_AD_SUPPORT_ID";

	/**
	 * Both store prefixes end with an open query parameter, so an application id must be appended
	 * to complete them.
	 */
	public static final String EASY_NOTE_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=";

	public static final String EASY_NOTE_DOWNLOAD_URL_GOOGLE = "https://play.google.com/store/apps/details?id=";

	/**
	 * Also fixed at true, like IS_CN_AD.
	 */
	public static final boolean uMengTongJi = true;

}
