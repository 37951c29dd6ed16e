/*
 * Wraps Jackson serialisation in calls that print any exception and return null, and offers a deep
 * copy of a list through Java serialisation. The public jsonMapper is created with default
 * settings on first use unless a caller has assigned one beforehand. With the defaults, JSON
 * containing unknown properties fails and yields null.
 */
package com.solvenor.storymaker.animatedstory.util;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public final class SafeJsonUtil {

    public static com.fasterxml.jackson.databind.ObjectMapper jsonMapper;

    public static String toJson(Object obj) {
        if (jsonMapper == null) {
            jsonMapper = new com.fasterxml.jackson.databind.ObjectMapper();
        }

        String json = null;
        try {
            json = jsonMapper.writeValueAsString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (jsonMapper == null) {
            jsonMapper = new com.fasterxml.jackson.databind.ObjectMapper();
        }

        T t = null;
        try {
            t = jsonMapper.readValue(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null can mean either the JSON literal null or a failed parse.
        return t;
    }

    public static <T> T fromJson(String json, TypeReference<T> reference) {
        if (jsonMapper == null) {
            jsonMapper = new com.fasterxml.jackson.databind.ObjectMapper();
        }

        T t = null;
        try {
            t = jsonMapper.readValue(json, reference);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * The list and every element must be Serializable, or writeObject throws
     * NotSerializableException. The copy shares no objects with the original.
     */
    public static <T> List<T> deepCopy(List<T> ts) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(ts);
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
        // Unchecked cast: the element type is not verified at runtime.
        List<T> dest = (List<T>) ois.readObject();
        return dest;
    }
}
