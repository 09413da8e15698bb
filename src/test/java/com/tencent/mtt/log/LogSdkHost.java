package com.tencent.mtt.log;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.tencent.mtt.log.access.LogSdkProfile;
import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.SdkLauncher;
import com.tencent.mtt.log.internal.inspector.LogFileUtils;
import com.tencent.mtt.log.internal.upload.UploadManager;
import com.tencent.mtt.log.internal.write.LogWriterManager;
import com.tencent.mtt.log.standin.LogServerStandIn;
import com.tencent.mtt.log.util.Encryptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

/**
 * Test host of the log SDK: mounted storage and a wifi network, the log server stand-in, and a
 * reader of the SDK's encrypted log files. The SDK keeps static state, so each test resets it.
 */
final class LogSdkHost {

    static final KeyPair KEYS = newKeyPair();

    final LogServerStandIn server = new LogServerStandIn();
    final Context context = RuntimeEnvironment.getApplication();

    LogSdkHost() throws Exception {
        // The SDK has its context before the upload queue is first used, as in the app.
        AppContext.init(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setNetwork(ConnectivityManager.TYPE_WIFI);
        server.install();
        SdkLauncher.exit();
        LogWriterManager.writers.clear();
        synchronized (UploadManager.INSTANCE.commandList) {
            UploadManager.INSTANCE.commandList.clear();
        }
        UploadManager.uploading.set(false);
    }

    /**
     * The device's connected network; the system announces a change with a broadcast.
     */
    void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Starts the SDK as the live engine does, with the test's own public key.
     */
    void startSdk(String guid) {
        Logs.applyProfile(new LogSdkProfile().setReserveUploadedLogs(false));
        Logs.initWithOption(context, context.getPackageName(), "1.0", guid,
                Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP));
        Logs.stop();
    }

    void close() {
        Logs.start();
        server.stop();
    }

    /**
     * Waits until the buffered logs are in their files.
     */
    static void flush() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Logs.runOnLogThread(done::countDown);
        await(() -> done.getCount() == 0, 5000);
        Thread.sleep(100);
    }

    static void await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            TimeUnit.MILLISECONDS.sleep(20);
        }
    }

    static File[] logFiles() {
        File[] files = LogFileUtils.getLogDir().listFiles((dir, name) -> name.endsWith(".qlog"));
        return files == null ? new File[0] : files;
    }

    /**
     * The text of an SDK log file: line 1 is the file key under RSA, each further line one hex
     * block of deflated text under DES with that key.
     */
    static String decode(byte[] content) throws Exception {
        String[] lines = new String(content, StandardCharsets.UTF_8).split("\n");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, (PrivateKey) KEYS.getPrivate());
        byte[] key = rsa.doFinal(Base64.decode(lines[0], Base64.NO_WRAP));
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].isEmpty()) {
                continue;
            }
            byte[] deflated = Encryptor.encrypt(key, hex(lines[i]), Cipher.DECRYPT_MODE);
            Inflater inflater = new Inflater();
            inflater.setInput(deflated);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!inflater.finished()) {
                out.write(buffer, 0, inflater.inflate(buffer));
            }
            text.append(out.toString("UTF-8"));
        }
        return text.toString();
    }

    static String decodeAll(String namePrefix) throws Exception {
        StringBuilder text = new StringBuilder();
        for (File file : logFiles()) {
            if (file.getName().startsWith(namePrefix)) {
                text.append(decode(Files.readAllBytes(file.toPath())));
            }
        }
        return text.toString();
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
