/*
 * Reads typed values from a Gson JsonObject by key without throwing: booleans, numbers, strings,
 * lists of strings or numbers, and nested arrays or objects. Each reader returns a fallback
 * (false, "", 0, an empty list or null) when the key is absent or JSON null, and also when a
 * lookup or conversion throws, after logging the message with the class tag. A null jsonObject
 * ends in the same fallback, either through an explicit check or because the NullPointerException
 * from get is caught. Because the fallbacks match real values such as 0 or "", callers cannot tell
 * a missing key from a stored default.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;

public class CommonJson {

	public static final String SN = "sn";
	public static final String ERROR_CODE = "errorCode";
	public static final String ERROR_MSG = "errorMsg";
	public static final String RESULT = "result";
	public static final String IS_END = "isEnd";
	public static final String UID = "uid";

	/**
	 * 从jsonObject对象中获取key所代表的Boolean值
	 * @param jsonObject 参与解析的Json对象
	 * @return 根据key值获得的boolean值
	 */
	public static boolean parseBooleanBykey(JsonObject jsonObject , String key) {

		boolean value = false;

		try {

			JsonElement keyElement = jsonObject.get(key);

			if (keyElement == null || keyElement.isJsonNull()) {

				return value;
			}
			// A non-boolean primitive goes through Boolean.parseBoolean on its text, so the string
			// "true" gives true but the number 1 gives false.
			value = keyElement.getAsBoolean();

		} catch (Exception e) {
			LogUtils.errorWithTag("[CommonJson]", e.getMessage());
		}

		return value;
	}

	/**
	 * 从jsonObject对象中获取key所代表的String值
	 * @param jsonObject 参与解析的Json对象
	 * @return 根据key值获得的String值
	 */
	public static String parseStrBykey(JsonObject jsonObject, String key) {

		String value = "";

		try {

			JsonElement keyElement = jsonObject.get(key);

			if (keyElement == null || keyElement.isJsonNull()) {

				return value;
			}
			// A JSON number comes back as its text, so 12 gives "12".
			value = keyElement.getAsString();

		} catch (Exception e) {
			LogUtils.errorWithTag("[CommonJson]", e.getMessage());
		}

		return value;
	}

    /**
     * 从jsonObject对象中获取key所代表的Integer值
     * @param jsonObject 参与解析的Json对象
     * @return 根据key值获得的int值
     */
    public static int parseIntBykey(JsonObject jsonObject, String key) {

        int value = 0;

        try {

            JsonElement keyElement = jsonObject.get(key);

            if (keyElement == null || keyElement.isJsonNull()) {

                return value;
            }
            // A numeric string also parses, so "7" gives 7; a non-numeric string throws
            // NumberFormatException and the method returns 0.
            value = keyElement.getAsInt();

        } catch (Exception e) {
            LogUtils.errorWithTag("[CommonJson]", e.getMessage());
        }

        return value;
    }

    /**
	 * 从jsonObject对象中获取key所代表的Long值
	 * @param jsonObject 参与解析的Json对象
	 * @return 根据key值获得的long值
	 */
	public static long parseLongBykey(JsonObject jsonObject, String key) {

		long value = 0l;

		try {

			JsonElement keyElement = jsonObject.get(key);

			if (keyElement == null || keyElement.isJsonNull()) {

				return value;
			}
			// Same conversion rules as parseIntBykey with a long result, so a non-numeric string
			// yields 0L.
			value = keyElement.getAsLong();

		} catch (Exception e) {
			LogUtils.errorWithTag("[CommonJson]", e.getMessage());
		}

		return value;
	}

	/**
	 * 从jsonObject对象中获取key所代表的Double值
	 * @param jsonObject 参与解析的Json对象
	 * @return 根据key值获得的Double值
	 */
	public static double parseDoubleBykey(JsonObject jsonObject, String key) {

		double value = 0.0d;

		try {

			JsonElement keyElement = jsonObject.get(key);

			if (keyElement == null || keyElement.isJsonNull()) {

				return value;
			}
			value = keyElement.getAsDouble();

		} catch (Exception e) {
			LogUtils.errorWithTag("[CommonJson]", e.getMessage());
		}

		return value;
	}

	/**
	 * 从key所对应的jsonArray中把String类型值添加到List中
	 * @param jsonObject 源jsonObject对象
	 * @param key 想要获得的数值的key
	 * @return 装有String类型值的List
	 */
	public static ArrayList<String> parseJson2StringListByKey(JsonObject jsonObject, String key) {
		
		ArrayList<String> valueList = new ArrayList<String>();

		if (jsonObject == null || jsonObject.isJsonNull()) {

			return valueList;
		}

		try {

			JsonElement valueElement = jsonObject.get(key);

			if (valueElement == null || valueElement.isJsonNull()) {

				return valueList;
			}

			// getAsJsonArray throws IllegalStateException when the value is not an array, such as
			// a plain string, and the catch returns the empty list.
			JsonArray jsonArray = valueElement.getAsJsonArray();

			if (jsonArray == null || jsonArray.isJsonNull()) {

				return valueList;
			}

			for (int i = 0; i < jsonArray.size(); i++) {

				// An element that cannot become a string, such as a nested object or JSON null,
				// throws and ends the loop, so ["a", {}, "b"] gives just ["a"].
				valueList.add(jsonArray.get(i).getAsString());
			}

		} catch (Exception e) {
			LogUtils.errorWithTag("[CommonJson]", e.getMessage());
		}

		return valueList;
	}

	/**
	 *
	 * @param jsonObject 源jsonObject对象
	 * @param key 想要获得的数值的key
	 * @return 装有Long类型值的List
	 */
	public static ArrayList<Long> parseJson2LongListByKey(JsonObject jsonObject, String key) {

		// There is no upfront null check here; a null jsonObject throws inside the try and still
		// yields an empty list.
		ArrayList<Long> valueList = new ArrayList<Long>();

		try {

			JsonElement valueElement = jsonObject.get(key);

			if (valueElement == null || valueElement.isJsonNull()) {

				return valueList;
			}

			JsonArray jsonArray = valueElement.getAsJsonArray();

			if (jsonArray == null || jsonArray.isJsonNull()) {

				return valueList;
			}

			for (int i = 0; i < jsonArray.size(); i++) {

				// A failed conversion keeps only the earlier elements, so ["1", "x", "3"] gives
				// [1].
				valueList.add(jsonArray.get(i).getAsLong());
			}

		} catch (Exception e) {
			LogUtils.errorWithTag("[CommonJson]", e.getMessage());
		}

		return valueList;
	}

	/**
	 *
	 * @param jsonObject 源jsonObject对象
	 * @param key 想要获得的数值的key
	 * @return 装有Integer类型值的List
	 */
	public static ArrayList<Integer> parseJson2IntegerListByKey(JsonObject jsonObject, String key) {

		ArrayList<Integer> valueList = new ArrayList<Integer>();

		if (jsonObject == null || jsonObject.isJsonNull()) {

			return valueList;
		}

		try {

			JsonElement valueElement = jsonObject.get(key);

			if (valueElement == null || valueElement.isJsonNull()) {

				return valueList;
			}

			JsonArray jsonArray = valueElement.getAsJsonArray();

			if (jsonArray == null || jsonArray.isJsonNull()) {

				return valueList;
			}

			for (int i = 0; i < jsonArray.size(); i++) {

				// Same partial-result rule as the other list readers: [5, "x", 6] gives [5].
				valueList.add(jsonArray.get(i).getAsInt());
			}

		} catch (Exception e) {
			LogUtils.errorWithTag("[CommonJson]", e.getMessage());
		}

		return valueList;
	}

	/**
	 * 从源fromJsonObject中获取String类型key所对应的jsonArray
	 * @param jsonObject 源fromJsonObject
	 * @param key 想要获得的数值的key
	 * @return String类型key所对应的jsonArray
	 */
	public static JsonArray getJsonArrayByKey(JsonObject jsonObject, String key) {

		// Returns null for a null jsonObject, for a missing or JSON-null key, or for a value that
		// is not an array.
		JsonArray jsonArray = null;

		try {

			JsonElement valueElement = jsonObject.get(key);

			if (valueElement == null || valueElement.isJsonNull()) {

				return jsonArray;
			}

			jsonArray = valueElement.getAsJsonArray();

		} catch (Exception e) {

			LogUtils.errorWithTag("[CommonJson]", e.getMessage());
		}

		return jsonArray;
	}

	/**
	 * 从源fromJsonObject中获取String类型key所对应的jsonObject
	 * @param jsonObject 源fromJsonObject
	 * @param key 想要获得的数值的key
	 * @return String类型key所对应的jsonObject
	 */
	public static JsonObject getJsonObjectByKey(JsonObject jsonObject, String key) {

		// Returns null in the same cases as getJsonArrayByKey, with a non-object value in place of
		// a non-array one.
		JsonObject resultObject = null;

		try {

			JsonElement valueElement = jsonObject.get(key);

			if (valueElement == null || valueElement.isJsonNull()) {

				return resultObject;
			}

			resultObject = valueElement.getAsJsonObject();

		} catch (Exception e) {

			LogUtils.errorWithTag("[CommonJson]", e.getMessage());
		}

		return resultObject;
	}

}
