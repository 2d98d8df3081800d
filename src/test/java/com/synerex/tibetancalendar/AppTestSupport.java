package com.synerex.tibetancalendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.synerex.tibetancalendar.activity.MainActivity;
import com.synerex.tibetancalendar.utils.DataManager;
import com.synerex.tibetancalendar.utils.DatabaseManager;
import com.synerex.tibetancalendar.utils.SydazoDBManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts the server stand-in (stubs/server) once and points the app's hosts at it as the JVM's
 * HTTP and HTTPS proxy, trusting its certificate; each test starts from a fresh app data folder.
 */
public abstract class AppTestSupport {
    public static final String DATA_DIR = "/data/data/com.sydazo.android.calendar";
    private static int serverPort;

    @Before
    public void startFresh() throws Exception {
        if (serverPort == 0) {
            Process server = new ProcessBuilder("python3", "stubs/server/server.py", "0").start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            serverPort = Integer.parseInt(line.split(" ")[1]);
            trustServerCertificate();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyHost", "127.0.0.1");
        serverUp();
        deleteRecursively(new File(DATA_DIR));
        if (SydazoDBManager.instance != null) {
            SydazoDBManager.instance.reset();
        }
        DatabaseManager.instance = null;
        DataManager.instance = null;
    }

    /**
     * HTTPS tunnels through the stand-in end in TLS with its own certificate.
     */
    private static void trustServerCertificate() throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12", "SUN");
        trusted.load(null, null);
        try (InputStream in = new FileInputStream("stubs/server/tls/cert.pem")) {
            trusted.setCertificateEntry("server", CertificateFactory.getInstance("X.509", "SUN").generateCertificate(in));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /**
     * Lets the background work of the test (sync, reminders) end before the next test starts.
     */
    @After
    public void finishBackgroundWork() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        waitUntil(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0) >= 10);
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    protected static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds (background work and server calls finish).
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Points the app's hosts of this scheme ("http" or "https") at a port where nothing listens,
     * as when the network is down.
     */
    protected static void serverDown(String scheme) throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(scheme + ".proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    protected static void serverUp() {
        System.setProperty("http.proxyPort", String.valueOf(serverPort));
        System.setProperty("https.proxyPort", String.valueOf(serverPort));
    }

    /**
     * @return what the server stand-in counted (impressions, clicks, app versions) as JSON.
     */
    protected static String serverStats() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://stats.example/stats")
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", serverPort)));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
