/*
 * Reads fields from the server's JSON reply envelope: error_code, error_msg, error_type and data.
 * Each getter parses the whole string again and returns a fallback (false, -1, a default message
 * or null) when parsing or the field lookup fails.
 */
package art.jupai.com.jupai.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	public final static String ERROR_CODE = "error_code";
	public final static String DATA = "data";
	public final static String ERROR_TYPE = "error_type";
	public static final String ERROR_MSG = "error_msg";

	/**
	 * Success means error_code equals 0; a missing or non-numeric code, or unparsable text, counts
	 * as failure.
	 */
	public static boolean isSuccess(String result) {
		try {
			int resultCode = new JSONObject(result).getInt(ERROR_CODE);
			return resultCode == 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static int getCode(String result) {
		try {
			int resultCode = new JSONObject(result).getInt(ERROR_CODE);
			return resultCode;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static String getMessage(String result) {
		try {
			String message = new JSONObject(result).getString(ERROR_MSG);
			return message;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "未知错误";
	}

	public static String getData(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String data = json.getString(DATA);
			// A two-character value such as "{}" or "[]" counts as empty data and yields null, as
			// does a missing field.
			if (data.length() == 2) {
				return null;
			}
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getErrorType(String content) {
		try {
			int errorType = new JSONObject(content).getInt(ERROR_TYPE);
			return errorType;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
