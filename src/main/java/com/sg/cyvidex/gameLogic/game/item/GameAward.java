package com.sg.cyvidex.gameLogic.game.item;

import com.badlogic.gdx.utils.Array;
import com.sg.award.data.Achievement;
import com.sg.award.data.AwardDataManager;
import com.sg.award.data.AwardHandler;
import com.sg.award.data.Card;
import com.sg.award.data.Diamond;
import com.sg.award.data.EndlessGoods;
import com.sg.award.data.Equipment;
import com.sg.award.data.Fragment;
import com.sg.award.data.Gold;
import com.sg.award.data.Key;
import com.sg.award.data.Material;
import com.sg.award.data.RandomEquipment;
import com.sg.award.data.RandomFragment;
import com.sg.award.data.Vitality;
import com.sg.zalteZo.request.StringUtil;

/**
 * the commen way to get awards in the game all awards in the game can be
 * converted into a item and be added into the bag. therefore,you can use the
 * tool to get the awards easyly.
 * 
 * first,you need to regist all awards at the beginning of the game,onec a time
 * only.by using the method "registAwardHandler()".
 * 
 * sencond,to get awards,you should call "addAward()" with those data strings in the
 * Strings which acquired from the server.
 */
@SuppressWarnings("static-access")
public class GameAward {

	/**
	 * Shared result list. Every parse clears and refills this same instance, so an array returned
	 * earlier changes on the next parse.
	 */
	private static Array<Item> awardItems = new Array<Item>();

	/**
	 * Must run before any parse. The handlers append to awardItems while
	 * AwardDataManager.awardsHandle walks the strings.
	 */
	public static void registAwardHandler() {
		AwardDataManager.registAwardHandler(Gold.class, new GoldAward());
		AwardDataManager.registAwardHandler(Diamond.class, new DiamondAward());
		AwardDataManager.registAwardHandler(EndlessGoods.class, new EndlessAward());
		AwardDataManager.registAwardHandler(Equipment.class, new EquipAward());
		AwardDataManager.registAwardHandler(Card.class, new CardAward());
		AwardDataManager.registAwardHandler(Fragment.class, new FragmentAward());
		AwardDataManager.registAwardHandler(Key.class, new KeyAward());
		AwardDataManager.registAwardHandler(Material.class, new MaterialAward());
		AwardDataManager.registAwardHandler(com.sg.award.data.Resource.class, new ResourceAward());
		AwardDataManager.registAwardHandler(Vitality.class, new VitalityAward());
		AwardDataManager.registAwardHandler(RandomEquipment.class, new RandomEquipmentAward());
		AwardDataManager.registAwardHandler(RandomFragment.class, new RandomFragmentAward());
		AwardDataManager.registAwardHandler(Achievement.class, new AchievementAward());
	}

	public static void clearAwardItems() {
		awardItems.clear();
	}

	public static Array<Item> getAwardItems() {
		return awardItems;
	}

	/**
	 * parse the datastrings as awards in the game
	 * 
	 * @param awardDataStrings
	 *            the string data of awards.
	 * @return the array of Items that converted from the awards
	 */
	public static Array<Item> parseAward(String... awardDataStrings) {
		// Cleared first so results from an earlier call do not mix in.
		awardItems.clear();
		AwardDataManager.awardsHandle(awardDataStrings);
		return awardItems;
	}
	
	/**
	 *
	 * @param awards
	 *           is a string representing a set of prizes
	 * @return the array of Items that converted from the awards
	 */
	public static Array<Item> parseAwards(String awards) {
		// If the string cannot be resolved, data stays empty and parsing goes ahead with no award
		// strings.
		String[] data=new String[0];
		try {
			data = (String[])StringUtil.resolver(awards, String[].class)[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parseAward(data);
	}

	/**
	 * parse the datastrings as awards in the game.and add them to the awards
	 * bag directly
	 * 
	 * @param awardDataStrings
	 *            the string data of awards.
	 * @return the array of Items that converted from the awards
	 */
	public static Array<Item> addAward(String... awardDataStrings) {
		// Parse first, then add each item. The result of each add2Bag is ignored, so a failed item
		// still appears in the returned list.
		parseAward(awardDataStrings);
		addAward2Bag();
		return awardItems;
	}

	private static void addAward2Bag() {
		for (Item item : awardItems) {
			item.add2Bag();
		}
	}

	private static class GoldAward implements AwardHandler<Gold> {
		@Override
		public void awardHandle(Gold data) {
			// Currency id 0 is gold in CurrencyItem.add2Bag.
			CurrencyItem item = new CurrencyItem(0);
			item.setNum(data.getGold());
			awardItems.add(item);
		}
	}

	private static class DiamondAward implements AwardHandler<Diamond> {
		@Override
		public void awardHandle(Diamond data) {
			// Currency id 1 is diamonds.
			CurrencyItem item = new CurrencyItem(1);
			item.setNum(data.getDiamon());
			awardItems.add(item);
		}
	}

	private static class EndlessAward implements AwardHandler<EndlessGoods> {
		@Override
		public void awardHandle(EndlessGoods data) {
			EndlessItem item = new EndlessItem(data.getType());
			item.setNum(data.getValue());
			awardItems.add(item);
		}
	}

	private static class EquipAward implements AwardHandler<Equipment> {
		@Override
		public void awardHandle(Equipment data) {
			Equip equip = new Equip(data.getEquipId());
			// The flag carries the award's incrementId.
			equip.setFlag(data.getIncrementId());
			equip.setLevel(data.getLevel());
			awardItems.add(equip);
		}
	}

	private static class CardAward implements AwardHandler<Card> {
		@Override
		public void awardHandle(Card data) {
			// Cards go into KeyItem id 1, and keys into id 0.
			KeyItem keyItem = new KeyItem(1);
			keyItem.setNum(data.getAmount());
			awardItems.add(keyItem);
		}
	}

	private static class FragmentAward implements AwardHandler<Fragment> {
		@Override
		public void awardHandle(Fragment data) {
			CharacterChip chip = new CharacterChip(data.getType());
			chip.setNum(data.getAmount());
			awardItems.add(chip);
		}
	}

	private static class KeyAward implements AwardHandler<Key> {
		@Override
		public void awardHandle(Key data) {
			KeyItem keyItem = new KeyItem(0);
			keyItem.setNum(data.getAmount());
			awardItems.add(keyItem);
		}
	}

	private static class MaterialAward implements AwardHandler<Material> {
		@Override
		public void awardHandle(Material data) {
			ExpItem expItem = new ExpItem(data.getMaterialId());
			// No amount is set, since ExpItem.setNum ignores counts. The incrementId goes into the
			// flag instead.
			expItem.setFlag(data.getIncrementId());
			awardItems.add(expItem);
		}
	}

	private static class ResourceAward implements AwardHandler<com.sg.award.data.Resource> {
		@Override
		public void awardHandle(com.sg.award.data.Resource data) {
			com.sg.cyvidex.gameLogic.game.item.Resource resource = new com.sg.cyvidex.gameLogic.game.item.Resource(
					data.getResourceId());
			resource.setNum(data.getAmount());
			awardItems.add(resource);
		}
	}

	private static class VitalityAward implements AwardHandler<Vitality> {
		@Override
		public void awardHandle(Vitality data) {
			// Vitality maps to currency id 2, which is server energy.
			CurrencyItem item = new CurrencyItem(2);
			item.setNum(data.getAmount());
			awardItems.add(item);
		}
	}

	private static class RandomEquipmentAward implements AwardHandler<RandomEquipment> {
		@Override
		public void awardHandle(RandomEquipment data) {
			// The random equipment's data is not read; a plain TreasureItem is added.
			TreasureItem item=new TreasureItem();
			awardItems.add(item);
		}
	}

	private static class RandomFragmentAward implements AwardHandler<RandomFragment> {
		@Override
		public void awardHandle(RandomFragment data) {
			// Random fragments always go to chip id 0, with the given value as the count.
			CharacterChip chip=new CharacterChip(0);
			chip.setNum(data.getValue());
			awardItems.add(chip);
		}
	}

	private static class AchievementAward implements AwardHandler<Achievement>{
		@Override
		public void awardHandle(Achievement data) {
			ActivePoint aPoint=new ActivePoint();
			aPoint.setNum(data.getAmount());
			awardItems.add(aPoint);
		}
		
	}
	
}
