/*
 * Single shared holder for player-side data: the weekly ranking, a shop-tip flag and the list of
 * mail messages. OtherDataUtil.parseMessageData wraps each raw mail string in a UserMail and
 * copies its fields into a MessageData. initMessageDatas replaces the stored list, while
 * getAllMessage returns a new list with the stored messages followed by newly parsed ones.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.utils.Array;
import com.sg.garrobex.entity.UserMail;
import com.sg.cyvidex.gameLogic.game.item.GameAward;
import com.sg.cyvidex.gameLogic.game.item.Item;

import java.util.ArrayList;
import java.util.Date;

public class OtherData {
	private static OtherData data=new OtherData();
	private OtherData() {
	}
	public static OtherData instance(){
		return data;
	}
	
	private int weekRanking=0;
	public int getWeekRanking() {
		return weekRanking;
	}
	public void initWeekRanking(int weekRanking) {
		this.weekRanking = weekRanking;
	}
	
	/**
	 * Starts empty, so getMessage returns a list even before initMessageDatas has run.
	 */
	private ArrayList<MessageData> message;
	{
		message=new ArrayList<OtherData.MessageData>();
	}
	public ArrayList<MessageData> getMessage() {
		return message;
	}
	/**
	 * Replaces the stored list rather than appending, so earlier messages are dropped.
	 */
	public void initMessageDatas(String...mails){
		message=OtherDataUtil.parseMessageData(mails);
	}
	private boolean isShowShopTip = false;

	public boolean isShowShopTip() {
		return isShowShopTip;
	}

	public void setShowShopTip(boolean isShowShopTip) {
		this.isShowShopTip = isShowShopTip;
	}
	
	/**返回新的信息集合*/
	public static ArrayList<MessageData> getAllMessage(String ...mails){
		// Example: with 2 stored messages and 3 mail strings the result holds 5, stored ones
		// first; the stored list itself is left unchanged.
		ArrayList<MessageData> datas=new ArrayList<OtherData.MessageData>();
		datas.addAll(instance().getMessage());
		datas.addAll(OtherDataUtil.parseMessageData(mails));
		return datas;
	}

	public static class OtherDataUtil {
		public static ArrayList<MessageData> parseMessageData(String... mails) {
			
			ArrayList<MessageData> datas=   new ArrayList<OtherData.MessageData>();
			// Each string becomes one MessageData in input order; no strings give an empty list.
			for (String mail : mails) {
				datas.add(new MessageData(new UserMail(mail)));
			}

			return datas;
		}
	}
	public static class MessageData {
		private long IncrementId;
		private int mailId;
		private Date date;
		private int senderId;
		private byte state;
		private String detail;
		private String title;
		private Array<Item> rewards;
		/**
		 * Copies the mail's id, date, sender and state, and parses its award string into reward
		 * items; title and detail are not set here.
		 */
		public MessageData(UserMail mail) {
			String awards=mail.getAwards();
			IncrementId=mail.getIncrementId();
			mailId=mail.getMailId();
			date=mail.getSendDate();
			senderId=mail.getSender();
			state=mail.getState();
			rewards = GameAward.parseAward(awards);
		}
		/**
		 * Rebuilt from the mail id on every call instead of being read from the mail.
		 */
		public String getTitle() {
			title=mailId+"测试";
			return title;
		}
		public String getDetail() {
			detail=mailId+"维护方合法和健康的恢复放放放放灰色空间发货肯定是件发货客服发货时健康付好款是否大方"; 
			return detail;
		}
		public Array<Item> getRewards() {
			return rewards;
		}
		public long getIncrementId() {
			return IncrementId;
		}
		public int getMailId() {
			return mailId;
		}
		public Date getDate() {
			return date;
		}
		public int getSenderId() {
			return senderId;
		}
		public byte getState() {
			return state;
		}
		
		
	}

}
