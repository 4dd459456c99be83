package module.laohu.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取类路径下配置文件的工具
 *
 */
public class PropertiesUtil {
    protected static final Logger logger = LoggerFactory.getLogger(PropertiesUtil.class);

    private final Properties properties = new Properties();

    private PropertiesUtil() {
    }

    /**
     * Loads the classpath resource at path as UTF-8. A missing or unreadable file gives an empty
     * instance and a warning, so every key then falls back to its default.
     */
    public static PropertiesUtil newInstance(String path) {
        PropertiesUtil propertiesUtil = new PropertiesUtil();
        InputStream in = PropertiesUtil.class.getResourceAsStream(path);
        if (in == null) {
            logger.warn("[PropertiesUtil] '" + path + "' not found.");
            return propertiesUtil;
        }
        // Closing the reader also closes the resource stream, so the stream needs no close of its
        // own.
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            // If reading fails partway, the keys loaded before the failure stay in the instance.
            propertiesUtil.properties.load(reader);
        } catch (IOException e) {
            logger.warn("[PropertiesUtil] '" + path + "' can not be read: ", e);
        }
        return propertiesUtil;
    }

    public String getValue(String key) {
        // Gives null when the key is absent.
        return properties.getProperty(key);
    }

    public String getValue(String key, String defaultValue) {
        // The default is used only when the key is absent; a key present with an empty value gives
        // that empty value.
        return properties.getProperty(key, defaultValue);
    }
}
