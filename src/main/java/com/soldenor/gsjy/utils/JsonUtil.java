package com.soldenor.gsjy.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 封装JSON解析
 *
 *
 */
public class JsonUtil {

	/** 将JSON转化为对象 */
	public static <T> T fromJson(String json, Class<T> className) {
		Gson gson = getGson();
		T object = gson.fromJson(json, className);
		return object;

	}

	/** 将对象转化为JSON */
	public static <T> String toJson(T t) {
		Gson gson = getGson();
		String string = gson.toJson(t);
		return string;
	}

	/** 获取Gson */
	private static Gson getGson() {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
		Gson gson = builder.create();
		return gson;

	}

}
