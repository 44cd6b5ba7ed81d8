/*
 * Converts between JSON text and Java objects with Gson, building a fresh Gson on every call so
 * that Date fields are read and written in the yyyy-MM-dd HH:mm:ss pattern.
 */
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
		return gson.fromJson(json, className);

	}

	/** 将对象转化为JSON */
	public static <T> String toJson(T t) {
		Gson gson = getGson();
		return gson.toJson(t);
	}

	/** 获取Gson */
	private static Gson getGson() {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
		return builder.create();

	}

}
