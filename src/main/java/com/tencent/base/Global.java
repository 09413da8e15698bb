package com.tencent.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.base.util.ProcessUtils;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * 统一应用内外的访问.
 */
public final class Global {
	/**
	 * Suffix of the boolean meta-data key "<package name>.isGray" read in setContextAndDebugFlags.
	 */
	public static final String GRAY_FLAG_KEY = "isGray";
	public static Context context;
	public static HostInterface hostInterface;
	public static WnsMtaReporter mtaReporter;

	/**
	 * init sets this before storing the context, so it is true even if init received a null
	 * context.
	 */
	public static boolean initialized;
	public static String cachedPackageName;

	public static boolean debuggable;
	public static boolean gray;

	public abstract static class AbstractZZReport {

		/**
		 * 上报开始前的准备操作.
		 */
		public abstract void onBegin(int msgType);

		/**
		 * 上报的主体.
		 */
		public abstract void report(int msgType,String key,long val);

		/**
		 * 上报结束之后的收尾操作.
		 */
		public abstract void onEnd(int msgType);
		
		/**
		 * 上报并做收尾操作.
		 */
		public void reportAll(int msgType,String key,long val){
			// Always runs onBegin, then report, then onEnd. flush is not called here.
			onBegin(msgType);
			report(msgType, key , val);
			onEnd(msgType);
		}

		abstract public void flush();
	}

	/**
	 * Event reporter. getMtaReporter falls back to NOOP, which discards everything, when none is
	 * set.
	 */
	public static abstract class WnsMtaReporter {
		public static final String RET_KEY = "ret";
		
		public static final WnsMtaReporter NOOP = new WnsMtaReporter() {

			@Override
			public void report(String eventName, Properties prop) {

			}

			@Override
			public void reportLong(long retCode) {
			}
		};
		
		public abstract void report(String eventName, Properties prop);
		public abstract void reportLong(long retCode);

		public long uin;

		/** The account that later reports belong to. */
		public void setUin(long uin) {
			this.uin = uin;
		}
		
		/**
		 * Sends retCode as decimal text under "ret", so 5 becomes {ret=5}.
		 */
		public void reportInt(String eventName, int retCode){
			reportString(eventName, String.valueOf(retCode));
		}
		
		/**
		 * retCode must not be null, because Properties is a Hashtable and rejects null values.
		 */
		public void reportString(String eventName, String retCode){
			Properties prop = new Properties();
			prop.put(RET_KEY, retCode);
			report(eventName, prop);
		}
	}

	/**
	 * Host callbacks supplied through init. getHostInterface throws until one is set.
	 */
	public static interface HostInterface {
		public int getAppId();
		public int getChannelId();
		public String getUserId();

		public Global.AbstractZZReport getReporter();

		public void logInfo(String text);

		public void logError(String tag,String text);

		/**
		 * 事件统计.
		 */
		public void logEvent(String eventName, String uin);


		public Map<String, String> getExtraParams();

		/**
		 * 前台通知的id，0表示不显示通知.
		 */
		public default int getNotificationId() {
			return 0;
		}

		public default void onUinChanged(String uin) {
		}

		public default void reportError(String text, String extra) {
			logError("wns", text + extra);
		}

		public default void showAlert(String title, String message) {
			logInfo(title + ": " + message);
		}
	}

	public static final boolean isDebuggable() {
		return debuggable;
	}


	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * True if either flag is on. Both are false until setContextAndDebugFlags succeeds.
	 */
	public static final boolean isDebugOrGray() {
		return debuggable || gray;
	}

	/**
	 * A null name counts as not the main process. A ':' after the first character marks a
	 * secondary process, and a name with no ':' counts as main.
	 */
	public static final boolean isMainProcess() {
		final String name = getProcessName();
		return name != null && name.indexOf(':') < 1;
	}

	public static final boolean isRestricted2() {
		return getBaseContext().isRestricted();
	}



	@Deprecated
	public static final Drawable peekWallpaperDrawable() {
		return getBaseContext().peekWallpaper();
	}

	/**
	 * Order matters: initialized is set first, then the context and debug flags, then the host.
	 * Calling again replaces all three.
	 */
	public static final void init(Context context, HostInterface mHostInterface) {
		initialized = true;
		setContextAndDebugFlags(context);
		setHostInterface(mHostInterface);
	}

	public static final String getProcessName() {
		// Passes the raw context field rather than getBaseContext, so this call does not itself
		// throw BaseLibException before init.
		return ProcessUtils.getProcessName(context);
	}

	public static final SharedPreferences getSharedPreferencesFor(String name,
														   int mode) {
		return getBaseContext().getSharedPreferences(name, mode);
	}

	public static final FileOutputStream openOutputFile(String name, int mode)
			throws FileNotFoundException {
		return getBaseContext().openFileOutput(name, mode);
	}

	public static final Context getAppContext() {
		return getBaseContext().getApplicationContext();
	}

	public static final ApplicationInfo getAppInfo() {
		return getBaseContext().getApplicationInfo();
	}

	public static final AssetManager getAssetManager() {
		return getBaseContext().getAssets();
	}

	public static final File getCacheDirectory() {
		return getBaseContext().getCacheDir();
	}

	public static final ClassLoader getAppClassLoader() {
		return getBaseContext().getClassLoader();
	}

	/**
	 * Ignores null or empty names, so an earlier cached value is kept.
	 */
	public static void setCachedPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
	    cachedPackageName = packageName;
    }
	/**
	 * Stores the context before reading the flags. If reading fails, the context stays set and
	 * both flags reset to false.
	 */
	public static final void setContextAndDebugFlags(Context context) {
		Global.context = context;
		try {
			ApplicationInfo info = AppUtil.getApplicationInfo(context, PackageManager.GET_META_DATA);
			if (info != null) {
				debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
				// Missing meta-data or a missing key means false.
				gray = (info.metaData == null) ? false : info.metaData.getBoolean(context.getPackageName() + "." + GRAY_FLAG_KEY);
			}

			if (debuggable || gray) {
				WnsTracer.trace(8,
						"Wns.Global.Runtime", "DEBUG or gray is ON , debug = " + debuggable + ", gray="
                                + gray , null);
			}

		} catch (Exception e) {
			debuggable = false;
			gray = false;
		}
	}

	/**
	 * Every context accessor in this class goes through here. Each one therefore throws
	 * BaseLibException until init or setContextAndDebugFlags has stored a non-null context.
	 */
	public static final Context getBaseContext() {
        if (context != null) {
            return context;
        } else {
            throw new BaseLibException(
                    "Global's Context is NULL, have your Application in manifest subclasses BaseApplication or Call "
                            + "'Global.init(this)' in your own Application ? ");
        }
    }

	public static final File getExternalCacheDirectory() {
		return getBaseContext().getExternalCacheDir();
	}

	public static final File getFilesDirectory() {
		return getBaseContext().getFilesDir();
	}

	/**
	 * Throws rather than returning null, so callers need no null check but must run after init.
	 */
	public static final HostInterface getHostInterface() {
        if (hostInterface != null) {
            return hostInterface;
        } else {
            throw new BaseLibException(
                    "Global's hostInterface is NULL, have your Application in manifest subclasses BaseApplication or Call"
                            + " 'Global.init(this)' in your own Application ? ");
        }
    }

	/**
	 * Get cached package name
	 * @return cached package name. if not exist cache , it will return package name from context and set it to cache
	 */
	public static String getCachedPackageName() {
		// An empty value counts as not cached. The package name is then fetched from the context
		// once and kept. Before init this throws through getBaseContext.
		if (TextUtils.isEmpty(cachedPackageName)) {
			cachedPackageName = getPackageName2();
		}
		return cachedPackageName;
	}


	public static final Looper getMainLooper2() {
		return getBaseContext().getMainLooper();

	}

	/**
	 * Never returns null.
	 */
	public static WnsMtaReporter getMtaReporter() {
		return mtaReporter == null ? WnsMtaReporter.NOOP : mtaReporter;
	}

	public static final File getObbDirectory() {
		return getBaseContext().getObbDir();
	}

	public static final String getPackageCodePath2() {
		return getBaseContext().getPackageCodePath();
	}

	public static final PackageManager getPackageManagerInstance() {
		return getBaseContext().getPackageManager();
	}

	public static final String getPackageName2() {
		return getBaseContext().getPackageName();
	}

	public static final String getPackageResourcePath2() {
		return getBaseContext().getPackageResourcePath();
	}

	public static final Resources getResourcesInstance() {
		return getBaseContext().getResources();
	}

	public static final Resources.Theme getThemeInstance() {
		return getBaseContext().getTheme();
	}

	@Deprecated
	public static final Drawable getWallpaperDrawable() {
		return getBaseContext().getWallpaper();
	}

	@Deprecated
	public static final int getDesiredWallpaperHeight() {
		return getBaseContext().getWallpaperDesiredMinimumHeight();
	}

	@SuppressWarnings("deprecation")
	@Deprecated
	public static final int getDesiredWallpaperWidth() {
		return getBaseContext().getWallpaperDesiredMinimumWidth();
	}

	public static final File getDirectory(String name,
										  int mode) {
		return getBaseContext().getDir(name, mode);
	}

	public static final boolean deleteDatabaseFile(String name) {
		return getBaseContext().deleteDatabase(name);

	}

	public static final boolean deleteFileByName(String name) {
		return getBaseContext().deleteFile(name);

	}

	public static final File getDatabasePathFor(String name) {
		return getBaseContext().getDatabasePath(name);

	}

	public static final File getExternalFilesDirFor(String type) {
		return getBaseContext().getExternalFilesDir(type);
	}

	public static final File getFileStreamPathFor(String name) {
		return getBaseContext().getFileStreamPath(name);

	}

	public static final Object getSystemServiceByName(String name) {
		return getBaseContext().getSystemService(name);
	}

	public static final FileInputStream openFileInputByName(
			String name) throws FileNotFoundException {
		return getBaseContext().openFileInput(name);

	}

	public static final void sendBroadcastIntent(Intent intent) {
		getBaseContext().sendBroadcast(intent);
	}

	public static final String[] listDatabases() {
		return getBaseContext().databaseList();
	}

	public static final String[] listFiles() {
		return getBaseContext().fileList();
	}

	public static final ComponentName startServiceIntent(Intent service) {
		return getBaseContext().startService(service);
	}

	public static final boolean stopServiceIntent(Intent name) {
		return getBaseContext().stopService(name);
	}

	public static final ContentResolver getContentResolverInstance() {
		return getBaseContext().getContentResolver();
	}

	public static final void sendOrderedBroadcastWithPermission(
			Intent intent, String receiverPermission) {
		getBaseContext().sendOrderedBroadcast(intent, receiverPermission);
	}

	public static final void sendStickyBroadcastIntent(Intent intent) {
		getBaseContext().sendStickyBroadcast(intent);
	}

	public static final void startActivityIntent(Intent intent) {
		getBaseContext().startActivity(intent);
	}

	public static final int checkCallingPermissionName(String permission) {
		return getBaseContext().checkCallingPermission(permission);
	}

	public static final void revokeUriPermissionGrant(Uri uri,
													  int modeFlags) {
		getBaseContext().revokeUriPermission(uri, modeFlags);
	}

	public static final void enforceCallingPermissionPair(String permission,
														  String message) {
		getBaseContext().enforceCallingPermission(permission, message);
	}

	public static final int checkCallingUriPermission2(Uri uri,
													   int modeFlags) {
		return getBaseContext().checkCallingUriPermission(uri, modeFlags);

	}

	public static final void enforceCallingUriPermission2(Uri uri,
														  int modeFlags, String message) {
		getBaseContext().enforceCallingUriPermission(uri, modeFlags, message);

	}

	/**
	 * Passing null clears the host, after which getHostInterface throws.
	 */
	public static final void setHostInterface(
			HostInterface hostInterface) {
		Global.hostInterface = hostInterface;
	}

	public static final void setThemeRes(int resid) {
		getBaseContext().setTheme(resid);

	}

	public static final SQLiteDatabase openOrCreateDatabase2(
			String name, int mode, SQLiteDatabase.CursorFactory factory) {
		return getBaseContext().openOrCreateDatabase(name, mode, factory);

	}

	/**
	 * @param name   The name of an existing database (i.e. the same as what you used in a previous call to openOrCreateDatabase).
	 * @param mode   The special mode: {@link Context#MODE_PRIVATE} or {@link Context#MODE_ENABLE_WRITE_AHEAD_LOGGING }.
	 * @param hanler {@link DatabaseErrorHandler#onCorruption(SQLiteDatabase dbObj)} is called when the database is corrupted.
	 */
	public static final SQLiteDatabase openOrCreateDatabaseWithHandler(
			String name,
			int mode,
			SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler hanler) {
		return getBaseContext().openOrCreateDatabase(name, mode, factory, hanler);
	}

	@Deprecated
	public static final void setWallpaperBitmap(Bitmap bitmap) throws IOException {
		getBaseContext().setWallpaper(bitmap);
	}

	@Deprecated
	public static final void setWallpaperStream(InputStream stream) throws IOException {
		getBaseContext().setWallpaper(stream);
	}

	@Deprecated
	public static final void clearWallpaper2() throws IOException {
		getBaseContext().clearWallpaper();
	}

	public static final void startActivities2(Intent[] intents) {
		getBaseContext().startActivities(intents);
	}

	public static final void startIntentSenderRequest(
			IntentSender intent,
			Intent fillInIntent,
			int flagsMask,
			int flagsValues,
			int extraFlags) throws IntentSender.SendIntentException {
		getBaseContext().startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
	}

	public static final void sendBroadcastWithPermission(Intent intent,
														 String receiverPermission) {
        getBaseContext().sendBroadcast(intent, receiverPermission);
    }

	@SuppressWarnings("deprecation")
	public static final void sendOrderedBroadcastWithReceiver(Intent intent,
														String receiverPermission,
														BroadcastReceiver resultReceiver,
														Handler scheduler,
														int initialCode,
														String initialData,
														Bundle initialExtras) {
		getBaseContext().sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData,
				initialExtras);
	}

	/**
	 * Version of {@link #sendBroadcastIntent(Intent)} that allows you to
	 * receive data back from the broadcast.
	 * @param intent      The Intent to broadcast; all receivers matching this
	 *                    Intent will receive the broadcast.
	 * @param resultReceiver Your own BroadcastReceiver to treat as the final
	 *                       receiver of the broadcast.
	 * @param scheduler   A custom Handler with which to schedule the
	 *                    resultReceiver callback; if null it will be scheduled
	 *                    in the Context's main thread.
	 * @param initialCode An initial value for the result code. Often
	 *                    Activity.RESULT_OK.
	 * @param initialData An initial value for the result data. Often null.
	 * @param initialExtras An initial value for the result extras. Often null.
	 * @see #sendStickyBroadcastIntent(Intent)
	 * @see #removeStickyBroadcastIntent(Intent)
	 * @see BroadcastReceiver
	 * @see android.app.Activity#RESULT_OK
	 */
	@SuppressWarnings("deprecation")
	public static final void sendStickyOrderedBroadcastWithReceiver(
			Intent intent,
			BroadcastReceiver resultReceiver, Handler scheduler, int initialCode,
			String initialData, Bundle initialExtras) {
		getBaseContext().sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode,
				initialData, initialExtras);
	}

	/**
	 * Remove the data previously sent with {@link #sendStickyBroadcastIntent},
	 * so that it is as if the sticky broadcast had never happened.
	 * 去掉此前用{@link #sendStickyBroadcastIntent}发过的数据，如同从没发生过一样。
	 * @param intent The Intent that was previously broadcast.
	 * @see #sendStickyBroadcastIntent
	 */
	public static final void removeStickyBroadcastIntent(Intent intent) {
		getBaseContext().removeStickyBroadcast(intent);
	}

	/**
	 * Register a BroadcastReceiver to be run in the main activity thread. The
	 * <var>receiver</var> will be called with any broadcast Intent that matches
	 * <var>filter</var>, in the main application thread.
	 *
	 * @param receiver The BroadcastReceiver to handle the broadcast.
	 * @param filter   Selects the Intent broadcasts to be received.
	 * @return The first sticky intent found that matches <var>filter</var>, or
	 * null if there are none.
	 * @see #unregisterReceiverInstance
	 */
	public static final Intent registerReceiverFilter(
			BroadcastReceiver receiver, IntentFilter filter) {
		return getBaseContext().registerReceiver(receiver, filter);
	}

	/**
	 * Version of {@link #registerReceiverFilter(BroadcastReceiver, IntentFilter)}
	 * that allows you to specify the
	 * {@link android.os.Handler Handler} on which the broadcast will be
	 * delivered.
	 *
	 * @param receiver         The BroadcastReceiver to handle the broadcast.
	 * @param filter           Selects the Intent broadcasts to be received.
	 * @param receiverPermission String naming a permissions that a
	 *                         broadcaster must hold in order to see. If null, no permission
	 *                         is required.
	 * @param scheduler        Handler identifying the thread that will receive the
	 *                         Intent. If null, the main thread of the process will be
	 *                         used.
	 * @return The first sticky intent found that matches <var>filter</var>, or
	 * null if there are none.
	 * @see #registerReceiverFilter(BroadcastReceiver, IntentFilter)
	 */
	public static final Intent registerReceiverWithHandler(
			BroadcastReceiver receiver, IntentFilter filter,
			String receiverPermission, Handler scheduler) {
		return getBaseContext().registerReceiver(receiver, filter, receiverPermission, scheduler);
	}

	/**
	 * Unregister a previously registered BroadcastReceiver. <em>All</em>
	 * filters that have been registered for this BroadcastReceiver will be
	 * removed.
	 *
	 * @see #registerReceiverFilter
	 */
	public static final void unregisterReceiverInstance(BroadcastReceiver receiver) {
		getBaseContext().unregisterReceiver(receiver);
	}

	/**
	 * Bind to a service through the base context.
	 *
	 * @param flags Binding flags such as {@link Context#BIND_AUTO_CREATE}; 0 for no flags.
	 * @see #unbindServiceConnection
	 */
	public static final boolean bindServiceConnection(Intent service, ServiceConnection conn,
													  int flags) {
		return getBaseContext().bindService(service, conn, flags);

	}

	public static final void unbindServiceConnection(ServiceConnection conn) {
		getBaseContext().unbindService(conn);

	}

	public static final boolean startInstrumentationRequest(
			ComponentName className, String profileFile, Bundle arguments) {
		return getBaseContext().startInstrumentation(className, profileFile, arguments);
	}

	public static final int checkPermissionForPidUid(
			String permission, int pid, int uid) {
		return getBaseContext().checkPermission(permission, pid, uid);
	}

	public static final int checkCallingOrSelfPermissionName(
			String permission) {
		return getBaseContext().checkCallingOrSelfPermission(permission);

	}

	public static final void enforcePermissionCheck(
			String permission, int pid, int uid,
			String message) {
		getBaseContext().enforcePermission(permission, pid, uid, message);
	}

	public static final void enforceCallingOrSelfPermissionPair(
			String permission, String message) {
		getBaseContext().enforceCallingOrSelfPermission(permission, message);
	}

	public static final void grantUriPermissionGrant(String toPackage,
													 Uri uri, int modeFlags) {
		getBaseContext().grantUriPermission(toPackage, uri, modeFlags);
	}

	public static final int checkUriPermissionWithPidUid(Uri uri, int pid,
														 int uid, int modeFlags) {
		return getBaseContext().checkUriPermission(uri, pid, uid, modeFlags);
	}

	public static final int checkCallingOrSelfUriPermission2(Uri uri,
															 int modeFlags) {
		return getBaseContext().checkCallingOrSelfUriPermission(uri, modeFlags);
	}

	public static final int checkUriPermissionFull(Uri uri,
												   String readPermission, String writePermission, int pid, int uid,
												   int modeFlags) {
		return getBaseContext().checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);

	}

	public static final void enforceUriPermissionCheck(Uri uri, int pid,
													   int uid, int modeFlags, String message) {
		getBaseContext().enforceUriPermission(uri, pid, uid, modeFlags, message);

	}

	public static final void enforceCallingOrSelfUriPermission2(Uri uri,
																int modeFlags, String message) {
		getBaseContext().enforceCallingOrSelfUriPermission(uri, modeFlags, message);

	}

	public static final void enforceUriPermissionFull(Uri uri,
													  String readPermission, String writePermission, int pid, int uid,
													  int modeFlags, String message) {
		getBaseContext().enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);

	}

	public static final Context createPackageContextForName(String packageName,
															int flags) throws PackageManager.NameNotFoundException {
		return getBaseContext().createPackageContext(packageName, flags);

	}

	/**
	 * Passing null restores the NOOP fallback in getMtaReporter.
	 */
	public static void setMtaReporter(final WnsMtaReporter mtaReporter) {
		Global.mtaReporter = mtaReporter;
	}

}
