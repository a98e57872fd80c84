/*
 * A mutable holder for the red envelope being put together. It keeps the coin amount with the
 * index of its checked amount tile, the share count with the index of its checked count tile, and
 * the title. It enforces no rules: every setter stores its value unchecked, and the dialogs own
 * the meaning of each index.
 */
package com.android.braberio.live.model;

/**
 * The red envelope being made up across the send dialogs: its coins and the chosen amount tile, its
 * number of shares and the chosen count tile, and its title.
 */
public class RedEnvelope {
    private int money;
    private int moneyCheckPosition;
    /**
     * count and countCheckPosition are boxed Integers, so they can hold null, while money and
     * moneyCheckPosition always hold a number. Unboxing either boxed value while it is null
     * throws.
     */
    private Integer count;
    private Integer countCheckPosition;
    private String title;

    public RedEnvelope(int money, int moneyCheckPosition, Integer count, Integer countCheckPosition, String title) {
        this.money = money;
        this.moneyCheckPosition = moneyCheckPosition;
        this.count = count;
        this.countCheckPosition = countCheckPosition;
        this.title = title;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMoneyCheckPosition() {
        return moneyCheckPosition;
    }

    public void setMoneyCheckPosition(int moneyCheckPosition) {
        this.moneyCheckPosition = moneyCheckPosition;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCountCheckPosition() {
        return countCheckPosition;
    }

    public void setCountCheckPosition(Integer countCheckPosition) {
        this.countCheckPosition = countCheckPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
