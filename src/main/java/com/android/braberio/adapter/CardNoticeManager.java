package com.android.braberio.adapter;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lesdo.domain.card.CardNotice;
import com.android.braberio.domain.user.AbstractUser;
import com.android.braberio.domain.user.CommonUser;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;
import com.xabber.android.data.OnLoadListener;

import java.util.ArrayList;

public class CardNoticeManager implements OnLoadListener{
	private static final String TAG = CardNoticeManager.class.getSimpleName();
	public static final int PRE_LOAD_NOTICE_NUM = 50;

	/**
	 * Cached single {@link CardNoticeManager} instance.
	 */
	private static final CardNoticeManager instance;

	/*
	 * Instantiate cached instance of {@link CardNoticeManager} class.
	 */
	static {
		// Built eagerly at class load, so getInstance never returns null and needs no locking.
		instance = new CardNoticeManager();
	}

	/**
	 * Card notices held in memory.
	 */
	private final ArrayList<CardNotice> cards = new ArrayList<CardNotice>();

	/**
	 * Unread card notice count.
	 */
	private int unReadNum;

	/**
	 * @return Cached single {@link CardNoticeManager} instance.
	 */
	public static CardNoticeManager getInstance() {
		return instance;
	}

	private int getUnReadCount(){
		return unReadNum;
	}
	/**
	 * Singleton.
	 */
	private CardNoticeManager() {
	}
	
	/**
	 * 从游标中创建一条卡片通知
	 * @return
	 */
	private CardNotice newCardNotice(AbstractUser user, Cursor cursor) {
		CardNotice card = new CardNotice();
		card.setUser(user);
		card.setAccount_idString(CardNoticeTable.getAccountId(cursor));
		card.setPostedSetId(CardNoticeTable.getPostedSetId(cursor));
		card.setDistance(CardNoticeTable.getDistance(cursor));
		card.setType(CardNoticeTable.getType(cursor));
		card.setPostedTitle(CardNoticeTable.getPsotedTitle(cursor));
		card.setContent(CardNoticeTable.getContent(cursor));
		card.setRemindTime(CardNoticeTable.getTime(cursor));
		card.setRead(CardNoticeTable.isRead(cursor));
		card.setPosition(CardNoticeTable.getPosition(cursor));
		card.setCommentId(CardNoticeTable.getCommentId(cursor));
		card.setTopicId(CardNoticeTable.getTopicId(cursor));
		card.setPicId(CardNoticeTable.getCardPic(cursor));
		card.setReplySomeoneUid(CardNoticeTable.getReplySomeoneUid(cursor));
		card.setReplySomeoneUname(CardNoticeTable.getReplySomeoneUname(cursor));
		
		card.setSocialId(CardNoticeTable.getSocialId(cursor));
		card.setSocialImgMD5(CardNoticeTable.getSocialImgMD5(cursor));
		return card;
	}
	
	/**
	 * 从游标中创建卡片通知的user
	 * @param cursor
	 * @return
	 */
	private CommonUser newUser(Cursor cursor) {
		CommonUser user = new CommonUser();
		user.setUserId(CardNoticeTable.getCardUserId(cursor));
		user.setUserName(CardNoticeTable.getCardUserName(cursor));
		user.setUserAttribute(CardNoticeTable.getSexual(cursor));
		user.setUserPicId(CardNoticeTable.getCardUserPid(cursor));
		user.setIsMember(CardNoticeTable.getCardUserIsMember(cursor));
		return user;
	}

	/**
	 * 从数据库中加载完卡片后，添加至内存中
	 * @param cardNotices
	 */
	private void onLoaded(ArrayList<CardNotice> cardNotices) {
		// Replaces rather than merges, so any notices added before the load finishes are dropped.
		cards.clear();
		cards.addAll(cardNotices);
	}
	
	/**
	 * 添加一张卡片至内存中
	 * @param cardNotice
	 */
	public void addCardNotice(CardNotice cardNotice) {
		cards.add(cardNotice);
	}

	/**
	 * 添加全部卡片至内存中
	 * @param cardNotices
	 */
	public void addCardNoticeAll(ArrayList<CardNotice> cardNotices){
		addCardNoticeAll(0, cardNotices);
	}
	
	/**
	 * Stores a card notice in the table.
	 * @param cardNotice
	 * @return the id of the added row
	 */
	public long addCardNoticeToTable(CardNotice cardNotice) {
		CommonUser user = (CommonUser) cardNotice.getUser();
		long addId = CardNoticeTable.getInstance().add(
				cardNotice.getAccount_idString(),
				cardNotice.getPostedSetId(),
				user.getUserId(), user.getUserName(), user.getUserPicId(), 
				user.getUserAttribute(), cardNotice.getDistance(), 
				cardNotice.getPostedTitle(), cardNotice.getType(),
				cardNotice.getContent(), cardNotice.getRemindTime(), 
				cardNotice.isRead(), cardNotice.getPosition(), 
				cardNotice.getCommentId(), cardNotice.getTopicId(), 
				cardNotice.getPicId(), user.isMember(),
				cardNotice.getReplySomeoneUid(), cardNotice.getReplySomeoneUname(),
				cardNotice.getSocialId(), cardNotice.getSocialImgMD5());
		DebugLog.logLong(TAG, "addId : " + addId);
		return addId;
	}

	/**
	 * 
	 *  清空内存中的卡片
	 */
    public void clearCacheAndReLoad() {
    	cards.clear();
	}
    
    /**
	 * delete all the card notice which belong to the user
	 * 
	 * @param userId : the id of the user
	 */
	public void deleteAll(String userId) {
		cards.clear();
		CardNoticeTable.getInstance().deleteAll(userId);
	}
	
	/**
	 * 判断账号是否为当前登录用户
	 * 
	 * @param account_idString : account.id
	 * @param postedId : posted topic id or user id
	 * @return
	 */
	public boolean getCardNotice(String account_idString, String postedId) {
		// postedId is not used; only the account id is compared with the logged-in user id.
		String idUserSession = UserSession.getInstance(null).userId;
		if (TextUtils.equals(idUserSession, account_idString)){
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return the card notices held in memory
	 */
	public ArrayList<CardNotice> getCardNotices() {
		// Returns the live list, not a copy; callers see and can change the cache.
		return cards;
	}
	
	/**
	 * 获得总共的未读部条数
	 */
	public void getUnRead() {
		int num = CardNoticeTable.getInstance().getUnReadNum();
		UserSession.getInstance(null).unReadCommunityNotice = num;
		DebugLog.logLong(TAG, " unReadCommunityNotice " + UserSession.getInstance(null).unReadCommunityNotice);
	}
	
	/**
	 * mark all the cards as read
	 */
	public void makeAllRead() {

		for (CardNotice cardNotice : cards) {
			cardNotice.setRead(true);
		}

		Application.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				CardNoticeTable.getInstance().markAsAllRead();
			}
		});
	}
	
	
	/**
	 * make a card setted as read 
	 * @param index : 
	 */
	public void makeAsRead(int index, final long id) {

		// Decrements the session count without a lower bound and before the index is checked; a
		// bad index throws after the count has already dropped.
		UserSession.getInstance(null).unReadCommunityNotice -= 1;
		cards.get(index).setRead(true);

		Application.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				CardNoticeTable.getInstance().markAsRead(id);
			}
		});
	}

	@Override
	public void onLoad() {
		DebugLog.logLong(TAG, "onLoad :");
		// The list is filled off the calling thread; callers must not expect cards to be populated
		// when onLoad returns.
		Application.getInstance().runInBackground(new Runnable() {
			public void run() {
				String userId = UserSession.getInstance(null).userId;
				if (TextUtils.isEmpty(userId)){
					return;
				}
				ArrayList<CardNotice> cardNotices = new ArrayList<CardNotice>();
				// Loads at most PRE_LOAD_NOTICE_NUM notices starting at offset 0.
				Cursor cardNoticeCursor = CardNoticeTable.getInstance().list(UserSession.getInstance(null).userId, 0, PRE_LOAD_NOTICE_NUM);
				try {
					if (cardNoticeCursor.moveToFirst()) {
						do {
							CommonUser user = newUser(cardNoticeCursor);
							CardNotice cardNotice = newCardNotice(user, cardNoticeCursor);
							cardNotices.add(cardNotice);
						} while (cardNoticeCursor.moveToNext());
					}
					onLoaded(cardNotices);
					DebugLog.logLong(TAG, "onLoad : size = " +cardNotices.size());
				} finally {
					// Closed in finally so the cursor is released even if building a notice
					// throws.
					cardNoticeCursor.close();
				}
			}
		});
	}

	/**
	 * 添加批量卡片
	 * @param startIndex the location of the first add element
	 * @param list	the list of card notice
	 */
	public void addCardNoticeAll(int startIndex, final ArrayList<CardNotice> list) {
		// Memory is updated at once, but row ids are only set later when the background inserts
		// run, so set_id is not yet valid right after this returns.
		cards.addAll(startIndex, list);
		DebugLog.logLong(TAG, "cardNotices" + list.size());
		Application.getInstance().runInBackground(new Runnable() {
			public void run() {
				for (final CardNotice topic : list) {
					DebugLog.logLong(TAG, "cardNotice IS READ :" + topic.isRead());
					// Each insert's row id is written back into the same object held in the cache.
					topic.set_id(getInstance().addCardNoticeToTable(topic));
				}
			}
		});
	}

	/**
	 * get card notices
	 * @param start
	 * @param end
	 * @return
	 */
	public ArrayList<CardNotice> getCardNotices(int start, int end) {
		ArrayList<CardNotice> cardNotices = new ArrayList<CardNotice>();
		// Runs on the calling thread, so calling it from the UI thread blocks on the database
		// query.
		Cursor cursor = CardNoticeTable.getInstance().list(UserSession.getInstance(null).userId, start, end);
		
		try {
			if (cursor.moveToFirst()) {
				do {
					CommonUser user = newUser(cursor);
					CardNotice cardNotice = newCardNotice(user, cursor);
					cardNotices.add(cardNotice);
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return cardNotices;
	}
}
