package com.jalmelia.child.controller;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.database.DataProvider;
import app.geo.AppPreferences;
import app.geo.CacheHolder;
import app.model.Fix;
import app.sync.ArrivalManager;
import app.sync.LocationSaver;
import app.sync.PlaceManager;
import app.sync.RecordStore;
import app.sync.TextLogger;
import imaging.ImageCache;

/**
 * The application object: holds the app-wide stores and a few global values.
 */
public class AppController extends Application {

    public static AppController instance;

    /** Last fix delivered by a tracking session, null until one arrives. */
    public static Fix lastLocation;

    /** Time (seconds) the member locations were last refreshed from the server. */
    public static long lastRefreshTime;

    /** Chat screen in focus: -2 paused, -1 member list, otherwise the member id of the open chat. */
    public int chatScreenState = -2;

    public AppPreferences preferences;
    public DataProvider dataProvider;
    public MemberController memberController;
    public ArrivalManager arrivalManager;
    public PlaceManager placeManager;
    public LocationSaver locationSaver;
    public TextLogger textLogger;
    public RecordStore recordStore;
    public CacheHolder cacheHolder;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            WorkManager.initialize(this, new Configuration.Builder().setDefaultProcessName(getPackageName()).build());
        } catch (IllegalStateException e) {
            // already initialised (a second application object in the same process)
        }
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public synchronized AppPreferences getPreferences() {
        if (preferences == null) {
            preferences = new AppPreferences(this);
        }
        return preferences;
    }

    public AppPreferences getAppPreferences() {
        return getPreferences();
    }

    public AppPreferences getUserSession() {
        return getPreferences();
    }

    public AppPreferences getStorage() {
        return getPreferences();
    }

    public synchronized DataProvider getDataProvider() {
        if (dataProvider == null) {
            dataProvider = new DataProvider(this);
        }
        return dataProvider;
    }

    public DataProvider getDatabase() {
        return getDataProvider();
    }

    public synchronized MemberController getMemberController() {
        if (memberController == null) {
            memberController = new MemberController(getDataProvider());
        }
        return memberController;
    }

    public MemberController getContactStore() {
        return getMemberController();
    }

    public MemberController getContacts() {
        return getMemberController();
    }

    public MemberController getMemberStore() {
        return getMemberController();
    }

    public synchronized ArrivalManager getArrivalManager() {
        if (arrivalManager == null) {
            arrivalManager = new ArrivalManager(getDataProvider());
        }
        return arrivalManager;
    }

    public synchronized PlaceManager getPlaceManager() {
        if (placeManager == null) {
            placeManager = new PlaceManager(getDataProvider());
        }
        return placeManager;
    }

    public synchronized LocationSaver getLocationSaver() {
        if (locationSaver == null) {
            locationSaver = new LocationSaver(getDataProvider());
        }
        return locationSaver;
    }

    public synchronized TextLogger getTextLogger() {
        if (textLogger == null) {
            textLogger = new TextLogger();
        }
        return textLogger;
    }

    public synchronized RecordStore getRecordStore() {
        if (recordStore == null) {
            recordStore = new RecordStore(getDataProvider());
        }
        return recordStore;
    }

    public synchronized CacheHolder getCacheHolder() {
        if (cacheHolder == null) {
            cacheHolder = new CacheHolder(ImageCache.getInstance(new ImageCache.ImageCacheConfigBuilder(this, "images")));
        }
        return cacheHolder;
    }

    /** Current time in seconds. */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getCurrentTimestamp() {
        return getTimestamp();
    }

    public static long currentTimestamp() {
        return getTimestamp();
    }

    public static long getCurrentTime() {
        return getTimestamp();
    }

    /** A new id for file names and new records (milliseconds now). */
    public static long generateUniqueId() {
        return System.currentTimeMillis();
    }

    public static long getUniqueId() {
        return generateUniqueId();
    }

    public static long getCurrentUserId() {
        return generateUniqueId();
    }

    /**
     * This device's own id (ANDROID_ID). Not named getDeviceId: Context.getDeviceId() (API 34)
     * is an instance method that a static one may not hide.
     */
    public static String getDeviceUdid() {
        return Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Date and time used to name a new geofence, e.g. "Jan 05, 10:30 AM". */
    public static String getFenceNameSuffix() {
        return new SimpleDateFormat("MMM dd, hh:mm a", Locale.getDefault()).format(new Date());
    }

    /** Address of the last fix, "NA" without one. */
    public static String getCurrentAddress() {
        if (lastLocation == null || lastLocation.getLabel() == null) {
            return "NA";
        }
        return lastLocation.getLabel();
    }

    public static long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public static void setLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    public void setChatScreenState(int state) {
        chatScreenState = state;
    }

    public void setActiveChatMember(int memberId) {
        setChatScreenState(memberId);
    }

    public void setCurrentScreen(int state) {
        setChatScreenState(state);
    }
}
