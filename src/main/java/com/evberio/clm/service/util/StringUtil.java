package com.evberio.clm.service.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

/**
 * StringUtil.java作用：字符串处理
 */
public class StringUtil {

	/**
	 * 从地址中解析"id="后到下一个"&"之间的值，作为培训任务id
	 * 
	 * @param trainURL
	 * @return
	 */
	public static int getTrainTaskId(String trainURL) {
		int trainTaskId = 0;
		String trainTaskIdString = "";
		// The bound keeps both lookahead reads inside the string. i moves past "id=" only when
		// all three characters match at the start of the text or of a parameter, so "x?cmpid=3&id=42&k=1"
		// gives 42. Several such matches are concatenated, and no match leaves "" so Integer.valueOf
		// throws NumberFormatException.
		for (int i = 0; i < trainURL.length() - 3; i++) {
			if (trainURL.charAt((i)) == 'i' && (i == 0 || trainURL.charAt(i - 1) == '?' || trainURL.charAt(i - 1) == '&')) {
				if (trainURL.charAt((i + 1)) == 'd'
						&& trainURL.charAt((i + 2)) == '=') {
					i += 3;
					while (i < trainURL.length() && trainURL.charAt((i)) != '&') {
						trainTaskIdString += trainURL.charAt((i));
						i++;
					}
				}
			}

		}
		trainTaskId = Integer.valueOf(trainTaskIdString);
		return trainTaskId;
	}

	/**
	 * url解码
	 * 
	 * @param encodedText
	 * @return
	 */
	public static String decodeString(String encodedText) {
		String result = "";
		try {
			// On failure the result stays "".
			result = URLDecoder.decode(encodedText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * url编码
	 * 
	 * @param text
	 * @return
	 */
	public static String encodeString(String text) {
		String res = "";
		try {
			res = URLEncoder.encode(text, "Utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 判断{@link List}是否为null或大小为0
	 * 
	 * @param list
	 * @return
	 */
	public static boolean isListEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 将值格式化成整数类型
	 * 
	 * @param str
	 * @return
	 */
	public static String formatIntegerNumber(String str) {
		String value = "";
		if (TextUtils.isEmpty(str)) {
			value = "0";
		} else {
			// "###" keeps no fraction digits and rounds half-even, so "3.7" gives "4" and "2.5"
			// gives "2". Null or empty input gives "0".
			DecimalFormat f = new DecimalFormat("###");
			value = f.format(Float.valueOf(str));
		}
		return value;
	}

	/**
	 * 判断双精度小数，留取两位小数
	 */
	public static String formatTwoNumber(String str) {
		String value = "";
		// Only the exact text "0.0" skips formatting. "#.00" drops the leading zero, so "0.5"
		// formats to ".50" and the next step makes it "0.50".
		if (str == null || str.equals("0.0")) {
			value = "0.0";
		} else {
			DecimalFormat f = new DecimalFormat("#.00");
			value = f.format(Double.valueOf(str));
			if (value.substring(0, 1).equals(".")) {
				value = "0" + value;
			}
		}
		return value;
	}

	/**
	 * 保留一位小数
	 */
	public static String formatOneNumber(String str) {
		String value = "";
		if (str == null || str.equals("0.0")) {
			value = "0.0";
		} else {
			// "0.37" formats to ".4" and becomes "0.4".
			DecimalFormat f = new DecimalFormat("#.0");
			value = f.format(Double.valueOf(str));
			if (value.substring(0, 1).equals(".")) {
				value = "0" + value;
			}
		}
		return value;
	}

}
