package com.bytedance.game.utils;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Stand-in for the game library's database helper: reads a properties file.
 */
public final class DbUtil {
    private DbUtil() {
    }

    public static Properties getProperties(String file) {
        Properties properties = new Properties();
        try (Reader in = new FileReader(file)) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
