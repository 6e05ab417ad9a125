package com.sg.garrobex.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserDataEntityTest {

	@Test
	public void parsesDollarFields() {
		UserData d = new UserData("10001$Player10001$5000$3000$100$1718000000000$200$50$1000");
		assertEquals(10001, d.getUserId());
		assertEquals("Player10001", d.getName());
		assertEquals(3000, d.getDiamond());
		assertEquals(1718000000000L, d.getVitalityTime().getTime());
		assertEquals((byte) -56, d.getTeamerId()); // narrowed like the wire
		assertEquals(1000, d.getCapacity());
		// lenient: a bad number gives 0, an empty last field is kept
		UserShop s = new UserShop("x$3$0$");
		assertEquals(0, s.getBuyStatus());
		assertEquals(3, s.getRefreshLeft());
		assertEquals(0, s.getEndTime().getTime());
	}
}
