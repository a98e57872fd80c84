/*
 * Holds the process-wide singleton, set both in the constructor and in onCreate, so code running
 * before onCreate already finds it. onCreate starts the IM, face and customer-service SDKs, makes
 * sure the location database is open, hooks IM receiving to the RxBus and reads the channel
 * meta-data; only then does it mark the app loaded and run each registered manager's onLoad on the
 * background pool. Managers and the loaded flag share one lock, so each registration runs onLoad
 * exactly once, whether it came before or after loading. Flags and ids live in one private
 * preferences file.
 */
package com.xabber.android.data;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.braberio.domain.label.ChannelInfo;
import com.android.braberio.rxBus.RxBus;
import com.braberio.lifecycle.WatchState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Application: the singleton the rest of the code reaches through {@link #getInstance()}
 * or {@link #instance}, with the main-thread handler, a background executor, the app-wide RxBus,
 * the community channel list and a few preference-backed flags.
 */
public class Application extends android.app.Application {

    /** Umeng channel; read from the manifest's UMENG_CHANNEL meta-data in onCreate. */
    public static String UMENG_CHANNEL = "braberio";

    public static Application instance;

    /**
     * Posts to the main thread; runOnUiThread uses it when called from another thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final RxBus rxBusSingleton = RxBus.getInstance();

    /**
     * A cached pool starts a new thread when all are busy, so onLoad calls can run side by side.
     */
    private final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
    /**
     * Guarded by its own monitor, together with loaded.
     */
    private final List<OnLoadListener> managers = new ArrayList<>();
    private boolean loaded;
    /**
     * Insertion-ordered and keyed by channel id; empty until setChannelInfos replaces it.
     */
    private LinkedHashMap<String, ChannelInfo> channelInfos = new LinkedHashMap<>();

    public Application() {
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(WatchState.getInstance());
        com.braberio.libim.BraberioImManager.INSTANCE.initIm(this);
        com.braberio.cert.FaceSdkInitializer.initSdk(this);
        com.android.braberio.customerservice.SobotManager.init(this);
        android.database.sqlite.SQLiteDatabase locations = com.android.lesdo.adapter.LocationDao.getInstance().getDatabase();
        // Opens the location database only when none is held or the one held was closed.
        if (locations == null || !locations.isOpen()) {
            com.android.lesdo.adapter.LocationDao.open();
        }
        com.android.braberio.im.IMMessageReceive.INSTANCE.initReceive(rxBusSingleton);
        // A missing key, missing meta-data or a failed lookup keeps the default channel.
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("UMENG_CHANNEL") != null) {
                UMENG_CHANNEL = meta.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The list is copied under the lock and run outside it, so a manager added meanwhile runs
        // by itself in addManager instead of twice.
        List<OnLoadListener> pending;
        synchronized (managers) {
            loaded = true;
            pending = new ArrayList<>(managers);
        }
        for (OnLoadListener manager : pending) {
            runInBackground(manager::onLoad);
        }
    }

    /** Registers a manager; its onLoad runs in the background once the application has loaded. */
    public void addManager(OnLoadListener manager) {
        synchronized (managers) {
            managers.add(manager);
            // Before loading, onCreate's loop will start it; after loading, it starts here.
            if (!loaded) {
                return;
            }
        }
        runInBackground(manager::onLoad);
    }

    public void runInBackground(Runnable runnable) {
        backgroundExecutor.submit(runnable);
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this call returns; on any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("braberio", MODE_PRIVATE);
    }

    public LinkedHashMap<String, ChannelInfo> getChannelInfoMap() {
        // The live map, not a copy: a caller's change is seen by every reader.
        return channelInfos;
    }

    public void setChannelInfos(LinkedHashMap<String, ChannelInfo> channelInfos) {
        this.channelInfos = channelInfos;
    }

    public Collection<ChannelInfo> getChannelInfos() {
        // A live view in insertion order; it follows the map until setChannelInfos swaps the map
        // out.
        return channelInfos.values();
    }

    public Collection<ChannelInfo> getChannelCreateInfos() {
        return channelInfos.values();
    }

    public ChannelInfo getChannelInfoByChannelId(String channelId) {
        // Null for an unknown id.
        return channelInfos.get(channelId);
    }

    public boolean isHasCreateCard() {
        return prefs().getBoolean("hasCreateCard", false);
    }

    public void setHasCreateCard(boolean hasCreateCard) {
        prefs().edit().putBoolean("hasCreateCard", hasCreateCard).apply();
    }

    public void saveNoticeFriendTime() {
        // Stores the wall-clock milliseconds of this call.
        prefs().edit().putLong("noticeFriendTime", System.currentTimeMillis()).apply();
    }

    /** The signed-in user's id, the name the IM layer knows the user by. */
    public String getUserName() {
        // Null until an id has been stored.
        return prefs().getString("userID", null);
    }

    /**
     * Device id for the anti-fraud field of sign-in requests. The device-fingerprint SDK is not part
     * of this build, so a random id is made once and kept in the preferences.
     */
    public String getShumeiID() {
        // The first call makes a random UUID and stores it; later calls return the same one. apply
        // writes in the background, but the in-memory preferences hold the value at once, so an
        // immediate second read agrees.
        String id = prefs().getString("shumeiID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("shumeiID", id).apply();
        }
        return id;
    }
}
