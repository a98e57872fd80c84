/*
 * Lazily creates one shared manager, one ZegoLiveRoom and one ZegoAvConfig, each on first request
 * under a lock. initSDK sets the user on ZegoLiveRoom with the given values before it creates the
 * room. initUserInfo sets the user again from UserSession.
 */
package com.android.lesdo.live.zego;

import com.android.lesdo.util.UserSession;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

/**
 * Holds the one ZegoLiveRoom of the app and its video config. initSDK runs after sign-in with the
 * user's id and name; initUserInfo sets them again from the current user before a room is entered.
 */
public class ZegoApiManager {
    private static ZegoApiManager sInstance;

    private ZegoLiveRoom mZegoLiveRoom;
    private ZegoAvConfig mZegoAvConfig;

    private ZegoApiManager() {
    }

    public static synchronized ZegoApiManager getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoApiManager();
        }
        return sInstance;
    }

    public void initSDK(String userID, String userName) {
        ZegoLiveRoom.setUser(userID, userName);
        getZegoLiveRoom();
    }

    public void initUserInfo() {
        UserSession user = UserSession.getInstance(null);
        ZegoLiveRoom.setUser(user.userId, user.name);
    }

    public synchronized ZegoLiveRoom getZegoLiveRoom() {
        if (mZegoLiveRoom == null) {
            mZegoLiveRoom = new ZegoLiveRoom();
        }
        return mZegoLiveRoom;
    }

    public synchronized ZegoAvConfig getZegoAvConfig() {
        if (mZegoAvConfig == null) {
            // The default is 360 by 640. After setZegoConfig(null), the next call builds this
            // default again.
            mZegoAvConfig = new ZegoAvConfig(360, 640);
        }
        return mZegoAvConfig;
    }

    public synchronized void setZegoConfig(ZegoAvConfig config) {
        mZegoAvConfig = config;
    }
}
