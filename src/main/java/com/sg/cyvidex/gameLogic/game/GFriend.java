/*
 * Holds a static, ranked list of friend summaries built from server FriendView records, plus one
 * entry for the current user. updateData replaces the list, initFriendRank appends the user and
 * sorts, and getFriend then reads entries by rank position. Each entry copies identity, character,
 * three equipment slots and ranking figures, and rebuilds an Equip on request.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.utils.Array;
import com.sg.garrobex.entity.FriendView;
import com.sg.cyvidex.gameLogic.game.item.Equip;

/**
 * 好友数据，排序后获取排名
 */

public class GFriend {
	public enum SortValue{
		WEEKSCORE,
		HIGHSCORE,
		POWER,
		MAXRANK,
		USERID
	}
	
	/**
	 * Keys are tried in this order: a higher week score ranks first, and ties are broken by higher
	 * power.
	 */
	private final static SortValue[] sortOrder = {
		SortValue.WEEKSCORE,
		SortValue.POWER
	};
	
	/**
	 * Indices returned by removeFriend and passed to getFriend are positions in this shared list.
	 */
	private static Array<GFriend> frindArray = new Array<GFriend>();

	// identify
	private int userId;
	private String name;

	// character
	private int power;
	private short characterId;
	private int characterLevel;
	private byte characterStar;

	// equip(3)
	private short[] equipId = new short[3];
	private int[] equipLevel = new int[3];
	private byte[] equipStar = new byte[3];

	// ranking
	private int weekScore;
	private int highScore;
	private int maxRank;
	private int goldMedal;
	private int silverMedal;
	private int bronzeMedal;

	/**
	 * 获取好友数据
	 */
	public static void updateData(FriendView... friends) {
		// Old entries are dropped, so initFriendRank must run again after each refresh to include
		// the user and restore ranking order.
		frindArray.clear();
		for (FriendView fv : friends) {
			GFriend friend = new GFriend();
			friend.update(fv);
			frindArray.add(friend);
		}
	}

	/**
	 * 清理排名信息
	 */
	public static void clearFriends() {
		frindArray.clear();
	}
	/**
	 * Removes only the first entry with the given id and returns its former position, or -1 if
	 * none matches; later entries shift down by one.
	 */
	public static int removeFriend(int userId){
		for (int i=0;i < frindArray.size;++i){
			GFriend friend = frindArray.get(i);
			if(friend.getUserId()==userId){
				frindArray.removeIndex(i);
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 添加自己并排序
	 */
	public static void initFriendRank() {
		// The user is appended before sorting so that it is ranked alongside the friends.
		addUserData();
		sort();
	}
	
	private static void addUserData(){
		GFriend friend = new GFriend();
		friend.update(GUserData.getUserData());
		frindArray.add(friend);
	}

	public static int friendCount() {
		return frindArray.size;
	}

	public static GFriend getFriend(int id) {
		return frindArray.get(id);
	}

	/**
	 * Bubble sort: each pass compares neighbours key by key in sortOrder and swaps them when the
	 * later one has the larger value, so the list ends in descending order. For example, A (week
	 * 100, power 50) before B (week 100, power 80): week ties, 50 < 80, so they swap. Entries
	 * equal on every key keep their relative order.
	 */
	private static void sort() {
		for (int i = 0; i < frindArray.size; ++i) {
			for (int j = 0; j < frindArray.size - i - 1; ++j) {
				GFriend friend1 = frindArray.get(j);
				GFriend friend2 = frindArray.get(j + 1);
				for (int k = 0; k < sortOrder.length; ++k) {
					int value1 = 0;
					int value2 = 0;
					switch (sortOrder[k]) {
					case WEEKSCORE:
						value1 = friend1.getWeekScore();
						value2 = friend2.getWeekScore();
						break;
					case HIGHSCORE:
						value1 = friend1.getHighScore();
						value2 = friend2.getHighScore();
						break;
					case POWER:
						value1 = friend1.getPower();
						value2 = friend2.getPower();
						break;
					case MAXRANK:
						value1 = friend1.getMaxRank();
						value2 = friend2.getMaxRank();
						break;
					case USERID:
						// Operands are reversed here so that a smaller user id ranks first.
						value1 = friend2.getUserId();
						value2 = friend1.getUserId();
						break;
					default:
						break;
					}

					// The first differing key decides the pair and ends the key loop; only equal
					// values fall through to the next key.
					if (value1 < value2) {
						// 交换位置
						frindArray.swap(j, j + 1);
						break;
					} else if (value1 > value2) {// 不交换位置
						break;
					}
				}
			}
		}
	}

	private void update(GUserData data) {
		userId = data.getId();
		name = data.getName();
		
		power = data.getPower();
		
		GCharacter character = data.getCurCharacter();
		characterId = character.getId();
		characterLevel = character.getLevel();
		characterStar = character.getStar();
		
		for (byte i=0;i<3;++i){
			Equip equip = data.getEquip(i);
			// An empty slot keeps its current id, level and star, which are zero for a freshly
			// created entry.
			if (equip == null) continue;
			equipId[i] = equip.getId();
			equipLevel[i] = equip.getLevel();
			equipStar[i] = equip.getStar();
		}
		
		weekScore = data.getWeekScore();
		highScore = data.getHighScore();
		System.out.println();
		maxRank = data.getMaxRank();
		goldMedal = data.getGoldMedal();
		silverMedal = data.getSilverMedal();
		bronzeMedal = data.getBronzeMedal();
	}

	private void update(FriendView friend) {
		userId = friend.getUserId();
		name = friend.getName();
		power = friend.getCapacity();

		characterId = friend.getTeamerId();
		characterLevel = friend.getTeamerLevel();
		characterStar = friend.getTeamerStat();

		equipId[0] = friend.getEquipmentId0();
		equipLevel[0] = friend.getLevel0();
		equipStar[0] = friend.getStar0();

		equipId[1] = friend.getEquipmentId1();
		equipLevel[1] = friend.getLevel1();
		equipStar[1] = friend.getStar1();
		
		equipId[2] = friend.getEquipmentId2();
		equipLevel[2] = friend.getLevel2();
		equipStar[2] = friend.getStar2();

		weekScore = friend.getEndlessWeekScore();
		highScore = friend.getEndlessMaxScore();
		maxRank = friend.getMaxRank();

		goldMedal = friend.getFirst();
		silverMedal = friend.getSecond();
		bronzeMedal = friend.getThird();
	}

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public int getPower() {
		return power;
	}

	public short getCharacterId() {
		return characterId;
	}

	public int getCharacterLevel() {
		return characterLevel;
	}

	public byte getCharacterStar() {
		return characterStar;
	}

	/**
	 * Builds a new Equip on every call from the stored slot values with experience 0; type must be
	 * 0, 1 or 2.
	 */
	public Equip getEquip(byte type) {
		Equip equip = new Equip(equipId[type]);
		equip.setStarLevelExp(equipStar[type], equipLevel[type], 0);
		return equip;
	}

	public int getWeekScore() {
		return weekScore;
	}

	public int getHighScore() {
		return highScore;
	}

	public int getMaxRank() {
		return maxRank;
	}

	public int getGoldMedal() {
		return goldMedal;
	}

	public int getSilverMedal() {
		return silverMedal;
	}

	public int getBronzeMedal() {
		return bronzeMedal;
	}
}
