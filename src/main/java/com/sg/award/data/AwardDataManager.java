/*
 * Turns award strings into immutable data objects and hands each to the handler registered for its
 * exact class. awardsHandle trims each string and skips null or blank ones. parse splits the
 * string on colons, picks the data class by the lower-cased kind and fills it from the integers
 * that follow. Handlers sit in one static map, so they must be registered before awards are
 * handled.
 */
package com.sg.award.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 奖励字符串 kind:n1[:n2[:n3]] 转为奖励数据，再交给为其数据类注册的处理器。
 * Bad strings, unknown kinds and missing handlers are logged and skipped; nothing is thrown.
 */
public class AwardDataManager {

	/**
	 * Keyed by concrete data class; a second registration for the same class replaces the first.
	 */
	private static final Map<Class<?>, AwardHandler<?>> handlers = new HashMap<Class<?>, AwardHandler<?>>();

	public static <T> void registAwardHandler(Class<T> cls, AwardHandler<T> handler) {
		handlers.put(cls, handler);
	}

	@SuppressWarnings("unchecked")
	public static void awardsHandle(String... awards) {
		if (awards == null)
			return;
		for (String award : awards) {
			if (award == null || award.trim().length() == 0)
				continue;
			try {
				Object data = parse(award.trim());
				// The lookup uses data.getClass(), so a handler registered for a supertype is
				// never found.
				AwardHandler<Object> handler = (AwardHandler<Object>) handlers.get(data.getClass());
				if (handler == null)
					System.err.println("AwardDataManager: no handler for " + award);
				else
					handler.awardHandle(data);
			} catch (Exception e) {
				System.err.println("AwardDataManager: bad award " + award + " (" + e + ")");
			}
		}
	}

	private static Object parse(String award) {
		String[] s = award.split(":");
		String kind = s[0].toLowerCase();
		// Too few numbers, e.g. "equip:3:1005", make n[2] throw; awardsHandle logs and skips it.
		// Surplus numbers are ignored.
		int[] n = new int[s.length - 1];
		for (int i = 0; i < n.length; i++)
			n[i] = Integer.parseInt(s[i + 1].trim());
		if (kind.equals("gold"))
			return new Gold(n[0]);
		if (kind.equals("diamond"))
			return new Diamond(n[0]);
		if (kind.equals("vitality"))
			return new Vitality(n[0]);
		if (kind.equals("endless"))
			return new EndlessGoods(n[0], n[1]);
		if (kind.equals("equip"))
			return new Equipment(n[0], n[1], n[2]);
		if (kind.equals("material"))
			return new Material(n[0], n[1]);
		if (kind.equals("resource"))
			return new Resource(n[0], n[1]);
		if (kind.equals("key"))
			return new Key(n[0]);
		if (kind.equals("card"))
			return new Card(n[0]);
		if (kind.equals("fragment"))
			return new Fragment(n[0], n[1]);
		if (kind.equals("randomequip"))
			return new RandomEquipment(n[0]);
		if (kind.equals("randomfragment"))
			return new RandomFragment(n[0]);
		if (kind.equals("achievement"))
			return new Achievement(n[0]);
		throw new IllegalArgumentException("unknown kind " + kind);
	}
}
