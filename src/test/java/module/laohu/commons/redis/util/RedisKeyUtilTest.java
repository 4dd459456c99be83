/*
 * Checks that buildKey joins its parts with colons and that buildMultiKey maps each distinct id to
 * its key, so the repeated id 2 yields a single entry.
 */
package module.laohu.commons.redis.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class RedisKeyUtilTest {

    @Test
    public void buildsKeys() {
        assertEquals("user:7:a", RedisKeyUtil.buildKey("user", 7, "a"));
        assertEquals("user", RedisKeyUtil.buildKey("user"));

        Map<Long, String> keys = RedisKeyUtil.buildMultiKey("order", Arrays.asList(1L, 2L, 2L));
        assertEquals(2, keys.size());
        assertEquals("order:1", keys.get(1L));
        assertEquals("order:2", keys.get(2L));
    }
}
