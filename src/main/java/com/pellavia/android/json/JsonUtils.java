/*
 * Static JSON helpers built on two lazily created Gson instances. The main one, whose builder
 * callers can extend with deserializers, does all parsing; the alt one, from a plain builder, does
 * all writing. On failure, fromJson and fromJsonList log and return null. The strict, element and
 * object variants wrap any Throwable in JsonException. fromJsonMap and fromJsonUnchecked let
 * Gson's exceptions through.
 */
package com.pellavia.android.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pellavia.android.common.exception.JsonException;
import com.pellavia.android.common.util.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Collects adapters across registerTypeAdapter calls and is only used to build the main Gson.
	 */
	private static final GsonBuilder builder=new GsonBuilder();
	/**
	 * Never configured, so the alt Gson keeps Gson's default behavior.
	 */
	private static final GsonBuilder altBuilder=new GsonBuilder();
	private static Gson gson;
	private static Gson gsonAlt;
	
	public static <T> String toJsonArray(T[] data){
	  return getAltGson().toJson(data);
	}
	public static Gson getGson(){
		if(gson==null){
			gson=builder.create();
		}
		 return gson;
	}
	public static Gson getAltGson(){
		if(gsonAlt==null){
			gsonAlt=altBuilder.create();
		}
		 return gsonAlt;
	}
	
	public static <T> T fromJson(String json,Class<T> clazz){
		T result;
		try{
		result=getGson().fromJson(json, clazz);
		}
		catch(Exception e){
			LogUtils.logError(JsonUtils.class, e);
			result=null;
	}
		return result;
	}
	
	/**
	 * Same null-on-failure rule as fromJson.
	 */
	public static <T> List<T> fromJsonList(String json,TypeToken<List<T>> typeToken ){
		List<T> result;
		try{
		result=getGson().fromJson(json, typeToken.getType());
		}
		catch(Exception e){
			LogUtils.logError(JsonUtils.class, e);
			result=null;
		}
		return result;
	}
	
	public static <K, V>Map<K, V> fromJsonMap(String json,TypeToken<Map<K, V>> typeToken ){
		// There is no try block here, so Gson's parse exceptions reach the caller.
		return  getGson().fromJson(json, typeToken.getType());
		
	}
	
	public static <T> String toJsonList(List<T> data){
		return getAltGson().toJson(data);
	}
	
	public static <K, V> String toJsonMap(Map<K, V> data){
		return getAltGson().toJson(data);
	}
	
	public static <T extends JsonSerializable>  T fromJsonElement(JsonElement element, Class<T> clazz) throws JsonException{
        T result;
        try {
            result=getGson().fromJson(element, clazz);
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions become JsonException; the
            // message embeds the whole input element.
            throw new JsonException("json="+(element), e);
        }
        return result;
}

	
	public static <T extends JsonSerializable>  T fromJsonStrict(String json, Class<T> clazz) throws JsonException{
		T result;
		try {
			result=getGson().fromJson(json, clazz);
		} catch (Throwable e) {
			throw new JsonException("json="+(json), e);
		}
		return result;
	}

	public static <T extends JsonSerializable>  T fromJsonObject(JSONObject json, Class<T> clazz) throws JsonException{
		// Parses from the JSONObject's string form, so the input goes through org.json's
		// serialization first.
		return fromJsonStrict(json.toString(), clazz);
	}
	

	public static <T> T fromJsonUnchecked(String json, Class<T> clazz){
		return  getGson().fromJson(json, clazz);
	}
	
	public static <T>  void registerTypeAdapter( Class<T> clazz, JsonDeserializer<T> deserializer){
		builder.registerTypeAdapter(clazz, deserializer);
		// Rebuilds at once, so the next parse uses the new deserializer; the alt Gson used for
		// writing is not rebuilt.
		gson=builder.create();
	}
	

	public static <T extends JsonSerializable>  String  toJsonSerializable( T data){
		return getAltGson().toJson(data);
		
	}
	
	public static <T extends JsonSerializable>  JSONObject toJsonObject( T data) throws JsonException{
		JSONObject result;
		try{
			// Writes with the alt Gson, then reparses into org.json; a value whose JSON is not an
			// object, such as null written as the text null, fails here and is wrapped.
			result=new JSONObject(toJsonSerializable(data));
		}
		catch (Throwable e) {
			throw new JsonException(e);
		}
		return result;
	}
	
	
	/**
	 * Accepts any object and writes with the alt Gson, like every other writer here.
	 */
	public static String toJson( Object data) {
		return getAltGson().toJson(data);
	}
}
