/*
 * Runs RedisBasic's object, hash, set, list and queue operations against a live Redis through two
 * typed subclasses, one for a small value class and one for strings, wired by a lite Spring
 * configuration. Every key the tests use starts with a random per-instance prefix, and the @After
 * hook deletes everything under that prefix, so tests do not share keys. A raw StringRedisTemplate
 * is injected beside the typed beans so tests can read TTLs and check whether keys exist without
 * going through the class under test.
 */
package module.laohu.commons.redis;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.IllegalClassException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Needs a Redis on 127.0.0.1:6379 (.ci/run starts one); all keys live under a unique prefix.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = RedisBasicTest.Config.class)
public class RedisBasicTest {
	/**
	 * Value type for the typed bean. Equality and hash both go through toString, so two Users are
	 * equal exactly when name, score and age print the same, e.g. Ann/7/30; a null score prints as
	 * null.
	 */
	public static class User {
		public String name;
		public Integer score;
		public int age;

		public User() {
		}

		User(String name, Integer score, int age) {
			this.name = name;
			this.score = score;
			this.age = age;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof User && toString().equals(o.toString());
		}

		@Override
		public int hashCode() {
			return toString().hashCode();
		}

		@Override
		public String toString() {
			return name + "/" + score + "/" + age;
		}
	}

	/**
	 * Empty subclasses pin RedisBasic's type argument, to User here and to String in TagRedis
	 * below, and each is declared as its own bean so both value types are tested side by side.
	 */
	public static class UserRedis extends RedisBasic<User> {
	}

	public static class TagRedis extends RedisBasic<String> {
	}

	/** Lite @Bean class: a @Configuration class needs CGLIB, which Spring 4.3 cannot run on JDK 17. */
	public static class Config {
		/**
		 * No password or database index is set, so the factory's defaults apply.
		 */
		@Bean
		public JedisConnectionFactory connectionFactory() {
			JedisConnectionFactory factory = new JedisConnectionFactory();
			factory.setHostName("127.0.0.1");
			factory.setPort(6379);
			return factory;
		}

		/**
		 * Spring resolves the factory parameter from the bean above; the test also gets this
		 * template injected as its raw client.
		 */
		@Bean
		public StringRedisTemplate redisTemplate(JedisConnectionFactory factory) {
			return new StringRedisTemplate(factory);
		}

		@Bean
		public UserRedis userRedis() {
			return new UserRedis();
		}

		@Bean
		public TagRedis tagRedis() {
			return new TagRedis();
		}
	}

	/**
	 * Filled by the Spring runner from Config. users and tags are the typed beans under test, and
	 * redis is the raw template used to inspect state.
	 */
	@Autowired
	private UserRedis users;
	@Autowired
	private TagRedis tags;
	@Autowired
	private StringRedisTemplate redis;

	/**
	 * JUnit makes a new instance for each test method, so each test gets a fresh random prefix and
	 * cleanUp can find that test's keys by pattern.
	 */
	private final String p = "RedisBasicTest:" + UUID.randomUUID() + ":";
	private final User ann = new User("Ann", 7, 30);
	private final User bob = new User("Bob", 9, 41);

	/**
	 * KEYS with the prefix pattern collects every key the test wrote, including any left behind by
	 * a failed assertion, and they are removed in one delete call.
	 */
	@After
	public void cleanUp() {
		redis.delete(redis.keys(p + "*"));
	}

	/**
	 * The TTL checks read the remaining seconds directly from Redis; right after a 60-second set,
	 * that value must lie in (0, 60].
	 */
	@Test
	public void objectsExpireAndMultiSetGet() {
		users.setObj(p + "a", ann, 60);
		assertEquals(ann, users.getObj(p + "a"));
		long ttl = redis.getExpire(p + "a");
		assertTrue(ttl > 0 && ttl <= 60);

		assertTrue(users.setObjIfAbsent(p + "b", bob, 60));
		assertFalse(users.setObjIfAbsent(p + "b", ann, 60));
		assertEquals(bob, users.getObj(p + "b"));
		ttl = redis.getExpire(p + "b");
		assertTrue(ttl > 0 && ttl <= 60);

		users.removeObj(p + "a");
		assertNull(users.getObj(p + "a"));

		Map<String, User> map = new HashMap<String, User>();
		map.put(p + "m1", ann);
		map.put(p + "m2", bob);
		users.multiSet(map);
		// multiGet keeps the order of the keys asked for and puts null where a key is missing,
		// e.g. [m2, none, m1] gives [bob, null, ann].
		assertEquals(Arrays.asList(bob, null, ann), users.multiGet(Arrays.asList(p + "m2", p + "none", p + "m1")));

		// all or nothing: one key already there, so neither is written
		map.clear();
		map.put(p + "m1", bob);
		map.put(p + "n", bob);
		users.multiSetIfAbsent(map);
		assertEquals(Arrays.asList(ann, null), users.multiGet(Arrays.asList(p + "m1", p + "n")));
		// Once the existing key is dropped from the map, the same call writes n, which shows that
		// the earlier refusal came from m1 alone.
		map.remove(p + "m1");
		users.multiSetIfAbsent(map);
		assertEquals(bob, users.getObj(p + "n"));
	}

	/**
	 * Stores a User as a Redis hash of its fields, then updates, reads and removes single fields.
	 * setObjParam is expected to check each value against the type of the field it names.
	 */
	@Test
	public void hashOfAnEntityAndItsFields() {
		String key = p + "h";
		users.setParamMap(key, ann);
		assertEquals(ann, users.getParamMap(key));

		users.setObjParam(key, "age", 31);
		users.setObjParam(key, "score", 8);
		users.setObjParam(key, "name", "Anna");
		assertEquals(new User("Anna", 8, 31), users.getParamMap(key));
		assertEquals(Integer.valueOf(31), users.getObjParam(key, "age", Integer.class));
		assertEquals("Anna", users.getObjParam(key, "name", String.class));
		// removeObjParam returns the value it removed, and a second removal of the same field
		// gives null.
		assertEquals(Integer.valueOf(31), users.removeObjParam(key, "age", Integer.class));
		assertEquals("Anna", users.removeObjParam(key, "name", String.class));
		assertNull(users.removeObjParam(key, "name", String.class));
		// Checks that quotes and a backslash in a field value survive a write and a removal
		// unchanged.
		String quoted = "Tea \"Oolong\" grade A \\ 2";
		users.setObjParam(key, "name", quoted);
		assertEquals(quoted, users.removeObjParam(key, "name", String.class));

		// Each pair must raise IllegalClassException: a String for the int age, an int for the
		// String name, and a field that User does not have. fail runs only if no exception came.
		for (Object[] bad : new Object[][] { { "age", "31" }, { "name", 5 }, { "nickname", "A" } }) {
			try {
				users.setObjParam(key, (String) bad[0], bad[1]);
				fail("accepted " + Arrays.toString(bad));
			} catch (IllegalClassException expected) {
			}
		}

		users.setParamMap(key, bob);
		// removeParamMap returns the entity it removed and leaves no key behind.
		assertEquals(bob, users.removeParamMap(key));
		assertFalse(redis.hasKey(key));
	}

	/**
	 * Sets ignore duplicates, so adding ann a second time returns false and the count stays at 2.
	 * Lists keep duplicates and insertion order.
	 */
	@Test
	public void setsAndLists() {
		String set = p + "s";
		assertTrue(users.addSet(set, ann));
		assertTrue(users.addSet(set, bob));
		assertFalse(users.addSet(set, ann));
		assertEquals(new HashSet<User>(Arrays.asList(ann, bob)), users.getSet(set));
		assertEquals(2, users.countSet(set));
		assertTrue(users.removeSetItem(set, ann));
		assertEquals(1, users.countSet(set));
		users.removeSet(set);
		assertFalse(redis.hasKey(set));

		String list = p + "l";
		assertTrue(users.addList(list, ann));
		assertTrue(users.addList(list, bob));
		assertTrue(users.addList(list, ann));
		assertEquals(Arrays.asList(ann, bob, ann), users.getList(list));
		assertEquals(3, users.countList(list));
		// Removing ann from [ann, bob, ann] drops only the first occurrence, leaving [bob, ann].
		assertTrue(users.removeListItem(list, ann));
		assertEquals(Arrays.asList(bob, ann), users.getList(list));
		// A null item is expected to clear the whole list, as the count of 0 afterwards shows.
		users.removeList(list, null);
		assertEquals(0, users.countList(list));

		// The String-typed bean reads list entries back unchanged, quotes included, and
		// pollFirstQueue works on the same list by taking its head.
		String tagList = p + "t";
		tags.addList(tagList, "green");
		tags.addList(tagList, "say \"hi\"");
		assertEquals(Arrays.asList("green", "say \"hi\""), tags.getList(tagList));
		assertEquals("green", tags.pollFirstQueue(tagList));
	}

	/**
	 * After pushLast ann, pushFirst bob, pushLast carl and pushFirst carl, the queue is [carl,
	 * bob, ann, carl]. The polls then take carl from the front, carl from the back, then bob and
	 * ann, after which both ends give null.
	 */
	@Test
	public void queuesAtBothEnds() throws InterruptedException {
		String q = p + "q";
		User carl = new User("Carl", 1, 20);
		assertTrue(users.pushLastQueue(q, ann));
		assertTrue(users.pushFirstQueue(q, bob, 1));
		assertTrue(users.pushLastQueue(q, carl, 1));
		assertTrue(users.pushFirstQueue(q, carl));
		assertEquals(carl, users.pollFirstQueue(q));
		// The (User) null cast selects the overload that takes a User rather than the one that
		// takes an int.
		assertEquals(carl, users.pollLastQueue(q, (User) null));
		assertEquals(bob, users.pollFirstQueue(q, 1));
		assertEquals(ann, users.pollLastQueue(q, 1));
		assertNull(users.pollFirstQueue(q, 1));
		assertNull(users.pollLastQueue(q, 1));
	}

	/**
	 * Null, empty and whitespace-only keys must be ignored by every writer and give null or false
	 * from every reader, without throwing. The checks after the loop confirm that nothing reached
	 * Redis, neither the literal blank keys nor anything under the prefix.
	 */
	@Test
	public void blankKeysAreRefused() throws InterruptedException {
		for (String blank : new String[] { null, "", " " }) {
			users.setObj(blank, ann, 60);
			assertFalse(users.setObjIfAbsent(blank, ann, 60));
			users.removeObj(blank);
			assertNull(users.getObj(blank));
			users.setParamMap(blank, ann);
			assertNull(users.getParamMap(blank));
			assertNull(users.removeParamMap(blank));
			users.setObjParam(blank, "age", 1);
			// Here the key is valid and the field name is blank; the final empty prefix check
			// shows this call did not create the hash either.
			users.setObjParam(p + "h", blank, 1);
			assertNull(users.pollFirstQueue(blank));
			assertNull(users.pollFirstQueue(blank, 1));
			assertNull(users.pollLastQueue(blank, (User) null));
			assertNull(users.pollLastQueue(blank, 1));
		}
		// multiGet of a null key list gives null rather than a list, and multiSet of an empty map
		// must not fail.
		assertNull(users.multiGet(null));
		users.multiSet(new HashMap<String, User>());
		assertFalse(redis.hasKey(""));
		assertFalse(redis.hasKey(" "));
		assertTrue(redis.keys(p + "*").isEmpty());
	}
}
