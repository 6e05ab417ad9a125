/*
 * Round-trips one frame through StringUtil.build and resolver, checking the escaping of -, \,
 * newline, comma and brackets, and checks that a wrong field count throws.
 */
package com.sg.zalteZo.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void frameRoundTripsEscapesAndArrays() throws Exception {
		String mail = "1$1001$1718000000000$0$0$[gold:100,diamond:5]";
		String text = "a-b\\c\nd,e[f]";
		String frame = StringUtil.build("x9", 5L, (byte) -56, new int[] { 7, -8 }, true, new String[] { mail, "" }, new String[0], text);
		// The boolean goes out as 1, arrays go out as [a,b] with commas and brackets inside
		// elements escaped, and an empty String[] goes out as [].
		assertEquals("x9-5-\\-56-[7,\\-8]-1-[1$1001$1718000000000$0$0$\\[gold:100\\,diamond:5\\],]-[]-a\\-b\\\\c\\nd\\,e\\[f\\]", frame);

		Object[] r = StringUtil.resolver(frame, String.class, long.class, byte.class, int[].class, boolean.class, String[].class, String[].class, String.class);
		assertEquals("x9", r[0]);
		assertEquals(5L, r[1]);
		assertEquals((byte) -56, r[2]);
		assertArrayEquals(new int[] { 7, -8 }, (int[]) r[3]);
		assertEquals(true, r[4]);
		assertArrayEquals(new String[] { mail, "" }, (String[]) r[5]);
		// [] reads back as an empty array, while [x,] keeps its empty last element.
		assertEquals(0, ((String[]) r[6]).length);
		assertEquals(text, r[7]);
		// the mail's own award array resolves once more
		assertArrayEquals(new String[] { "gold:100", "diamond:5" }, (String[]) StringUtil.resolver("[gold:100,diamond:5]", String[].class)[0]);
	}

	@Test(expected = IllegalArgumentException.class)
	public void wrongFieldCountThrows() throws Exception {
		// Two fields read against one type are rejected with IllegalArgumentException.
		StringUtil.resolver("1-2", int.class);
	}
}
