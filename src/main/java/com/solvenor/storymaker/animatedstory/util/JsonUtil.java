package com.solvenor.storymaker.animatedstory.util;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

public class JsonUtil {


    /**
     * One shared mapper. Every read below turns FAIL_ON_UNKNOWN_PROPERTIES off, and it stays off
     * for all later calls on this mapper.
     */
    private final static com.fasterxml.jackson.databind.ObjectMapper mapper = new com.fasterxml.jackson.databind.ObjectMapper();


    /**
     * do not fail on unknown properties
     * <p>
     * returns null on failure
     */
    public static <T> T fromJsonSafe(String json, Class<T> gClass) {
        // Any exception is logged and null returned, so null also covers a JSON null.
        mapper.configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        T t = null;
        try {
            t = mapper.readValue(json, gClass);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
        }
        return t;
    }


    /**
     * do not fail on unknown properties
     * <p>
     * returns null on failure
     */
    public static <T> T fromJsonSafeGeneric(String json, Class<?> parametrized, Class<?>... parameterClasses) {
        mapper.configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        T t = null;
        try {
            t = mapper.readValue(json, buildJavaType(parametrized, parameterClasses));
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
        }
        return t;
    }


    /**
     * Example: (Map.class, String.class, Integer.class) describes Map<String, Integer>. The number
     * of parameter classes must match the raw type's type parameters.
     */
    public static com.fasterxml.jackson.databind.JavaType buildJavaType(Class<?> parametrized, Class<?>... parameterClasses) {
        return mapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
    }


    /**
     * do not fail on unknown properties, throws on other errors
     */
    public static <T> T fromJsonStrict(String json, TypeReference<T> tr) throws IOException {
        // Unknown properties are ignored here too. Malformed JSON or a type mismatch throws
        // IOException to the caller.
        mapper.configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(json, tr);
    }


    /**
     * do not fail on unknown properties, throws on other errors
     */
    public static <T> T fromJsonStrictClass(String json, Class<T> gClass) throws IOException {
        mapper.configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(json, gClass);
    }


    /**
     * do not fail on unknown properties, throws on other errors
     */
    public static <T> T fromJsonStrictGeneric(String json, Class<?> parametrized, Class<?>... parameterClasses) throws IOException {
        mapper.configure(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(json, buildJavaType(parametrized, parameterClasses));
    }


    /**
     * returns null on failure
     */
    public static String toJsonSafe(Object object) {
        // Only JsonProcessingException is caught; it is logged and null returned.
        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            Log.e(" json序列化错误", e.toString());
        }
        return null;
    }

    /**
     * throws on failure
     */
    public static String toJsonStrict(Object object) throws JsonProcessingException {
        return mapper.writeValueAsString(object);
    }
}
