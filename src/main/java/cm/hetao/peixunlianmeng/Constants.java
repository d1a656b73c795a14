/*
 * Collects integer codes and default values used across the app, grouped by name prefix. Codes are
 * distinct only within a group: COURSE_LIST and FEEDBACK_SUBMMIT are both 1, so a value has no
 * meaning without knowing which group it belongs to.
 */
package cm.hetao.peixunlianmeng;

public class Constants {

	public final static int AD_LIST = 5;
	public final static int COURSE_LIST = 1;
	public final static int COURSE_DETAI = 2;
	public final static int SCHOOL_LIST = 3;
	public final static int SCHOOL_DETAI = 4;
	public final static int EVALUATE_LIST = 6;
	public final static int ORDER_CLASS = 7;
	public final static int ALIPAY_RESULT = 8;
	public final static int EVALUATE_ADD = 9;
	public final static int CATEGORY_LIST = 10;
	public final static int SUBCATEGORY_LIST = 12;
	public final static int COURSE_NEAR_LIST = 11;
	public final static int MY_CHOUJIANG_ORDER_DETAIL = 13;
	public final static int MY_CHOUJIANG_ORDER_LIST = 12;
	public final static int MY_ACTIVITY_ORDER_ADD = 14;
	public final static int MY_CHOUJIANG_ORDER_ADD = 15;
	public final static int MY_CLASS_DETAIL = 16;
	public final static int MY_CLASS_LIST = 17;
	
	public final static int FEEDBACK_SUBMMIT = 1;
	public final static int FEEDBACK_LIST = 2;
	public final static int FEEDBACK_COUNT = 3;
	
	/**
	 * Unlike the groups above, these fields and the ones below are not final, so any code can
	 * reassign them at run time.
	 */
	public static int USER_AUTH = 0;
	public static int USER_TOKEN = 1;
	public static int USER_REGISTER_MEMBER = 2;
	public static int USER_PASSWORD_FORGET = 4;
	public static int USER_PASSWORD_CHANGE = 5;

	public static String CITY_NAME = "郑州";
	public static int CITY_CODE = 268;

	public static int SEARCH_TYPE_NAME = 3;
	public static int SEARCH_TYPE_CATEGORY = 1;
}
