package com.telmetor.wechat.assistant.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps a string map in a UTF-8 properties file.
 */
public class MapFileStorage {

    /**
     * Replaces the file with the map; false when it cannot be written.
     */
    public static boolean save(Map<String, String> map, String path) {
        Properties properties = new Properties();
        properties.putAll(map);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            properties.store(writer, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * An empty map when the file is missing or unreadable.
     */
    public static HashMap<String, String> load(String path) {
        HashMap<String, String> map = new HashMap<>();
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            return map;
        }
        for (String key : properties.stringPropertyNames()) {
            map.put(key, properties.getProperty(key));
        }
        return map;
    }
}
