package module.laohu.commons.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON 与对象互转的工具（Jackson）
 *
 */
public class JsonUtils {
    protected static final Logger logger = LoggerFactory.getLogger(JsonUtils.class);

    /**
     * One ObjectMapper is shared by all methods. Reading and writing with it is thread-safe as
     * long as its configuration is not changed after use begins.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * A failed write is logged and gives null.
     */
    public static String objectToJson(Object obj) {
        try {
            return mapper.writeValueAsString(obj);
        } catch (Exception e) {
            logger.error("[JsonUtils] objectToJson error: ", e);
            return null;
        }
    }

    /**
     * Blank input or a failed parse gives null.
     */
    public static <T> T parseToObject(String json, Class<T> clazz) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            logger.error("[JsonUtils] parseToObject error: ", e);
            return null;
        }
    }

    /**
     * Reads a JSON object into a map of its top-level fields, each value as text: numbers and
     * booleans as written, JSON null as null, nested objects and arrays as their JSON. Blank
     * input or a failed parse gives null.
     */
    public static Map<String, String> parseToStringMap(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            JsonNode root = mapper.readTree(json);
            Map<String, String> map = new LinkedHashMap<String, String>();
            // For JSON that is not an object, such as an array, getFields yields nothing, so the
            // result is an empty map rather than null.
            Iterator<Map.Entry<String, JsonNode>> fields = root.getFields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                JsonNode value = field.getValue();
                if (value.isNull()) {
                    map.put(field.getKey(), null);
                } else if (value.isValueNode()) {
                    // For example, {"a":1,"b":true,"c":{"d":2},"e":null} gives a="1", b="true",
                    // c="{"d":2}" and e=null.
                    map.put(field.getKey(), value.asText());
                } else {
                    map.put(field.getKey(), value.toString());
                }
            }
            return map;
        } catch (Exception e) {
            logger.error("[JsonUtils] parseToStringMap error: ", e);
            return null;
        }
    }

    /**
     * Reads a generic type, for example parseToGeneric(json, Map.class, String.class, User.class)
     * for a Map of String to User. Blank input or a failed parse gives null.
     */
    public static <T> T parseToGeneric(String json, Class<?> rawClass, Class<?>... paramClasses) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            JavaType type = mapper.getTypeFactory().constructParametricType(rawClass, paramClasses);
            return mapper.readValue(json, type);
        } catch (Exception e) {
            logger.error("[JsonUtils] parseToGeneric error: ", e);
            return null;
        }
    }

    /**
     * The value as a String hash mapper stores it: a String, number, boolean or character stays
     * itself, and any other object becomes the map of its properties as text.
     */
    public static Object convertToStringMap(Object obj) {
        // These types are returned unchanged. Everything else goes through a JSON round trip.
        if (obj == null || obj instanceof String || obj instanceof Number
                || obj instanceof Boolean || obj instanceof Character) {
            return obj;
        }
        // If serialization fails, objectToJson gives null, and this then returns null. An object
        // that serializes to a JSON array, such as a List, gives an empty map.
        return parseToStringMap(objectToJson(obj));
    }
}
