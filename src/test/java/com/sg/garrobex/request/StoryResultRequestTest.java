/*
 * Checks both wire forms of StoryResultRequest, the alias k3 and the full name, and how
 * parseResponse splits an answer into the four arguments of responseHandle.
 */
package com.sg.garrobex.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StoryResultRequestTest {

	@Test
	public void frameAndResponse() throws Exception {
		final Object[] got = new Object[4];
		StoryResultRequest req = new StoryResultRequest(88L, (byte) 12, 1, 0, 3, -7) {
			@Override
			public void responseHandle(String[] awards, int getGoldCount, String userEndlessGoods, String userData) {
				got[0] = awards;
				got[1] = getGoldCount;
				got[2] = userEndlessGoods;
				got[3] = userData;
			}
		};
		req.setUseAlias(true);
		// The negative -7 is sent escaped as \-7, so its minus sign is not read as a field
		// separator.
		assertEquals("k3-88-12-1-0-3-\\-7", req.toRequest());
		req.setUseAlias(false);
		assertEquals("StoryResult-88-12-1-0-3-\\-7", req.toRequest());

		// The bracketed award list becomes a String[], and the escaped \-1 in the third field
		// comes back as -1.
		req.parseResponse("[material:4:0,key:1]-170-\\-1$0$0$0$0-1$P1$5$3$100$0$0$50$1000");
		assertArrayEquals(new String[] { "material:4:0", "key:1" }, (String[]) got[0]);
		assertEquals(170, got[1]);
		assertEquals("-1$0$0$0$0", got[2]);
		assertEquals("1$P1$5$3$100$0$0$50$1000", got[3]);
	}
}
