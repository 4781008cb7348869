/*
 * Converts between JSON text and Java objects, lists and maps. Gson handles the str and obj
 * methods, Jackson's ObjectMapper handles the json and Map methods, and the org.json wrappers are
 * built from Gson's output. Each call makes its own Gson or ObjectMapper, so no state is shared.
 * Caught failures are printed and end in a null result, or an empty map for jsonToMap and
 * jsonToMapObj, so callers must check the result rather than expect an exception.
 */
package com.widget.miaotu.ui.utils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
	/**
	 * 将json字符串转为指定的对象
	 */
	public static <T> T strToObject(String content, Class<T> type) {
		// Stays null both when ValidateHelper reports content empty and when Gson fails, so the
		// caller cannot tell the two apart.
		T object = null;

		if (ValidateHelper.isNotEmptyString(content)) {

			try {
				object = new Gson().fromJson(content, type);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.E("strToObject error! the json string is:" + content);
			}

		}

		return object;
	}

	/**
	 * 将json字符串转为指定的对象的list列表
	 */
	public static <T> List<T> strToList(String content, Class<T> type) {
		List<T> objectList = null;

		if (ValidateHelper.isNotEmptyString(content)) {

			Gson gson = new Gson();
			JsonParser parser = new JsonParser();

			// The list is made only past the emptiness check, so empty content returns null while
			// "[]" returns an empty list.
			objectList = new ArrayList<>();

			try {
				// getAsJsonArray throws when the top level is not an array, e.g. a single object
				// "{...}", and the catch below handles it.
				JsonArray jsonArrays = parser.parse(content).getAsJsonArray();

				for (JsonElement json : jsonArrays) {
					objectList.add(gson.fromJson(json, type));
				}

			} catch (Exception e) {
				e.printStackTrace();
				YLog.E("strToList error! the json string is:" + content);
				// A failure part-way drops the elements already added, so the caller never gets a
				// partial list.
				objectList = null;
			}
		}

		return objectList;
	}

	/**
	 * 将一个对象转换成json字符串
	 */
	public static <T> String objToJson(T object) {

		return new Gson().toJson(object);
	}

	/**
	 * 将一个对象转换成一个jsonObject对象
	 */
	public static <T> JSONObject objToJSONObject(T object) {

		JSONObject jsonObject = null;

		try {
			// Text that is not a JSON object, such as a list serialised as an array, raises
			// JSONException and leaves null.
			jsonObject = new JSONObject(objToJson(object));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	public static <T> JSONArray listToJSONArray(List<T> objects) {
		JSONArray jsonArray = null;

		try {
			jsonArray = new JSONArray(objToJson(objects));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	public static <T> List<T> jsonToList(String json, Class<T> tObject) {

		ObjectMapper objectMapper = new ObjectMapper();
		List<T> userBeens = null;
		// JSON fields that tObject lacks are skipped instead of failing the whole list.
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		try {
			// The collection type carries tObject at run time; reading into a plain List would
			// fill it with maps instead.
			userBeens = objectMapper.readValue(json,
					objectMapper.getTypeFactory().constructCollectionType(List.class, tObject));
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return userBeens;
	}

	public static <T> T jsonToObject(String json, Class<T> tObject) {

		ObjectMapper mapper = new ObjectMapper();

		// 设置将未知字段忽略
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

		try {
			return mapper.readValue(json, tObject);

		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}


	@SuppressWarnings("unchecked")
	public static Map<String, Integer> jsonToMap(String jsonStr) {
		// Returned unchanged when parsing fails, e.g. for {"a":{}}, whose value cannot become an
		// Integer.
		Map<String, Integer> entry = new HashMap<String, Integer>();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			// The anonymous TypeReference keeps the generic type that erasure would lose, so
			// values are read as Integer.
			entry = objectMapper.readValue(jsonStr,
					new TypeReference<HashMap<String, Integer>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entry;
	}

	public static Map<String, Object> jsonToMapObj(String jsonStr) {
		Map<String, Object> entry = new HashMap<String, Object>();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			entry = objectMapper.readValue(jsonStr,
					new TypeReference<HashMap<String, Object>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entry;
	}

	/**
	 * Only prints the map size and each key:value pair to standard output and returns nothing.
	 */
	public static void readJson2Map(String s) {
		ObjectMapper objectMapper = new ObjectMapper();
		Map<String, Object> maps = null;
		try {
			maps = objectMapper.readValue(s, Map.class);
			System.out.println(maps.size());
			Iterator<String> it = maps.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				System.out.println(key + ":" + maps.get(key));
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将map转为JSON字符串
	 */
	public static String readMap2Json(Map<String, String> map) {
		// A null map gives "" instead of Jackson's "null" text; a serialisation failure gives
		// null.
		if (map==null){
			return "";
		}
		ObjectMapper objectMapper = new ObjectMapper();
		String json = null;
		try {
			json = objectMapper.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return json;
	}
}
