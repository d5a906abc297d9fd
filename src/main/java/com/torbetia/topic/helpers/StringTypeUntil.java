/*
 * Four chains of ternaries map between code strings and Chinese names. Grades use codes 1 to 7 and
 * subjects use 1 to 9, and each pair of methods reverses the other over those values. Any other
 * input gives an empty string, and null input throws NullPointerException because equals is called
 * on the argument.
 */
package com.torbetia.topic.helpers;

/**
 * 年级、学科的编号与中文名称互相转换
 */
public class StringTypeUntil {
	/**
	 * 年级名称转编号
	 */
	public static String resetType(String type) {
		// Example: "初二" yields "3", getClassName("3") gives "初二" back, and "大学" yields "".
		return type.equals("小学") ? "1" :
				(type.equals("初一") ? "2" :
						(type.equals("初二") ? "3" :
								(type.equals("初三") ? "4" :
										(type.equals("高一") ? "5" :
												(type.equals("高二") ? "6" :
														(type.equals("高三") ? "7" : ""
														))))));
	}

	/**
	 * 学科
	 */
	public static String resetXuekeType(String type) {
		return type.equals("语文") ? "1" :
				(type.equals("数学") ? "2" :
						(type.equals("英语") ? "3" :
								(type.equals("历史") ? "4" :
										(type.equals("地理") ? "5" :
												(type.equals("化学") ? "6" :
														(type.equals("物理") ? "7" :
																(type.equals("政治") ? "8" :
																		(type.equals("生物") ? "9" : ""
		))))))));
	}

	public static String getClassName(String type) {
		return type.equals("1") ? "小学" :
				(type.equals("2") ? "初一" :
						(type.equals("3") ? "初二" :
								(type.equals("4") ? "初三" :
										(type.equals("5") ? "高一" :
												(type.equals("6") ? "高二" :
														(type.equals("7") ? "高三" : ""
														))))));
	}

	/**
	 * 根据tag来确定学科
	 */
	public static String getXueke(String type) {
		// Example: "9" gives "生物", the same code that resetXuekeType returns for that name.
		return type.equals("1") ? "语文" :
				(type.equals("2") ? "数学" :
						(type.equals("3") ? "英语" :
								(type.equals("4") ? "历史" :
										(type.equals("5") ? "地理" :
												(type.equals("6") ? "化学" :
														(type.equals("7") ? "物理" :
																(type.equals("8") ? "政治" :
																		(type.equals("9") ? "生物" : ""
		))))))));
	}

}
