/*
 * Builds colon-separated Redis keys from a prefix and further parts, either one key or one key per
 * list element.
 */
package module.laohu.commons.redis.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * redis 的键拼装工具
 *
 */
public class RedisKeyUtil {
    public final static String split = ":";

    /**
     * 根据前缀和参数作为后缀拼装一个键
     *
     * @param prefix
     * @param obj
     * @return
     */
    public static String buildKey(String prefix, Object... obj) {
        // buildKey("user", 7, "a") gives "user:7:a". With no parts the result is the prefix alone,
        // and a null part appears as "null".
        StringBuilder sb = new StringBuilder(prefix);
        for (Object o : obj) {
            sb.append(split);
            sb.append(o);
        }

        return sb.toString();
    }

    /**
     * 根据前缀和参数列表拼装多个键
     *
     * @param prefix
     * @param list
     * @return
     */
    public static <T> Map<T, String> buildMultiKey(String prefix, List<T> list) {
        // Keyed by element, so duplicate elements give one entry. For prefix "u" and [1, 2] the
        // result is {1="u:1", 2="u:2"}.
        Map<T, String> keyMap = new HashMap<>();
        for (T t : list) {
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            sb.append(split);
            sb.append(t);

            keyMap.put(t, sb.toString());
        }
        return keyMap;
    }

}
