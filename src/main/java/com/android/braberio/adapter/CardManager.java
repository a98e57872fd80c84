/*
 * Keeps the in-memory list of feed cards for the signed-in account and mirrors it to CardTable.
 * The singleton registers itself with Application in a static initializer. onLoad reads up to
 * PRE_LOAD_CARD_NUM rows on the calling thread and posts them to CardListUiUpdater, which replaces
 * cards on the UI thread. Callers then either replace cards and persist them through CardListSaver
 * in the background (action 0), or append later pages to cacheCards. getcardItems joins an
 * optional creating card, cards and cacheCards into a fresh list, so the three collections are
 * combined only when read.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;
import com.xabber.android.data.OnLoadListener;

import java.util.ArrayList;

public class CardManager implements OnLoadListener {
	private static final String TAG = "CardManager";

	/**
	 * Page size for onLoad: the number of rows requested from CardTable, and the card count at
	 * which onLoad stops building cards.
	 */
	public static final int PRE_LOAD_CARD_NUM = 20;
	private static final CardManager instance = new CardManager();
	/**
	 * Cards loaded from the database or set by action 0; onLoaded and addCardItemAllDatabase
	 * replace its contents wholesale.
	 */
	private final ArrayList<DynamicCard> cards = new ArrayList<DynamicCard>();

	/**
	 * Postedset ids seen by onLoad, each kept once; it only grows, and none of the clearing
	 * methods empty it.
	 */
	private final ArrayList<String> cardIds = new ArrayList<String>();
	/**
	 * Extra pages listed after cards; onLoaded and clearCacheAndReLoad empty it, but deleteAll
	 * does not.
	 */
	private final ArrayList<DynamicCard> cacheCards = new ArrayList<DynamicCard>();
	/**
	 * While non-null, getcardItems lists this card ahead of all others.
	 */
	private DynamicCard creatingCard;
	
	static {
		Application.getInstance().addManager(instance);
	}

	private CardManager() {
	}

	public static CardManager getInstance() {
		return instance;
	}

	private boolean hasCreatingCard() {
		return creatingCard != null;
	}

	/**
	 * Copies one row into a DynamicCard, so the cursor must carry CardTable's column names.
	 */
	private DynamicCard newCard(Cursor cursor) {
		DynamicCard dynamicCard = new DynamicCard();
		dynamicCard.setPostedSetId(CardTable.getPostedSetId(cursor));
		dynamicCard.setEnjoyNum(CardTable.getEnjoyNum(cursor));
		dynamicCard.setCommentNum(CardTable.getCommentNum(cursor));
		dynamicCard.setBrowseNum(CardTable.getbrowseNum(cursor));
		dynamicCard.setContinueNum(CardTable.getcontinueNum(cursor));
		dynamicCard.setPostedId(CardTable.getPostedId(cursor));
		dynamicCard.setDistance(CardTable.getDistance(cursor));
		dynamicCard.setType(CardTable.getType(cursor));
		dynamicCard.setTitle(CardTable.getPsotedTitle(cursor));
		dynamicCard.setContent(CardTable.getContent(cursor));
		dynamicCard.setPostedTime(CardTable.getCreateTime(cursor));
		dynamicCard.setIsEnjoy(CardTable.isEnjoy(cursor));
		dynamicCard.setVisible(CardTable.isVisible(cursor));
		dynamicCard.setPosition(CardTable.getPosition(cursor));
		dynamicCard.setCommentId(CardTable.getCommentId(cursor));
		dynamicCard.setPicIdList(CardTable.getPics(cursor));
		return dynamicCard;
	}

	/**
	 * Reached on the UI thread through CardListUiUpdater; it replaces cards with the loaded rows
	 * and drops appended pages, so a reload starts again from the first page.
	 */
	final void onLoaded(ArrayList<DynamicCard> dynamicCards) {
		cards.clear();
		cacheCards.clear();

		cards.addAll(dynamicCards);
	}

	public void addCardItemAll(ArrayList<DynamicCard> dynamicCards) {

		cacheCards.addAll(dynamicCards);

	}

	/**
	 * Action 0 replaces cards and writes them to the table; any other value only appends to
	 * cacheCards without touching the database. Example: action 0 with 10 cards leaves cards at
	 * 10, then action 1 with 10 more leaves cards at 10 and cacheCards at 10.
	 */
	public void addCardItemAllDatabase(int action,
			ArrayList<DynamicCard> dynamicCards) {
		if (action == 0) {
			addCardItemAllDatabase(dynamicCards);
		} else {
			addCardItemAll(dynamicCards);
		}
	}

	public void addCreatingCard(DynamicCard card) {
		this.creatingCard = card;
	}

	public void addcardItem(DynamicCard card) {
		cards.add(card);
	}

	/**
	 * Inserts one card under the session account, with the current time as the time column that
	 * list orders by and 0 as topic id, and returns the new row id. A postedSetId already in the
	 * table breaks the UNIQUE constraint on that column, so that insert fails.
	 */
	public long addcardItemToTable(DynamicCard card) {
		String account = UserSession.getSession((Context) null).account;
		String postedSetId = card.getPostedSetId();

		long id = CardTable.getInstance().add(account, postedSetId,
				card.getEnjoyNum(), card.getCommentNum(),
				card.getBrowseNum(), card.getContinueNum(),
				card.getPostedId(), card.getDistance(),
				card.getPostedTime(), card.getTitle(),
				card.getType(), card.getContent(),
				System.currentTimeMillis(), card.isEnjoy(),
				card.isVisible(), card.getPosition(),
				card.getCommentId(), 0, card.getVideoPicUrl(),
				card.getPicIdList());
        
		return id;
	}

	public void clearCacheAndReLoad() {
		cards.clear();
		cacheCards.clear();
	}

	public void clearCreateCache() {
		// Only a card that setCreatingCardId has marked type 15 is dropped; a card still being
		// created stays at the head of getcardItems.
		if (creatingCard != null && creatingCard.getType() == 15) {
			creatingCard = null;
		}
	}

	/**
	 * Clears cards and the account's rows but keeps cacheCards and creatingCard, so getcardItems
	 * can still return them.
	 */
	public void deleteAll(String account) {
		cards.clear();

		CardTable.getInstance().deleteAll(account);
	}

	/**
	 * Removes only the session account's database rows; the in-memory lists are kept.
	 */
	public void deleteAllCache() {
		String account = UserSession.getSession((Context) null).account;
		CardTable.getInstance().deleteAll(account);
	}

	public boolean getcardItem(String account, String postedSetId) {

		// True only when account equals the session account; TextUtils.equals also counts two
		// nulls as equal.
		if (!TextUtils.equals(UserSession.getSession((Context) null).account,
				account)) {
			return false;
		}
		return true;

	}

	public ArrayList<DynamicCard> getcardItems() {
		ArrayList<DynamicCard> result = new ArrayList<DynamicCard>();
		// The order is the creating card first, then cards, then cacheCards.
		if (hasCreatingCard()) {
			result.add(creatingCard);
			result.addAll(cards);
			result.addAll(cacheCards);
		} else {
			result.addAll(cards);
			result.addAll(cacheCards);
		}
		return result;
	}

	@Override
	public void onLoad() {
		// With no signed-in account nothing is read and no UI update is posted, so cards keep
		// their previous contents.
		if (TextUtils
				.isEmpty(UserSession.getSession((Context) null).account)) {
			return;
		}

		ArrayList<DynamicCard> result = new ArrayList<DynamicCard>();
		Cursor cursor = CardTable.getInstance()
				.list(UserSession.getSession((Context) null).account, 0, PRE_LOAD_CARD_NUM);
		try {
			if (cursor.moveToFirst()) {
				do {
					String cardId = CardTable.getPostedSetId(cursor);
					if (!cardIds.contains(cardId)) {
						cardIds.add(cardId);
					}
					// This amounts to cards.size() >= PRE_LOAD_CARD_NUM; once 20 cards are held,
					// each row still records its id but no card is built from it.
					if ((cards.size() == PRE_LOAD_CARD_NUM)
							|| (!(cards.size() <= PRE_LOAD_CARD_NUM))) {
						continue;
					}
					result.add(newCard(cursor));

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// A read failure ends the loop, but the cards built so far are still posted and
			// finally still closes the cursor.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		// cards itself is replaced only on the UI thread, never here.
		Application.getInstance().runOnUiThread(
				new CardListUiUpdater(this, result));
	}

	/**
	 * Gives the pending card its postedSetId, marks it type 15 and adds it to cards. creatingCard
	 * stays set, so getcardItems lists it at the head and again among cards until clearCreateCache
	 * clears it.
	 */
	public void setCreatingCardId(String postedSetId) {
		if (creatingCard != null) {
			creatingCard.setPostedSetId(postedSetId);
			creatingCard.setType(15);
			addcardItem(creatingCard);
		}

	}

	/**
	 * Replaces cards on the calling thread, then saves the same list in the background; the saver
	 * iterates datas, so that list must not change while it runs.
	 */
	public void addCardItemAllDatabase(ArrayList<DynamicCard> datas) {

		cards.clear();
		cards.addAll(datas);
		Application.getInstance().runInBackground(
				new CardListSaver(this, datas));

	}

}

/**
 * Carries the rows read by onLoad to CardManager.onLoaded on the UI thread.
 */
class CardListUiUpdater implements Runnable {
	private CardManager cardManager;
	private ArrayList<DynamicCard> dynamicCards;

	CardListUiUpdater(CardManager cardManager,
			ArrayList<DynamicCard> dynamicCards) {
		this.cardManager = cardManager;
		this.dynamicCards = dynamicCards;
	}

	@Override
	public void run() {
		cardManager.onLoaded(dynamicCards);
	}
}

/**
 * Background job started by addCardItemAllDatabase(list).
 */
class CardListSaver implements Runnable {
	private ArrayList<DynamicCard> dynamicCards;
	private CardManager cardManager;

	CardListSaver(CardManager cardManager, ArrayList<DynamicCard> dynamicCards) {
		this.cardManager = cardManager;
		this.dynamicCards = dynamicCards;
	}

	// Stores the given cards in the card table.
	public void run() {
		// Each insert goes through addcardItemToTable, so every row gets the session account and
		// its own insertion timestamp.
		for (DynamicCard card : dynamicCards) {
			cardManager.addcardItemToTable(card);
		}
	}
}
