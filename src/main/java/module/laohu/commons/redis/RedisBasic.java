/*
 * Stores values of one type T in Redis through a StringRedisTemplate, always as text. Plain keys
 * hold T as JSON, hashes hold T's properties through a Jackson-backed hash mapper, and sets and
 * lists hold one JSON string per element. Reads turn the text back into T, or into a requested
 * type, through JsonUtils and convertFromString. The set, list and map methods each wrap the key
 * in a fresh Redis-backed view from redisSet, redisList or redisMap, so calls share only the
 * injected template, the element class and the mapper. The element class comes from the generic
 * superclass when the object is built, so the class is used through a subclass with a concrete
 * type argument.
 */
package module.laohu.commons.redis;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import module.laohu.commons.util.JsonUtils;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.IllegalClassException;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.hash.DecoratingStringHashMapper;
import org.springframework.data.redis.hash.HashMapper;
import org.springframework.data.redis.hash.JacksonHashMapper;
import org.springframework.data.redis.support.collections.DefaultRedisList;
import org.springframework.data.redis.support.collections.DefaultRedisMap;
import org.springframework.data.redis.support.collections.DefaultRedisSet;
import org.springframework.data.redis.support.collections.RedisList;
import org.springframework.data.redis.support.collections.RedisMap;
import org.springframework.data.redis.support.collections.RedisSet;

public class RedisBasic<T> {
	@Autowired
	protected StringRedisTemplate redisTemplate;
	/**
	 * The concrete T. It is used to parse stored JSON back into objects and to look up field types
	 * in setObjParam.
	 */
	private Class<T> persistentClass;
	/**
	 * Turns a T into a flat string-to-string map and back, for the hash methods.
	 */
	private HashMapper<T, String, String> mapper;
	
	/**
	 * getGenericSuperclass returns the parameterized direct parent of the runtime class, so for
	 * class UserRedis extends RedisBasic<User> the first type argument is User. If the direct
	 * parent is not parameterized, for example a raw subclass or RedisBasic itself, the cast to
	 * ParameterizedType throws ClassCastException.
	 */
	public RedisBasic(){
		persistentClass = 
				(Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		
		// The string-decorating wrapper makes the hash keys and values plain strings, which fit
		// the StringRedisTemplate's hash operations.
		mapper = new DecoratingStringHashMapper<T>(new JacksonHashMapper<T>(persistentClass));
	}
	
	/**
	 * Returns null for null or blank input, or when the parse yields no map. A value that starts
	 * with "[" is neither of the two cases below, so a JSON array is quoted as a string.
	 */
	private <E> E convertFromString(String string, Class<E> paramClass){
		if(StringUtils.isBlank(string))
			return null;
		
		// Wraps the stored value as the "key" field of a one-entry JSON object so one generic
		// parse handles both plain strings and objects. A plain value is quoted as JSON text.
		String jsonStr = "{\"key\":" + JsonUtils.objectToJson(string) +"}";
		// A value starting with "{" or a quote is already JSON and is embedded as it is, e.g.
		// {"a":1} becomes {"key":{"a":1}}.
		if(string.startsWith("{") || string.startsWith("\""))
			//map 类型
			jsonStr = "{\"key\":" + string +"}";
		// Parsing as Map<String, E> lets JsonUtils convert the "key" value into paramClass. The
		// method then takes that single entry back out.
		Map<String, E> jsonMap = JsonUtils.parseToGeneric(jsonStr,
				Map.class, String.class, paramClass);
		if(jsonMap == null || jsonMap.isEmpty())
			return null;
		return jsonMap.get("key");
	}
	
	/**
	 * The value and its expiry in seconds are written together in one call. A blank key is ignored
	 * without error.
	 */
	public void setObj(String key, T obj, int timeout){
		if(StringUtils.isBlank(key))
			return;
		
		redisTemplate.opsForValue().set(key, JsonUtils.objectToJson(obj),
				timeout, TimeUnit.SECONDS);
	}
	
	/**
	 * SETNX and EXPIRE are separate commands, so the key exists briefly without a time limit. The
	 * expiry is set only when this call created the key, so an existing key keeps its own expiry.
	 */
	public boolean setObjIfAbsent(String key, T obj, int timeout){
		if(StringUtils.isBlank(key))
			return false;
		boolean set = redisTemplate.opsForValue()
				.setIfAbsent(key, JsonUtils.objectToJson(obj));
		if(set)
			redisTemplate.expire(key, timeout, TimeUnit.SECONDS);
		return set;
	}
	
	public void removeObj(String key){
		if(StringUtils.isBlank(key))
			return;
		
		redisTemplate.delete(key);
	}

	
	/**
	 * Parses the raw JSON directly into persistentClass, without the wrapping that
	 * convertFromString does.
	 */
	public T getObj(String key){
		if(StringUtils.isBlank(key))
			return null;
		
		String val = redisTemplate.opsForValue().get(key);
		return JsonUtils.parseToObject(val, persistentClass);
	}
	
	/**
	 * Returns null for a null or empty collection. Otherwise the list follows the iteration order
	 * of keyColls, with a null entry for each missing key, because MGET yields null there and
	 * convertFromString returns null for it.
	 */
	public List<T> multiGet(Collection<String> keyColls){
		if(keyColls == null || keyColls.isEmpty())
			return null;
		List<String> val = redisTemplate.opsForValue().multiGet(keyColls);
		ArrayList<T> retList = new ArrayList<T>(val.size());
		for(String str : val){
			retList.add(convertFromString(str, persistentClass));
		}
		return retList;
	}

	/**
	 * All pairs go out in one MSET, with no expiry.
	 */
	public void multiSet(Map<String,T> keyValMap){
		if(keyValMap == null || keyValMap.isEmpty())
			return;
		Map<String,String> stringMap = new HashMap<String,String>();
		for(Map.Entry<String, T> entry : keyValMap.entrySet()){
			stringMap.put(entry.getKey(), JsonUtils.objectToJson(entry.getValue()));
		}
		redisTemplate.opsForValue().multiSet(stringMap);
	}
	
	/**
	 * MSETNX writes either all pairs or none. Its boolean outcome is not passed back to the
	 * caller.
	 */
	public void multiSetIfAbsent(Map<String,T> keyValMap){
		if(keyValMap == null || keyValMap.isEmpty())
			return;
		Map<String,String> stringMap = new HashMap<String,String>();
		for(Map.Entry<String, T> entry : keyValMap.entrySet()){
			stringMap.put(entry.getKey(), JsonUtils.objectToJson(entry.getValue()));
		}
		redisTemplate.opsForValue().multiSetIfAbsent(stringMap);
	}
	

	/**
	 * HMSET adds or overwrites only the fields in the new hash. Fields already stored under the
	 * key and missing from obj's hash stay in place.
	 */
	@SuppressWarnings("unchecked")
	public void setParamMap(String key, T obj){
		if(StringUtils.isBlank(key))
			return;
		RedisMap<String,String> map = this.redisMap(key);
		map.putAll(mapper.toHash(obj));
	}
	
	/**
	 * The hash is read into an object before clear deletes it. A write between the two steps is
	 * not in the returned object.
	 */
	@SuppressWarnings("unchecked")
	public T removeParamMap(String key){
		if(StringUtils.isBlank(key))
			return null;
		RedisMap<String,String> map = this.redisMap(key);
		T preObj = mapper.fromHash(map);
		map.clear();
		return preObj;
	}
	
	@SuppressWarnings("unchecked")
	public T getParamMap(String key){
		if(StringUtils.isBlank(key))
			return null;
		RedisMap<String,String> map = this.redisMap(key);
		return mapper.fromHash(map);
	}
	
	
	/**
	 * Checks paramVal's class against the declared type of the named field of T, then writes only
	 * that one hash field. A null paramVal throws NullPointerException at getClass.
	 */
	public void setObjParam(String key, String paramName, Object paramVal){
		if(StringUtils.isBlank(key) || StringUtils.isBlank(paramName))
			return;
		
		RedisMap<String,String> map = redisMap(key);
		try {
			Class<?> setParamClass = paramVal.getClass();
			Class<?> paramClass = null;
			try {
				paramClass = 
						this.persistentClass.getDeclaredField(paramName).getType();
			} catch (NoSuchFieldException e) {
				// not declared on the class itself: looked up below among its public fields,
				// inherited ones included
			}
			// getField also finds public inherited fields. If neither lookup finds the name,
			// NoSuchFieldException becomes IllegalClassException.
			if(paramClass == null)
				paramClass = 
						this.persistentClass.getField(paramName).getType();
			
			// Autoboxing is allowed, so an Integer value passes for an int field.
			if(!ClassUtils.isAssignable(setParamClass, paramClass, true))
				throw new IllegalClassException("parameter class error");
		} catch (SecurityException e) {
			throw new IllegalClassException(e.getMessage());
		} catch (NoSuchFieldException e) {
			throw new IllegalClassException(e.getMessage());
		}
		
		map.put(paramName, String.valueOf(JsonUtils.convertToStringMap(paramVal)));
	}
	
	/**
	 * Removing through the map view yields the previous value, which is converted to paramClass.
	 * The result is null if the field was absent.
	 */
	public <E> E removeObjParam(String key, String paramName, Class<E> paramClass){
		RedisMap<String,String> map = redisMap(key);
		String preVal = map.remove(paramName);
		
		return convertFromString(preVal, paramClass);
	}
	
	public <E> E getObjParam(String key, String paramName, Class<E> paramClass){
		RedisMap<String,String> map = redisMap(key);
		String preVal = map.get(paramName);
		
		return convertFromString(preVal, paramClass);
	}

	/**
	 * Membership is by JSON text, so two equal objects count as one only if they serialise to the
	 * same string. Returns false when that string is already in the set.
	 */
	public boolean addSet(String key, T obj){
		RedisSet<String> set = redisSet(key);
		return set.add(JsonUtils.objectToJson(obj));
	}
	
	/**
	 * The Redis set has no order, and LinkedHashSet keeps whatever order the members arrive in.
	 * Decoded objects that are equal by T's equals collapse into one.
	 */
	public Set<T> getSet(String key){
		RedisSet<String> set = redisSet(key);
		LinkedHashSet<T> retSet = new LinkedHashSet<T>(set.size());
		for(String str : set)
			retSet.add(convertFromString(str, persistentClass));
		return retSet;
	}
	
	/**
	 * Clearing the view deletes the whole set at the key.
	 */
	public void removeSet(String key){
		RedisSet<String> set = redisSet(key);
		set.clear();
	}
	
	public boolean removeSetItem(String key, T obj){
		RedisSet<String> set = redisSet(key);
		return set.remove(JsonUtils.objectToJson(obj));
	}
	
	public int countSet(String key){
		RedisSet<String> set = redisSet(key);
		return set.size();
	}
	
	/**
	 * Appends at the tail of the list.
	 */
	public boolean addList(String key, T obj){
		RedisList<String> list = redisList(key);
		return list.add(JsonUtils.objectToJson(obj));
	}
	
	public List<T> getList(String key){
		RedisList<String> list = redisList(key);
		ArrayList<T> retList = new ArrayList<T>(list.size());
		for(String str : list)
			retList.add(convertFromString(str, persistentClass));
		return retList;
	}
	
	/**
	 * Deletes the whole list at the key.
	 */
	public void removeList(String key, T obj){
		RedisList<String> list = redisList(key);
		list.clear();
	}

	/**
	 * Matches elements by their exact JSON text.
	 */
	public boolean removeListItem(String key, T obj){
		RedisList<String> list = redisList(key);
		return list.remove(JsonUtils.objectToJson(obj));
	}
	
	public int countList(String key){
		RedisList<String> list = redisList(key);
		return list.size();
	}

	/**
	 * Pushes at the head. With pollFirstQueue this gives last-in-first-out order; with
	 * pollLastQueue it gives first-in-first-out order, so pushing A then B and polling the last
	 * returns A.
	 */
	public boolean pushFirstQueue(String key, T obj){
		RedisList<String> list = redisList(key);
		return list.offerFirst(JsonUtils.objectToJson(obj));
	}
	
	public boolean pushFirstQueue(String key, T obj, long timeout) throws InterruptedException{
		RedisList<String> list = redisList(key);
		return    list.offerFirst(JsonUtils.objectToJson(obj), timeout, TimeUnit.SECONDS);
	}
	
	public boolean pushLastQueue(String key, T obj){
		RedisList<String> list = redisList(key);
		return list.offerLast(JsonUtils.objectToJson(obj));
	}
	
	public boolean pushLastQueue(String key, T obj, long timeout) throws InterruptedException{
		RedisList<String> list = redisList(key);
		return    list.offerLast(JsonUtils.objectToJson(obj), timeout, TimeUnit.SECONDS);
	}
	
	/**
	 * Returns null for a blank key or an empty list.
	 */
	public T pollFirstQueue(String key){
		if(StringUtils.isBlank(key))
			return null;
		RedisList<String> list = redisList(key);
		String val = list.pollFirst();
		return convertFromString(val, persistentClass);
	}
	
	/**
	 * Waits up to timeout seconds for an element, and returns null if none arrives.
	 */
	public T pollFirstQueue(String key, long timeout) throws InterruptedException{
		if(StringUtils.isBlank(key))
			return null;
		RedisList<String> list = redisList(key);
		String val = list.pollFirst(timeout, TimeUnit.SECONDS);
		return convertFromString(val, persistentClass);
	}
	
	public T pollLastQueue(String key, T obj){
		if(StringUtils.isBlank(key))
			return null;
		RedisList<String> list = redisList(key);
		String val = list.pollLast();
		return convertFromString(val, persistentClass);
	}
	
	public T pollLastQueue(String key, long timeout) throws InterruptedException{
		if(StringUtils.isBlank(key))
			return null;
		RedisList<String> list = redisList(key);
		String val = list.pollLast(timeout, TimeUnit.SECONDS);
		return convertFromString(val, persistentClass);
	}

	
	/**
	 * The view holds no copy of the data, so each read or write on it goes to Redis.
	 */
	protected RedisSet<String> redisSet(String key) {
		return new DefaultRedisSet<String>(key, redisTemplate);
	}


	protected RedisList<String> redisList(String key) {
		return new DefaultRedisList<String>(key, redisTemplate);
	}
	
	protected RedisMap<String,String> redisMap(String key){
		return new DefaultRedisMap<String,String>(key, redisTemplate);
	}
}
