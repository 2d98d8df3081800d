/*
 * Static helpers for a Tibetan lunar calendar app: preference access over three separately named
 * preference files, downloads, asset copying and zip extraction, device and screen queries,
 * Tibetan and English day and month labels, and the rules that decide which stored events fall on
 * a given solar day. Event matching reads the event list from SydazoDBManager and per-day lunar
 * dates from DatabaseManager, then filters by repeat rule (monthly, yearly, daily, one-off), by
 * leap month and by lunar days that are doubled or dropped. scheduleEventNotification turns an
 * event's alert offsets into AlarmManager broadcasts to AlarmReceiver and records each one as a
 * NotificationModel. clearEventNotification needs that model back to rebuild the same
 * PendingIntent by request code. The asset and database copy methods need
 * ResourceManager.getInstance().mContext to be set before they run.
 */
package com.synerex.tibetancalendar.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dina.ui.R;

import com.synerex.tibetancalendar.data.AlertTypeModel;
import com.synerex.tibetancalendar.data.SydazoDate;
import com.synerex.tibetancalendar.data.EventModel;
import com.synerex.tibetancalendar.data.InfoDay;
import com.synerex.tibetancalendar.data.NotificationModel;
import com.synerex.tibetancalendar.data.PhotoDayInfo;
import com.synerex.tibetancalendar.data.PhotoOfDay;
import com.synerex.tibetancalendar.data.Rinpoche;
import com.synerex.tibetancalendar.data.SpecialDayInfo;
import com.synerex.tibetancalendar.delegate.OnClickListener;
import com.synerex.tibetancalendar.engine.DateConvert;
import com.synerex.tibetancalendar.engine.LunarDate;
import com.synerex.tibetancalendar.engine.SolarDate;
import com.synerex.tibetancalendar.notification.AlarmReceiver;
import com.synerex.tibetancalendar.popup.DetailDay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members apart from the inner UnzipUtil class. The deprecation suppression
 * covers calls such as Resources.getDrawable(int), TelephonyManager.getDeviceId and the
 * one-argument Html.fromHtml used below.
 */
@SuppressWarnings("deprecation")
public class Utils {

    /**
     * Name of the preference file behind getSharedPreferences(Context) and getEditor. The
     * key/value helpers use "share_preference" and getSharedPreference uses "Sydazo_pref", so a
     * value written through one helper is not visible through the others.
     */
    public static final String PREFS_NAME = "setting_info";

    /**
     * Returns the private file named by PREFS_NAME; the three-argument overload with the same name
     * reads a different file.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call creates a fresh Editor, and nothing is saved until the caller calls commit or
     * apply on it.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }


    /**
     * Downloads a fixed remote PDF into path followed by the file name, so path must end with a
     * separator. It returns true only when the number of bytes read equals the server's
     * Content-Length. When that header is missing (-1) or zero, the body is never read, an empty
     * file is left behind and the result is false.
     */
    public static boolean downloadSydazoLineage(String path) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean result = false;
        try {
            URL url = new URL("http://files.example/public/upload/files/calendardrukpa.pdf");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            // Creates the target folder, with any missing parents, before the output stream is
            // opened on a file inside it.
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }

            int lenghtOfFile = urlConnection.getContentLength();
            // Opening the stream here already creates or truncates the output file, before any
            // byte has arrived.
            outputStream = new FileOutputStream(path + "drukpalineage.pdf");
            if (lenghtOfFile > 0) {
                // The whole body is held in memory in an array sized to the declared length and
                // filled through the 1 KB chunk buffer below. A body longer than declared overruns
                // this array and ends in the catch block with a false result.
                byte data[] = new byte[lenghtOfFile];

                byte data1[] = new byte[1024];

                int count = 0;
                int total = 0;
                // Each chunk is appended at offset total. For example, reads of 1024, 1024 and 452
                // bytes land at offsets 0, 1024 and 2048 and leave total at 2500.
                while ((count = inputStream.read(data1)) != -1) {
                    System.arraycopy(data1, 0, data, total, count);
                    total += count;
                }
                // The file is rewritten only for a complete body: the first stream is closed, a
                // new one truncates the file, and the full array is written in one call.
                if (total == lenghtOfFile) {
                    if (outputStream != null) {
                        outputStream.close();
                        outputStream = new FileOutputStream(path + "drukpalineage.pdf");
                        outputStream.write(data, 0, lenghtOfFile);
                        outputStream.flush();
                        outputStream.close();
                    }
                }

                // On the complete-body path these closes repeat the ones above; closing an already
                // closed FileOutputStream has no effect.
                inputStream.close();
                outputStream.flush();
                outputStream.close();
                result = total == lenghtOfFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Uses the same buffering scheme as the other overload, but here path is the download URL and
     * the file goes to the app's internal files directory under a fixed name. It returns true only
     * when the byte count matches a positive Content-Length.
     */
    public static boolean downloadSydazoLineage(String path, Context context) {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        boolean result = false;
        try {
            URLConnection urlConnection = null;

            URL url = new URL(path);
            urlConnection = url.openConnection();
            urlConnection.connect();
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            // getContentLength is -1 when the server sends no length; in that case the body is
            // skipped and false is returned.
            int fileLength = urlConnection.getContentLength();
            outputStream = new FileOutputStream(context.getFilesDir() + File.separator + "drukpalineage" + "1" + ".pdf");
            File file = new File(context.getFilesDir() + File.separator + "drukpalineage1.pdf");
            file.createNewFile();
            if (fileLength > 0) {
                byte data[] = new byte[fileLength];

                byte data1[] = new byte[1024];
                {
                    int count = 0;
                    int total = 0;
                    while ((count = inputStream.read(data1)) != -1) {
                        System.arraycopy(data1, 0, data, total, count);
                        total += count;
                    }

                    // result is set only on this path, after the truncating reopen and the full
                    // write; the closes after the block run for both outcomes.
                    if (total == fileLength) {
                        if (outputStream != null) {
                            outputStream.close();
                            outputStream = new FileOutputStream(context.getFilesDir() + File.separator + "drukpalineage1.pdf");
                            outputStream.write(data, 0, fileLength);
                            outputStream.flush();
                            outputStream.close();
                            result = true;
                        }
                    }
                }
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns the telephony device id when there is one, otherwise the ANDROID_ID setting. When
     * both are missing it returns the four-letter string "null", not a null reference, so callers
     * have to compare against that text.
     */
    public static String getImei_AndroidId(Context context) {
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (imei != null) {
            return imei;
        } else if (android_id != null) {
            return android_id;
        }
        return "null";
    }

    /**
     * True only when the telephony service reports a non-null device id; ANDROID_ID is not
     * considered here.
     */
    public static boolean hasImei(Context context) {
        boolean result = false;
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (imei != null) {
            result = true;
        }
        return result;
    }


    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters; null input gives null.
     */
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            // Create MD5 Hash
            MessageDigest digest;
            digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toString((0xFF & messageDigest[i]) + 0x100, 16).substring(1));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Streams the resource at src into the file des in 512-byte chunks, replacing any existing
     * content because append is false. It returns true after both streams close and false after
     * any exception, which is only logged.
     */
    public static boolean downloadFile(String src, String des) {
        int BUFFER_SIZE = 512;
        try {
            InputStream i = new URL(src).openStream();
            FileOutputStream f = new FileOutputStream(des, false);
            byte[] b = new byte[BUFFER_SIZE];
            int c;
            while ((c = i.read(b)) != -1)
                f.write(b, 0, c);
            f.close();
            i.close();
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads a whole file into an array sized from File.length(). A missing file has length 0 and
     * yields an empty array. On a read error the allocated array is returned with whatever was
     * read so far.
     */
    public static byte[] readFileFromSdcard(String filePath) {
        File file = new File(filePath);
        // The long length is cast to int, and a file of 2^31 bytes or more does not fit this cast.
        byte[] buffer = new byte[(int) file.length()];

        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            fis.read(buffer);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    public static final String TAG = "Utils";

    /**
     * Logs, under the tag "TibetanCalendar", the Base64 form of a SHA-1 digest of each signing
     * certificate of the package named in ResourceManager.packageName, one log line per signature.
     * It returns nothing, and failures such as an unknown package are only logged.
     */
    public static void getHashKey(Context context) {
        try {
            String packageName = ResourceManager.packageName;

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                // A new digest object is made per signature, so bytes from one certificate never
                // carry into the next hash.
                MessageDigest aMessageDigest = MessageDigest.getInstance("SHA");

                aMessageDigest.update(signature.toByteArray());
                Log.i("TibetanCalendar", "KeyHash:" + Base64.encodeToString(aMessageDigest.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from the "share_preference" file and picks the typed getter from the runtime class of
     * defValue. A null default reads a String; String, Integer, Float and Boolean use the matching
     * getter; any other class, such as Long, returns null. For example, the literal 0 boxes to
     * Integer and calls getInt, while 0L returns null. As with SharedPreferences in general,
     * reading a key stored under another type throws ClassCastException.
     */
    public static Object getSharedPreferences(Context context, String key, Object defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preference", Context.MODE_PRIVATE);

        if (defValue == null) {
            return sharedPreferences.getString(key, null);
        }

        if (defValue instanceof String) {
            return sharedPreferences.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defValue);
        }

        return null;
    }

    /**
     * Writes to the same "share_preference" file that the three-argument reader uses, picking the
     * typed put from the value's class. A null value is ignored and leaves any stored value in
     * place, and an unsupported class such as Long commits an empty edit. commit writes
     * synchronously on the calling thread.
     */
    public static void setSharedPreferences(Context context, String key, Object value) {
        if (value == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("share_preference", Context.MODE_PRIVATE).edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }

        editor.commit();
    }

    /**
     * Maps an English three-letter weekday abbreviation, compared case-sensitively, to a fixed
     * Tibetan-script label. Any other text gives null, and a null argument throws
     * NullPointerException.
     */
    public static String getTibetanTextForDayOfWeek(String weekOfDay) {
        String value = null;
        if (weekOfDay.equals("Mon")) {
            value = "\u0f5f\u0fb3";
        } else if (weekOfDay.equals("Tue")) {
            value = "\u0f58\u0f72\u0f62";
        } else if (weekOfDay.equals("Wed")) {
            value = "\u0f63\u0fb7\u0f42";
        } else if (weekOfDay.equals("Thu")) {
            value = "\u0f55\u0f74\u0f62";
        } else if (weekOfDay.equals("Fri")) {
            value = "\u0f66\u0f44\u0f66";
        } else if (weekOfDay.equals("Sat")) {
            value = "\u0f66\u0fa4\u0f7a\u0f53";
        } else if (weekOfDay.equals("Sun")) {
            value = "\u0f49\u0f72";
        }
        return value;
    }

    /**
     * Copy assets folder to mobile
     *
     * @param path asset path to copy
     */
    @SuppressWarnings("unused")
    public static void copyFileOrDir(String path) {
        // The copy is skipped only when all three database files already exist under the app's
        // database folder; if any one is missing, the whole asset path is walked. This check
        // repeats on every recursive call.
        String dateBaseFile = "/data/data/" + ResourceManager.getInstance().mContext.getPackageName() + "/database/Sydazo_calendar_1.db";
        String dateBaseFile2 = "/data/data/" + ResourceManager.getInstance().mContext.getPackageName() + "/database/QuotationsDB.sqlite";
        String dateBaseFile3 = "/data/data/" + ResourceManager.getInstance().mContext.getPackageName() + "/database/tibetan_calendar_20062019.db";

        File file = new File(dateBaseFile);
        File file1 = new File(dateBaseFile2);
        File file2 = new File(dateBaseFile3);
        if (file.exists() && file1.exists() && file2.exists()) {
            return;
        }

        // Needs ResourceManager's context to be set, since every path below is built from its
        // package name.
        AssetManager assetManager = ResourceManager.getInstance().mContext.getAssets();
        String assets[] = null;
        try {
            // AssetManager.list returns an empty array for a plain file, so a zero-length listing
            // is treated as a file to copy rather than as an empty folder.
            assets = assetManager.list(path);
            if (assets.length == 0) {
                copyFile(path);
            } else {
                // A folder is mirrored under the app's data directory with mkdir, which creates
                // one level only. Its parent already exists because the recursion visits folders
                // from the top down.
                String fullPath = "/data/data/" + ResourceManager.getInstance().mContext.getPackageName() + "/" + path;
                File dir = new File(fullPath);
                if (!dir.exists()) {
                    boolean mkResult = dir.mkdir();
                    Log.i("create dir status: ", mkResult + "");
                }
                // Each child path is built by appending the child's name, so the walk mirrors the
                // asset tree one entry at a time.
                for (int i = 0; i < assets.length; ++i) {
                    copyFileOrDir(path + "/" + assets[i]);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies one asset to the same relative path under the app's data directory. An existing copy
     * is left untouched, so a changed asset never replaces a file already on the device.
     */
    private static void copyFile(String filename) {
        AssetManager assetManager = ResourceManager.getInstance().mContext.getAssets();

        InputStream in;
        OutputStream out;
        String newFileName = null;
        try {
            in = assetManager.open(filename);
            newFileName = "/data/data/" + ResourceManager.getInstance().mContext.getPackageName() + "/" + filename;

            File file = new File(newFileName);
            boolean isExist = file.exists();

            // An existing file ends the copy at once; the input stream is closed first because
            // nothing else will close it.
            if (isExist) {
                in.close();
                return;
            }

            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;

        } catch (Exception e) {
            Log.e("Oops!", e.getMessage());
        }
    }

    /**
     * Divides by the scaled density, which includes the user's font-size setting, and truncates:
     * 30 px at a scaled density of 1.5 gives 20.
     */
    public static int pixelsToSp(Context context, int px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity);
    }

    /**
     * Scales by densityDpi / 160 and truncates toward zero. 10 dp at 480 dpi is 10 * 3 = 30 px,
     * and 5 dp at 240 dpi is 7.5, giving 7.
     */
    public static int convertDpToPixel(int dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }

    /**
     * Inverse of convertDpToPixel with the same truncation: 31 px at 480 dpi is 10.33, giving 10
     * dp.
     */
    public static int convertPixelsToDp(int px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (px / (metrics.densityDpi / 160f));
    }

    /**
     * Release drawables and child views so they can be garbage collected
     *
     * @param view root view
     */
    public static void unbindDrawable(View view) {
        // Clearing the background's callback removes the drawable's reference back to this view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // Children are visited before removal, because removeAllViews would empty the list
            // that getChildAt reads.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawable(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView is excluded because its removeAllViews throws
            // UnsupportedOperationException; its children are still unbound by the loop above.
            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /**
     * Looks up a drawable by name in the package held by ResourceManager. getIdentifier returns 0
     * for an unknown name, so -1 comes back only if the lookup itself throws.
     */
    public static int getResourceIdByName(Context context, String resourceName) {
        int result = -1;
        try {
            result = context.getResources().getIdentifier(resourceName, "drawable", ResourceManager.getInstance().packageName);
        }catch (Exception ex){}
        return result;
    }

    public static String getFileByName(Context context, String combileName) {
        // Files live in a Photo folder inside the app's files directory, the same place
        // displayImage saves downloaded pictures to. null means there is no local copy.
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "Photo" + File.separator + combileName;
        if (new File(path).exists()) {
            return path;
        } else {
            return null;
        }
    }


    /**
     * Builds a two-state drawable: type 0 keys on checked, 1 on pressed and 2 on focused.
     * resultPressed is shown in that state and resultNoPressed otherwise. Any other type returns a
     * drawable with no states, which draws nothing.
     */
    public static StateListDrawable getState(Context context, int type, int resultPressed, int resultNoPressed) {
        StateListDrawable drawable = new StateListDrawable();
        switch (type) {
            case 0:
                // The positive and negated state sets are mutually exclusive, so exactly one of
                // the two drawables matches at any time.
                drawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(resultPressed));
                drawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources().getDrawable(resultNoPressed));
                break;
            case 1:
                drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(resultPressed));
                drawable.addState(new int[]{-android.R.attr.state_pressed}, context.getResources().getDrawable(resultNoPressed));
                break;
            case 2:
                drawable.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(resultPressed));
                drawable.addState(new int[]{-android.R.attr.state_focused}, context.getResources().getDrawable(resultNoPressed));
                break;
        }
        return drawable;
    }

    /**
     * Opens a chooser for a plain-text mail with one To and one CC address. Each address is
     * wrapped in a one-element array because EXTRA_EMAIL and EXTRA_CC take string arrays.
     */
    public static void email(Context context, String emailTo, String emailCC, String subject, String emailText) {
        String[] TO = {

                emailTo
        };
        String[] CC = {
                emailCC
        };
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Makes only the first occurrence of clickableText in the view's text clickable, through a
     * ClickSpan built from listener. If the text does not occur, the view is left unchanged.
     */
    public static void clickify(TextView view, final String clickableText, final OnClickListener listener) {
        CharSequence text = view.getText();
        String string = text.toString();
        ClickSpan span = new ClickSpan(listener);

        int start = string.indexOf(clickableText);
        // end is computed before the -1 check but is used only after it.
        int end = start + clickableText.length();
        if (start == -1) return;

        // Spannable text takes the span in place. Other text is copied into a SpannableString,
        // which then replaces the view's text.
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        // Spans only receive taps when the view uses LinkMovementMethod, so it is installed unless
        // one is already set.
        MovementMethod m = view.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /**
     * Copies an asset into the cache directory as assetName + "-pdfview.pdf" and returns that
     * file. Each call rewrites the copy, and failures to open or copy propagate as IOException.
     */
    public static File fileFromAsset(Context context, String assetName) throws IOException {
        File outFile = new File(context.getCacheDir(), assetName + "-pdfview.pdf");
        copy(context.getAssets().open(assetName), outFile);
        return outFile;
    }


    /**
     * Copies the stream to the file in 1 KB chunks and closes both streams, so callers hand over
     * ownership of inputStream. The nested finally closes the output even when closing the input
     * throws, and a copy failure still propagates after the closes.
     */
    public static void copy(InputStream inputStream, File output) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(output);
            int read = 0;
            byte[] bytes = new byte[1024];

            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
    }

    /**
     * True only when there is an active network that reports both available and connected; no
     * active network gives false.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((connec.getActiveNetworkInfo() != null) && connec.getActiveNetworkInfo().isAvailable() &&
                connec.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Extracts one entry under outputDir: a folder entry only creates the folder, and a file entry
     * first creates any missing parent folders. resolveZipEntry throws IOException before anything
     * is written when the entry would land outside outputDir.
     */
    public static void unzipEntry(ZipFile zipfile, ZipEntry entry, String outputDir) throws IOException {
        if (entry.isDirectory()) {
            createDir(resolveZipEntry(outputDir, entry.getName()));
            return;
        }

        File outputFile = resolveZipEntry(outputDir, entry.getName());
        if (!outputFile.getParentFile().exists()) {
            createDir(outputFile.getParentFile());
        }
        // Copies in 1 KB chunks, and the output is flushed before closing so the buffered tail
        // reaches the file.
        BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

        byte[] buffer = new byte[1024];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }

        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links; the entry must be
     * outputDir itself or lie under it.
     */
    private static File resolveZipEntry(String outputDir, String entryName) throws IOException {
        File file = new File(outputDir, entryName);
        String dirPath = new File(outputDir).getCanonicalPath();
        // The trailing separator stops a sibling with a longer name from passing. With outputDir
        // "/x/out", the target "/x/output/a" starts with "/x/out" but not with "/x/out/". An entry
        // "../a" resolves to "/x/a" and is rejected.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(dirPath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * Does nothing for an existing path and throws RuntimeException when mkdirs fails, so
     * unzipEntry stops instead of writing into a missing folder.
     */
    private static void createDir(File dir) {
        if (dir.exists()) {
            return;
        }
        if (!dir.mkdirs()) {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }

    /**
     * A null message shows nothing, while an empty string still shows an empty toast.
     */
    public static void showToast(Context c, String msg) {
        if (msg != null) {
            Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * duration is passed straight to Toast.makeText, normally LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showToast(Context c, String msg, int duration) {
        if (msg != null) {
            Toast.makeText(c, msg, duration).show();
        }
    }


    /**
     * A third preference file, separate from PREFS_NAME and "share_preference"; this method's name
     * differs from getSharedPreferences by one letter.
     */
    public static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences("Sydazo_pref", Context.MODE_PRIVATE);

    }

    /**
     * Maps an alert offset in seconds to a fixed list position. 0 gives 1, 300 gives 2, 900 gives
     * 3, 1800 gives 4, 3600 gives 5, 7200 gives 6, 86400 gives 7, 172800 gives 8 and 604800 gives
     * 9. Any other offset gives -1, and position 0 is never returned.
     */
    public static int getPositionFromAlertType(AlertTypeModel alertType) {
        int position = -1;
        switch (alertType.getTotalSecond()) {
            case 0:
                position = 1;
                break;
            case 300:
                position = 2;
                break;
            case 900:
                position = 3;
                break;
            case 1800:
                position = 4;
                break;
            case 3600:
                position = 5;
                break;
            case 7200:
                position = 6;
                break;
            case 86400:
                position = 7;
                break;
            case 172800:
                position = 8;
                break;
            case 604800:
                position = 9;
                break;
        }
        return position;
    }

    /**
     * Schedule alarms for event
     *
     * @param context:    the context
     * @param data:       the data list
     * @param eventModel: the event
     * @param alarmCode:  the base alarm code. Increase 1 unit for each alarm
     */
    public static void scheduleEventNotification(Context context, ArrayList<NotificationModel> data, EventModel eventModel, int alarmCode) {
        // A null context ends the call before anything is scheduled or recorded.
        if (context == null) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // An unparseable next time makes nextTimeCal null, and then no alert is scheduled.
        Calendar nextTimeCal = TimeUtils.convertString2Calendar(eventModel.getNextTime(), "yyyy-MM-dd HH:mm:ss");
        Calendar now = Calendar.getInstance();
        String contentNoti = eventModel.getTitle();

        // When no list is passed, records go into a local list the caller never sees, so those
        // alarms cannot later be handed to clearEventNotification.
        if (data == null) {
            data = new ArrayList<>();
        }

        eventModel.setAlertType(eventModel.getAlertType());
        if (nextTimeCal != null) {
            ArrayList<AlertTypeModel> alerts = eventModel.getAlertModels();
            // An event without alert models schedules nothing.
            if (alerts == null) {
                return;
            }
            int notifyCode = 0;

            for (AlertTypeModel alertType : alerts) {
                notifyCode++;
                // Request codes run from alarmCode + 1 upward, one per alert in list order: base
                // 100 with three alerts gives 101, 102 and 103. Another event scheduled over the
                // same range would produce PendingIntents that match these.
                int requestCode = alarmCode + notifyCode;

                // The time is parsed again for each alert so that every offset is taken from the
                // event time, not from the previous alert's moment.
                Calendar scheduleCal = TimeUtils.convertString2Calendar(eventModel.getNextTime(), "yyyy-MM-dd HH:mm:ss");
                // 0s 5m 15m 30m 1h 2h 1d 2d 1w
                int diff = alertType.getTotalSecond();

                // All-day events are anchored at 08:00 of the event day before the offset is
                // applied. A one-hour alert then fires at 07:00, and a two-day alert at 08:00 two
                // days earlier.
                if (eventModel.getAllDay() == 1) {
                    scheduleCal.set(Calendar.HOUR_OF_DAY, 8);
                    scheduleCal.set(Calendar.MINUTE, 0);
                    scheduleCal.set(Calendar.SECOND, 0);
                }

                scheduleCal.add(Calendar.SECOND, -diff);

                // Key for the lunar lookup: the day unpadded, the month padded to two digits, then
                // the year. Day 5 of month 3 gives "503" followed by the year.
                String dayOfSoularDate = String.format("%d%02d%d", scheduleCal.get(Calendar.DATE),
                        (scheduleCal.get(Calendar.MONTH) + 1), scheduleCal.get(Calendar.YEAR));

                // Only dateInfo[0] is read below, and it is used as the lunar day of the alarm
                // date.
                int[] dateInfo = DatabaseManager.getInstance().querySolartoLunar(dayOfSoularDate);
                String content = "";
                // Starts from now, so this keeps today's clock time and takes only the date of the
                // alarm; only the date is formatted below.
                Calendar scheduleDate = Calendar.getInstance();
                // set Date. Not set time
                scheduleDate.set(Calendar.DATE, scheduleCal.get(Calendar.DATE));
                scheduleDate.set(Calendar.MONTH, scheduleCal.get(Calendar.MONTH));
                scheduleDate.set(Calendar.YEAR, scheduleCal.get(Calendar.YEAR));

                // one-day-ahead alert
                boolean checkScheduleNext = false;

                // With a zero offset, the message names the lunar day of the alarm date itself.
                if (diff == 0) {
                    content = "Today is " + TimeUtils.getTibetanOrder(dateInfo[0]) + ": \"" + contentNoti + "\"";
                } else if (diff == 24 * 60 * 60) {
                    checkScheduleNext = true;
                    // Below 30, the next lunar day is taken as day + 1, so 14 gives 15. At 30 the
                    // next solar day is converted to find the real lunar day, falling back to day
                    // 1 if the conversion returns null.
                    if (dateInfo[0] < 30) {
                        content = "Tomorrow is " + TimeUtils.getTibetanOrder(dateInfo[0] + 1) + ": \"" + contentNoti + "\"";
                    } else {

                        SolarDate solarDate = new SolarDate(scheduleCal.get(Calendar.YEAR),
                                scheduleCal.get(Calendar.MONTH) + 1, scheduleCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                        solarDate.addDays(1);
                        LunarDate lunarDate = DateConvert.getInstance().exchangeSolar2Lunar(solarDate);
                        if (lunarDate != null) {
                            // The 1st, or the 2nd when the 1st is omitted.
                            content = "Tomorrow is " + TimeUtils.getTibetanOrder(lunarDate.getDay()) + ": \"" + contentNoti + "\"";
                        } else {
                            content = "Tomorrow is " + TimeUtils.getTibetanOrder(1) + ": \"" + contentNoti + "\"";
                        }
                    }
                    scheduleDate.add(Calendar.DATE, 1);
                } else {
                    content = "\"" + contentNoti + "\"" + " is coming.";
                }

                String notifyDate = TimeUtils.convertDateToString(scheduleDate.getTime(), "yyyy-MM-dd");

                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.putExtra("title", context.getString(R.string.app_name));
                intent.putExtra("notes", content);
                intent.putExtra("code", requestCode);
                intent.putExtra("date", notifyDate);
                intent.putExtra("is_new_version", true);

                // Alerts whose time has already passed are neither scheduled nor recorded.
                if (scheduleCal.after(now)) {
                    data.add(new NotificationModel(content, requestCode, notifyDate));
                    // No update flag is passed. If a PendingIntent for the same request code and
                    // receiver already exists, this call returns it with its earlier extras.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
                    if (checkScheduleNext) {
                        // The one-day-ahead alarm is moved to second 3 of its minute.
                        scheduleCal.set(Calendar.SECOND, 3);
                    }

                    // RTC alarms do not wake a sleeping device, and on newer platform versions
                    // set() may deliver later than the given time.
                    am.set(AlarmManager.RTC, scheduleCal.getTimeInMillis(), pendingIntent);
                }
            }
        }
    }


    /**
     * Get number of days between 2 dates
     */

    public static int getDayBetWeen2Calendar(Calendar startDate, Calendar endDate) {
        // Counts day boundaries from the DAY_OF_YEAR and YEAR fields only, ignoring time of day.
        // If start is after end, the two are swapped and the result is negated.
        int result = 0;
        int multi = 1;
        if (startDate.after(endDate)) {
            multi = -1;
            Calendar swap = startDate;
            startDate = endDate;
            endDate = swap;
        }

        int startDateInYear = startDate.get(Calendar.DAY_OF_YEAR);
        int endDateInYear = endDate.get(Calendar.DAY_OF_YEAR);
        int startYear = startDate.get(Calendar.YEAR);
        int endYear = endDate.get(Calendar.YEAR);

        // When the end has the later day-of-year, the result is the in-year difference plus the
        // full length of each year from startYear up to endYear - 1. Day 10 to day 50 of one year
        // gives 40; day 10 of a 365-day year to day 50 of the next gives 40 + 365 = 405.
        if (endDateInYear > startDateInYear) {
            result = endDateInYear - startDateInYear;
            for (int i = startYear; i < endYear; i++) {
                // Gregorian leap rule: a year not divisible by 4, or a century not divisible by
                // 400, has 365 days. So 1900 counts 365 and 2000 counts 366.
                if (i % 4 > 0 || (i % 100 == 0 && i % 400 != 0)) {
                    result = result + 365;
                } else {
                    result = result + 366;
                }
            }
            return result * multi;
        } else {
            // Within one year, an equal day-of-year gives 0; an earlier end day cannot occur here
            // after the swap.
            if (startYear == endYear) {
                return 0;
            }

            // Across years: the days left in the start year, plus the end's day-of-year, plus the
            // full years in between. Day 300 of a 365-day year to day 10 of the next gives 365 -
            // 300 + 10 = 75. The same day-of-year one year apart gives exactly that year's length.
            result = startDate.getActualMaximum(Calendar.DAY_OF_YEAR) - startDate.get(Calendar.DAY_OF_YEAR) + endDateInYear;
            for (int i = startYear + 1; i < endYear; i++) {
                if (i % 4 > 0 || (i % 100 == 0 && i % 400 != 0)) {
                    result = result + 365;
                } else {
                    result = result + 366;
                }
            }
            return result * multi;
        }
    }

    /**
     * Cancels an alarm made by scheduleEventNotification using the code stored in its
     * NotificationModel; a null context does nothing.
     */
    public static void clearEventNotification(Context context, NotificationModel notification) {
        if (context == null) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String content = notification.getContent();
        int requestCode = notification.getCode();
        String date = notification.getDay();

        // PendingIntent matching ignores extras, so the request code and the AlarmReceiver target
        // are what must agree with the scheduling call; the extras are still rebuilt the same way.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("title", context.getString(R.string.app_name));
        intent.putExtra("notes", content);
        intent.putExtra("code", requestCode);

        if (!TextUtils.isEmpty(date)) {
            intent.putExtra("date", date);
        }
        intent.putExtra("is_new_version", true);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        // Cancelling the PendingIntent itself and then the alarm removes both the token and any
        // pending delivery.
        pendingIntent.cancel();
        am.cancel(pendingIntent);
    }


    /**
     * Picks up to three text lines, and typeface codes for them, for a day cell from that day's
     * events. The events are cloned first so the originals stay untouched. One event gives its
     * title and stripped content. Two events are ordered by which one has both a title and
     * content. Three or more give the first three titles. A null list gives three empty lines.
     */
    public static InfoDay getInfoTextDay(ArrayList<EventModel> allEvent) {
        String str1 = "", str2 = "", str3 = "";
        if (allEvent != null) {
            ArrayList<EventModel> temp = new ArrayList<>();
            for (EventModel event : allEvent) {
                temp.add(event.clone());
            }

            if (temp.size() == 1) {
                str1 = temp.get(0).getTitle();
                str2 = temp.get(0).getContent();
                str3 = "";
                str2 = stripHtml(str2);
            } else if (temp.size() == 2) {
                EventModel event1 = null, event2 = null;
                // event1 becomes the first event with both a title and content. Every other event,
                // including a later one that also qualifies, ends up in event2.
                for (EventModel event : temp) {
                    if (event1 == null && !TextUtils.isEmpty(event.getTitle()) && !TextUtils.isEmpty(event.getContent())) {
                        event1 = event;
                    } else {
                        event2 = event;
                    }
                }
                // When neither event has both fields, event2 is the last in the list and other is
                // picked by id as the remaining one; the two titles are shown.
                if (event1 == null) {
                    EventModel other;
                    if (event2.getId() == temp.get(0).getId()) {
                        other = temp.get(1);
                    } else {
                        other = temp.get(0);
                    }
                    str1 = event2.getTitle();
                    str2 = other.getTitle();
                    str3 = "";
                } else {
                    // When one event has both fields, the other event's title comes first, then
                    // the full event's title and its stripped content. Events A (title only) and B
                    // (title and content) give A's title, B's title, B's content.
                    str1 = event2.getTitle();
                    str2 = event1.getTitle();
                    str3 = event1.getContent();
                    str3 = stripHtml(str3);
                }

            } else if (temp.size() >= 3) {
                str1 = temp.get(0).getTitle();
                str2 = temp.get(1).getTitle();
                str3 = temp.get(2).getTitle();
            }

        }

        // Typefaces start at -1 and are set only for the filled-line patterns below; three filled
        // lines get 2, 1 and 0.
        InfoDay infoDay = new InfoDay(str1, str2, str3, -1, -1, -1);
        // Only three patterns are handled: all three lines, the first two, or the first alone. Any
        // other pattern keeps -1 everywhere.
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
            infoDay.setTypeface1(2);
            infoDay.setTypeface2(1);
            infoDay.setTypeface3(0);
        } else if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && TextUtils.isEmpty(str3)) {
            infoDay.setTypeface1(1);
            infoDay.setTypeface2(0);
        } else if (!TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2) && TextUtils.isEmpty(str3)) {
            infoDay.setTypeface1(2);
        }
        return infoDay;
    }


    /**
     * Converts HTML to plain text, using legacy mode on Android N and later, where the
     * one-argument form is deprecated. null or empty input gives an empty string, never null.
     */
    public static String stripHtml(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                return Html.fromHtml(str).toString();
            }
        }
        return "";
    }

    /**
     * Builds at most one Rinpoche entry, from the date's images1 name, and only when the image
     * table knows that name. Otherwise it returns null rather than an empty list.
     */
    public static ArrayList<Rinpoche> getRinpoche(SydazoDate sydazoDate) {
        ArrayList<Rinpoche> result = null;
        if (sydazoDate == null) {
            return null;
        }

        if (!TextUtils.isEmpty(sydazoDate.getImages1())) {
            String name = sydazoDate.getImages1();
            PhotoDayInfo info = SydazoDBManager.getInstance().getImageInfo(name);
            if (info != null) {
                String imgUrl = info.getImageUrl();
                String localName = info.getLocalName();

                // The key replaces spaces with underscores and lowercases, so "Some Name" becomes
                // "some_name".
                String engName = name.replace(" ", "_").toLowerCase();
                if (result == null) {
                    result = new ArrayList<Rinpoche>();
                }
                result.add(new Rinpoche(1, sydazoDate.getName1(), engName, imgUrl, localName));
            }
        }
        return result;
    }

    /**
     * Returns the image URL and the local name, in that order, for a known image name, or an empty
     * list; callers must check the size before indexing.
     */
    public static ArrayList<String> getImageTitle(String engName) {
        ArrayList<String> result = new ArrayList<String>();


        PhotoDayInfo info = SydazoDBManager.getInstance().getImageInfo(engName);
        if (info != null) {
            String imgUrl = info.getImageUrl();
            String localName = info.getLocalName();

            result.add(imgUrl);
            result.add(localName);
        }
        return result;
    }

    /**
     * Chooses one of eight drawables for a day. A numeric image_auspsious value in the date record
     * picks it directly; otherwise an index computed from the solar date does.
     */
    public static int getImgIdCatTuong(SydazoDate date, SolarDate solarDate) {
        int imgId = com.sydazo.android.calendar.R.drawable.cattuong_1_banhxephap;

        // Values 1 to 8 pick the matching drawable, and other numbers keep the default. A
        // non-numeric string makes Integer.parseInt throw NumberFormatException.
        if (date != null && date.getImage_auspsious() != null && !date.getImage_auspsious().equals("")) {
            int key = Integer.parseInt(date.getImage_auspsious());

            switch (key) {
                case 1:
                    imgId = com.sydazo.android.calendar.R.drawable.cattuong_1_banhxephap;
                    break;

                case 2:
                    imgId = com.sydazo.android.calendar.R.drawable.cattuong_2_long;
                    break;

                case 3:
                    imgId = com.sydazo.android.calendar.R.drawable.cattuong_3_ca;
                    break;

                case 4:
                    imgId = com.sydazo.android.calendar.R.drawable.cattuong_4_binh;
                    break;

                case 5:
                    imgId = com.sydazo.android.calendar.R.drawable.cattuong_5_sen;
                    break;

                case 6:
                    imgId = com.sydazo.android.calendar.R.drawable.cattuong_6_oc;
                    break;

                case 7:
                    imgId = com.sydazo.android.calendar.R.drawable.cattuong_7_day;
                    break;

                case 8:
                    imgId = com.sydazo.android.calendar.R.drawable.cattuong_8_trangphan;
                    break;
            }
        } else {
            int[] arrIds = new int[]{
                    com.sydazo.android.calendar.R.drawable.cattuong_1_banhxephap,
                    com.sydazo.android.calendar.R.drawable.cattuong_2_long,
                    com.sydazo.android.calendar.R.drawable.cattuong_3_ca,
                    com.sydazo.android.calendar.R.drawable.cattuong_4_binh,
                    com.sydazo.android.calendar.R.drawable.cattuong_5_sen,
                    com.sydazo.android.calendar.R.drawable.cattuong_6_oc,
                    com.sydazo.android.calendar.R.drawable.cattuong_7_day,
                    com.sydazo.android.calendar.R.drawable.cattuong_8_trangphan,
            };
            // solarDate must be non-null on this path. It is formatted as "yyyy-MM-dd 00:00:00"
            // with a zero-padded month and day for the index lookup.
            String date1 = String.format("%d-%02d-%02d 00:00:00",
                    solarDate.getYear(),
                    solarDate.getMonth(),
                    solarDate.getDay());
            int indexCatTuong = TimeUtils.getIndexCatTuong(date1);
            // The lookup result is treated as 1-based, so 1 selects arrIds[0]. Results outside 1
            // to 8 fall back to a random drawable, which can differ between calls for the same
            // day.
            indexCatTuong--;
            if (indexCatTuong >= 0 && indexCatTuong < 8) {
                imgId = arrIds[indexCatTuong];
            } else {
                Random rd = new Random();
                imgId = arrIds[rd.nextInt(8)];
            }
        }
        return imgId;
    }

    /**
     * Picks a drawable by catTuong modulo 8. Remainders 1 to 7 choose the second to eighth
     * drawables, and remainder 0 keeps the first. 9 gives 1 and the second drawable; 16 gives 0
     * and the first. A negative argument leaves a negative remainder and also keeps the first.
     */
    public static int getImageIdCatTuong(int catTuong) {
        int imgId = com.sydazo.android.calendar.R.drawable.cattuong_1_banhxephap;
        int index = -1;
        index = catTuong % 8;

        switch (index) {
            case 1:
                imgId = com.sydazo.android.calendar.R.drawable.cattuong_2_long;
                break;

            case 2:
                imgId = com.sydazo.android.calendar.R.drawable.cattuong_3_ca;
                break;

            case 3:
                imgId = com.sydazo.android.calendar.R.drawable.cattuong_4_binh;
                break;

            case 4:
                imgId = com.sydazo.android.calendar.R.drawable.cattuong_5_sen;
                break;

            case 5:
                imgId = com.sydazo.android.calendar.R.drawable.cattuong_6_oc;
                break;

            case 6:
                imgId = com.sydazo.android.calendar.R.drawable.cattuong_7_day;
                break;

            case 7:
                imgId = com.sydazo.android.calendar.R.drawable.cattuong_8_trangphan;
                break;
        }

        return imgId;
    }

    /**
     * Decides the image for a day in priority order. A known images1 name from the date record
     * wins. Next come the fixed lunar special days, checked when either flag is set. Otherwise one
     * of the eight drawables from getImgIdCatTuong is used. For special days imgId is 0 and notes
     * carries the text; in the image-name case notes carries the name.
     */
    public static PhotoOfDay getSpecialDay(LunarDate lunarDate, SydazoDate sydazoDate, SolarDate solarDate, boolean checkLunarSpecial, boolean checkSpecial) {
        int imgId = 0;

        String notes = "";
        int typeImage = PhotoOfDay.TYPE_SET_BY_BAT_DAI_CAT_TUONG;

        // A name that the image table does not know falls through to the lunar checks.
        if (sydazoDate != null && !TextUtils.isEmpty(sydazoDate.getImages1())) {
            String combileName = sydazoDate.getImages1();
            PhotoDayInfo info = SydazoDBManager.getInstance().getImageInfo(combileName);

            if (info != null) {
                return new PhotoOfDay(imgId, sydazoDate.getImages1(), PhotoOfDay.TYPE_SET_BY_RINPOCHE);
            }


        }

        // With neither flag set, the lunar date is not read at all and the default image choice
        // applies.
        if (checkLunarSpecial || checkSpecial) {


            // lunarDate must be non-null when a flag is set. The monthly days 10, 8, 25, 29 and 30
            // are tested before the month-specific days, so those later checks can only match days
            // 1, 14, 15, 7, 4 and 22.
            if (lunarDate.getDay() == 10) {
                notes = "Guru Rinpoche day";
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else if (lunarDate.getDay() == 8) {
                notes = "Medicine Buddha day";
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else if (lunarDate.getDay() == 25) {
                notes = "Dakini day";
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else if (lunarDate.getDay() == 29) {
                notes = "Dharma Protector day";
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else if (lunarDate.getDay() == 30) {
                notes = "Shakyamuni Buddha meditation, recitation of Sutras and taking Eight Mahayana Precepts";
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else if (lunarDate.getDay() == 1 && lunarDate.getMonth() == 1) {
                notes = "Losar - Lunar New Year";
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else if (lunarDate.getDay() == 14 && lunarDate.getMonth() == 1) {
                notes = "Anniversary of Jetsun Milarepa";
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else if (lunarDate.getDay() == 15 && lunarDate.getMonth() == 1) {
                notes = "Anniversary of Marpa Lotsawa";
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else if (lunarDate.getDay() == 7 && lunarDate.getMonth() == 4) {
                // Month 4 day 7 is a special day either way, but its note is set only when the
                // date record has no double-lunar value containing "1"; otherwise the note stays
                // empty.
                if (sydazoDate == null || TextUtils.isEmpty(sydazoDate.getDoubleLunar()) || (!sydazoDate.getDoubleLunar().contains("1"))) {
                    notes = "Tampei Du\u0308chen \u00e2\u20ac\u201c Anniversary of Buddha Shakyamuni\u2019s birth";
                }
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else if (lunarDate.getDay() == 4 && lunarDate.getMonth() == 6) {
                notes = "Cho\u0308ekhor Du\u0308chen \u00e2\u20ac\u201c Anniversary of Buddha Shakyamuni\u2019s first turning of the Dharma Wheel";
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else if (lunarDate.getDay() == 22 && lunarDate.getMonth() == 9) {
                // Month 9 day 22 is marked as a special day with an empty note.
                imgId = 0;
                typeImage = PhotoOfDay.TYPE_SET_BY_SPECIAL_DAY;
            } else {
                // A day that is not listed falls back to the eight-drawable choice with an empty
                // note.
                imgId = getImgIdCatTuong(sydazoDate, solarDate);
                typeImage = PhotoOfDay.TYPE_SET_BY_BAT_DAI_CAT_TUONG;
            }
        } else {
            imgId = getImgIdCatTuong(sydazoDate, solarDate);
            typeImage = PhotoOfDay.TYPE_SET_BY_BAT_DAI_CAT_TUONG;

        }

        return new PhotoOfDay(imgId, notes, typeImage);
    }

    /**
     * Uses the same lunar-day order as getSpecialDay but returns a fixed type key instead of a
     * note. imgId is 0 in every branch, and an unmatched day gives an empty key.
     */
    public static PhotoOfDay getLastSpecialDay(LunarDate lunarDate, SydazoDate sydazoDate, boolean checkLunarSpecial, boolean checkSpecial) {
        int imgId = 0;

        String type = "";
        if (checkLunarSpecial || checkSpecial) {


            if (lunarDate.getDay() == 10) {
                type = "Guru Rinpoche";
            } else if (lunarDate.getDay() == 8) {
                type = "Duocsu";
            } else if (lunarDate.getDay() == 25) {
                type = "Dakini";
            } else if (lunarDate.getDay() == 29) {
                type = "Mahakala";
            } else if (lunarDate.getDay() == 30) {
                type = "Buddha_Shakyamuni";
            } else if (lunarDate.getDay() == 1 && lunarDate.getMonth() == 1) {
                type = "losar";
            } else if (lunarDate.getDay() == 14 && lunarDate.getMonth() == 1) {
                type = "Milarepa";
            } else if (lunarDate.getDay() == 15 && lunarDate.getMonth() == 1) {
                type = "Abhmitbha";
            } else if (lunarDate.getDay() == 7 && lunarDate.getMonth() == 4) {
                // As in getSpecialDay, month 4 day 7 gets its key only when the double-lunar value
                // is missing or has no "1".
                if (sydazoDate == null || TextUtils.isEmpty(sydazoDate.getDoubleLunar()) || (!sydazoDate.getDoubleLunar().contains("1"))) {
                    type = "DucPhatDanSinh";
                }
            } else if (lunarDate.getDay() == 4 && lunarDate.getMonth() == 6) {
                type = "DucPhatChuyenPhapLuan";
            } else if (lunarDate.getDay() == 22 && lunarDate.getMonth() == 9) {
                type = "Buhdda";
            } else {
                imgId = 0;
            }
        } else {
            imgId = 0;
        }

        return new PhotoOfDay(imgId, type);
    }

    /**
     * Shows the picture saved under Photo/combileName when it exists. Otherwise it loads imageUrl
     * appended to a fixed remote base and saves the decoded bitmap to that local path for next
     * time. An empty combileName loads the remote image without caching, and an empty imageUrl
     * with no local file shows nothing.
     */
    public static void displayImage(Context mContext, final ImageView imageView, String combileName, String imageUrl) {
        if (!TextUtils.isEmpty(combileName)) {
            String fileName = getFileByName(mContext, combileName);

            if (!TextUtils.isEmpty(fileName)) {
                File localFile = new File(fileName);
                ImageLoader.getInstance().displayImage(Uri.fromFile(localFile).toString(), imageView);
            } else if (!TextUtils.isEmpty(imageUrl)) {
                // Only the completion callback does work; the start, failure and cancel callbacks
                // are empty.
                ImageLoader.getInstance().displayImage("http://cdn.example" + imageUrl, imageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The listener sets the bitmap itself, in addition to the loader's own
                        // display.
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }

                        if (mContext != null) {
                            String localPath = mContext.getFilesDir().getAbsolutePath() + File.separator + "Photo" + File.separator + combileName;

                            // The save is skipped if the file has appeared in the meantime or no
                            // bitmap was decoded, and the write runs in DetailDay's async task.
                            if (!new File(localPath).exists() && bitmap != null) {
                                new DetailDay.SaveImageAsyncTask(mContext, localPath, bitmap).execute();
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            }
        } else {
            ImageLoader.getInstance().displayImage("http://cdn.example" + imageUrl, imageView);
        }

    }

    /**
     * Lists every stored event that falls on each day of the solar month containing toDaySolar, as
     * SpecialDayInfo rows ordered by day and then by event order. toDayLunar is not read; lunar
     * dates come from a per-day table instead.
     */
    public static ArrayList<SpecialDayInfo> querySpecialDayInMonth(SolarDate toDaySolar, LunarDate toDayLunar) {
        ArrayList<EventModel> eventModels = SydazoDBManager.getInstance().getListEventModel();
        Calendar solarCal = Calendar.getInstance();
        // Day 1 is set first so that changing the month and year cannot roll over from a long
        // current day, such as the 31st, into the next month.
        solarCal.set(Calendar.DAY_OF_MONTH, 1);
        solarCal.set(Calendar.MONTH, toDaySolar.getMonth() - 1);
        solarCal.set(Calendar.YEAR, toDaySolar.getYear());

        int totalDay = solarCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Table key of the month's first day: "1", the two-digit month, then the year, so month 3
        // gives "103" followed by the year. The id found is the start row for the month's lunar
        // dates.
        String keyDateBase = String.format("1%02d%d", toDaySolar.getMonth(), toDaySolar.getYear());
        int idDateBase = DatabaseManager.getInstance().getId(keyDateBase);
        // Holds one lunar date per solar day, read by index day - 1 in the loop below.
        ArrayList<LunarDate> listDayInMonth = DatabaseManager.getInstance().querryListLunarDate(idDateBase, totalDay);

        SolarDate temp = new SolarDate(toDaySolar.getYear(), toDaySolar.getMonth(), 1, toDaySolar.getHour(),
                toDaySolar.getMinute(),
                toDaySolar.getSecond());

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, temp.getYear());
        mCalendar.set(Calendar.MONTH, temp.getMonth() - 1);
        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);

        ArrayList<SpecialDayInfo> res = new ArrayList<SpecialDayInfo>();
        // The outer loop runs by day, so the result comes out in day order.
        for (int i = 1; i <= totalDay; i++) {
            temp.setDay(i);
            LunarDate lunarDate = listDayInMonth.get(i - 1);
            mCalendar.set(Calendar.DATE, i);
            if (eventModels != null) {
                for (EventModel e : eventModels) {
                    // A fresh row is built for every pair of day and event, and it is added at
                    // most once.
                    SpecialDayInfo specialDayInfo = new SpecialDayInfo();
                    specialDayInfo.setDayOfMonth(i);
                    // The weekday label comes from TimeUtils for this day's Calendar DAY_OF_WEEK
                    // value.
                    specialDayInfo.setDayOfWeek(TimeUtils.getWeekday(mCalendar.get(Calendar.DAY_OF_WEEK)));
                    // Month and year are stored as text with an unpadded month, so March gives
                    // "3/" followed by the year.
                    specialDayInfo.setMonth_year((mCalendar.get(Calendar.MONTH) + 1) + "/" + mCalendar.get(Calendar.YEAR));
                    specialDayInfo.setMonthTibetan(lunarDate.getMonth());
                    specialDayInfo.setDayTibetan(lunarDate.getDay());
                    specialDayInfo.setEventTitle(e.getTitle());

                    // For monthly events, a lunar event matches its lunar day in any month, and a
                    // solar event matches the day of month of its start date.
                    if ("FREQ=MONTHLY".equals(e.getLoopInfo())) {
                        if ("1".equals(e.getDateType()) && e.getLunarDate() == lunarDate.getDay()) {
                            // Without the double-day flag, a lunar date that covers two solar days
                            // is shown only on the first of them. When the lookup returns more
                            // than one solar date, checkSameSolar is true only if the first one is
                            // this day.
                            if (!"1".equals(e.getShowOnDoubleDay())) {

                                String dayOfSolar = String.format("%d%02d%d", lunarDate.getDay(), lunarDate.getMonth(), lunarDate.getYear());
                                // Key for the reverse lookup: the lunar day unpadded, the month
                                // padded to two digits, then the year, with the leap flag passed
                                // separately.
                                ArrayList<SolarDate> listSolarDate = DatabaseManager.getInstance().getListSolarDateFromLunar(dayOfSolar, lunarDate.getLeap());
                                boolean checkSameSolar = true;
                                if (listSolarDate.size() > 1) {
                                    SolarDate solarDate = listSolarDate.get(0);
                                    checkSameSolar = (solarDate.getDay() == mCalendar
                                            .get(Calendar.DAY_OF_MONTH))
                                            && ((solarDate.getMonth() == (mCalendar.get(Calendar.MONTH) + 1))
                                            && (solarDate.getYear() == (mCalendar.get(Calendar.YEAR))));
                                }

                                if (checkSameSolar) {
                                    // In a leap month the event is shown only when its leap-month
                                    // flag is "1".
                                    if (lunarDate.getLeap() == 1) {
                                        if ("1".equals(e.getShowOnLeapMonth())) {
                                            // Tháng nhuận
                                            specialDayInfo.setEventTitle(e.getTitle());
                                            res.add(specialDayInfo);
                                        }
                                    } else {
                                        specialDayInfo.setEventTitle(e.getTitle());
                                        res.add(specialDayInfo);
                                    }
                                } else {
                                    // On the second solar day of a doubled lunar date, the event
                                    // is shown only in a leap month with the leap-month flag set.
                                    if (lunarDate.getLeap() == 1 && "1".equals(e.getShowOnLeapMonth())) {
                                        specialDayInfo.setEventTitle(e.getTitle());
                                        res.add(specialDayInfo);
                                    }
                                }

                            } else {
                                // With the double-day flag set, every matching solar day shows the
                                // event, subject to the same leap-month rule.
                                if (lunarDate.getLeap() == 1) {
                                    if ("1".equals(e.getShowOnLeapMonth())) {
                                        specialDayInfo.setEventTitle(e.getTitle());
                                        res.add(specialDayInfo);
                                    }
                                } else {
                                    specialDayInfo.setEventTitle(e.getTitle());
                                    res.add(specialDayInfo);
                                }
                            }
                        } else if ("1".equals(e.getDateType()) && (e.getLunarDate() == (lunarDate.getDay() + 1))) {
                            // Nếu bị rơi mất 1 ngày âm lịch
                            LunarDate temp1 = new LunarDate(lunarDate.getYear(), lunarDate.getMonth(), e.getLunarDate(),
                                    lunarDate.getLeap());
                            // Dropped lunar day: the event's lunar day is one past this day's and
                            // that lunar date has no solar day, so the event is shown here through
                            // checkAbsentDay. An event on lunar day 15, in a month where 15 is
                            // skipped, appears on the solar day of lunar 14.
                            if (DateConvert.getInstance().exchangeLunar2Solar(temp1) == null) {
                                if (lunarDate.getLeap() == 1) {
                                    if ("1".equals(e.getShowOnLeapMonth())) {
                                        checkAbsentDay(e, temp1, mCalendar, specialDayInfo, res);
                                    }
                                } else {
                                    checkAbsentDay(e, temp1, mCalendar, specialDayInfo, res);
                                }
                            }
                        } else if (!"1".equals(e.getDateType())) {
                            // Solar monthly events compare only the day of month, so a start on
                            // the 31st never matches a 30-day month.
                            Calendar calendar = TimeUtils.convertString2Calendar(e.getStartDate(),
                                    "yyyy-MM-dd HH:mm:ss");
                            if (calendar != null) {
                                if (calendar.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)) {
                                    res.add(specialDayInfo);
                                }
                            }
                        }
                    } else if ("FREQ=YEARLY".equals(e.getLoopInfo())) {
                        // Yearly events follow the same rules as monthly ones, with the lunar
                        // month also required to match.
                        if ("1".equals(e.getDateType()) && e.getLunarMonth() == lunarDate.getMonth()
                                && e.getLunarDate() == lunarDate.getDay()) {
                            if (!"1".equals(e.getShowOnDoubleDay())) {

                                String dayOfSolar = String.format("%d%02d%d", lunarDate.getDay(), lunarDate.getMonth(), lunarDate.getYear());
                                ArrayList<SolarDate> listSolarDate = DatabaseManager.getInstance().getListSolarDateFromLunar(dayOfSolar, lunarDate.getLeap());
                                boolean checkSameSolar = true;
                                if (listSolarDate.size() > 1) {
                                    SolarDate solarDate = listSolarDate.get(0);
                                    checkSameSolar = (solarDate.getDay() == mCalendar
                                            .get(Calendar.DAY_OF_MONTH))
                                            && ((solarDate.getMonth() == (mCalendar.get(Calendar.MONTH) + 1))
                                            && (solarDate.getYear() == (mCalendar.get(Calendar.YEAR))));
                                }

                                if (checkSameSolar) {
                                    if (lunarDate.getLeap() == 1) {
                                        if ("1".equals(e.getShowOnLeapMonth())) {
                                            // Tháng nhuận
                                            specialDayInfo.setEventTitle(e.getTitle());
                                            res.add(specialDayInfo);
                                        }
                                    } else {
                                        specialDayInfo.setEventTitle(e.getTitle());
                                        res.add(specialDayInfo);
                                    }
                                } else {
                                    if (lunarDate.getLeap() == 1 && "1".equals(e.getShowOnLeapMonth())) {
                                        specialDayInfo.setEventTitle(e.getTitle());
                                        res.add(specialDayInfo);
                                    }
                                }

                            } else {
                                if (lunarDate.getLeap() == 1) {
                                    if ("1".equals(e.getShowOnLeapMonth())) {
                                        specialDayInfo.setEventTitle(e.getTitle());
                                        res.add(specialDayInfo);
                                    }
                                } else {
                                    specialDayInfo.setEventTitle(e.getTitle());
                                    res.add(specialDayInfo);
                                }
                            }
                        } else if ("1".equals(e.getDateType()) && (e.getLunarMonth() == lunarDate.getMonth())
                                && (e.getLunarDate() == (lunarDate.getDay() + 1))) {
                            // Nếu bị rơi mất 1 ngày âm lịch
                            LunarDate temp1 = new LunarDate(lunarDate.getYear(), lunarDate.getMonth(), e.getLunarDate(),
                                    lunarDate.getLeap());
                            if (DateConvert.getInstance().exchangeLunar2Solar(temp1) == null) {
                                if (lunarDate.getLeap() == 1) {
                                    if ("1".equals(e.getShowOnLeapMonth())) {
                                        checkAbsentDay(e, temp1, mCalendar, specialDayInfo, res);
                                    }
                                } else {
                                    checkAbsentDay(e, temp1, mCalendar, specialDayInfo, res);
                                }
                            }
                        } else if (!"1".equals(e.getDateType())) {
                            Calendar calendar = TimeUtils.convertString2Calendar(e.getStartDate(),
                                    "yyyy-MM-dd HH:mm:ss");
                            if (calendar != null) {
                                // Solar yearly events need the same day and month as the start
                                // date, in any year.
                                if (calendar.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)
                                        && calendar.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)) {
                                    res.add(specialDayInfo);
                                }
                            }
                        }

                    } else if ("FREQ=DAILY".equals(e.getLoopInfo())) {
                        // Daily events need a parseable start date. Lunar ones match when the
                        // start's year, month and day are each no greater than this day's,
                        // compared field by field.
                        Calendar calendar = TimeUtils.convertString2Calendar(e.getStartDate(),
                                "yyyy-MM-dd HH:mm:ss");
                        if (calendar != null) {
                            if ("1".equals(e.getDateType())) {
                                if (e.getLunarYear() <= lunarDate.getYear() && e.getLunarMonth() <= lunarDate.getMonth()
                                        && e.getLunarDate() <= lunarDate.getDay()) {
                                    res.add(specialDayInfo);
                                }
                            } else {
                                if (calendar.get(Calendar.YEAR) <= mCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) <= mCalendar.get(Calendar.MONTH)
                                        && calendar.get(Calendar.DAY_OF_MONTH) <= mCalendar.get(Calendar.DAY_OF_MONTH)) {
                                    res.add(specialDayInfo);
                                }
                            }
                        }
                    } else {
                        // Any other repeat rule is treated as one-off: lunar events need the exact
                        // lunar year, month and day, and solar events the exact start date.
                        if ("1".equals(e.getDateType())) {
                            if (e.getLunarYear() == lunarDate.getYear() && e.getLunarMonth() == lunarDate.getMonth()
                                    && e.getLunarDate() == lunarDate.getDay()) {
                                res.add(specialDayInfo);
                            }
                        } else {
                            Calendar calendar = TimeUtils.convertString2Calendar(e.getStartDate(),
                                    "yyyy-MM-dd HH:mm:ss");
                            if (calendar != null) {
                                if (calendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
                                        && calendar.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                                        && calendar.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)) {
                                    res.add(specialDayInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        return res;
    }


    /**
     * Fills and adds the row for a dropped-day event. The calendar is cloned so the caller's day
     * loop is unaffected. When the event's absent-day adjust is "1", the shown date moves two days
     * ahead. The lunar month and day come from the LunarDate argument, which holds the dropped
     * day, whatever its parameter name suggests.
     */
    private static void checkAbsentDay(EventModel event, LunarDate solarDate, Calendar mCalendar,
                                       SpecialDayInfo specialDayInfo, ArrayList<SpecialDayInfo> result) {
        mCalendar = (Calendar) mCalendar.clone();
        if (!TextUtils.isEmpty(event.getAbsentDayAdjust()) && event.getAbsentDayAdjust().equals("1")) {
            mCalendar.add(Calendar.DATE, 2);
        }
        specialDayInfo.setDayOfMonth(mCalendar.get(Calendar.DAY_OF_MONTH));
        specialDayInfo.setDayOfWeek(TimeUtils.getWeekday(mCalendar.get(Calendar.DAY_OF_WEEK)));
        specialDayInfo.setMonth_year((mCalendar.get(Calendar.MONTH) + 1) + "/" + mCalendar.get(Calendar.YEAR));
        specialDayInfo.setMonthTibetan(solarDate.getMonth());
        specialDayInfo.setDayTibetan(solarDate.getDay());
        specialDayInfo.setEventTitle(event.getTitle());
        result.add(specialDayInfo);
    }

    /**
     * Dropped-day variant for getAllEventInMonth. It clones both the event and the calendar,
     * applies the same two-day shift, and adds the clone with its next time set to that date.
     */
    private static void checkAbsentDayInMonth(EventModel event, Calendar mCalendar, ArrayList<EventModel> result) {
        event = event.clone();
        mCalendar = (Calendar) mCalendar.clone();
        if (!TextUtils.isEmpty(event.getAbsentDayAdjust()) && event.getAbsentDayAdjust().equals("1")) {
            mCalendar.add(Calendar.DATE, 2);
        }
        event.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        result.add(event);

    }

    /**
     * Applies the same matching rules as querySpecialDayInMonth, but returns cloned EventModels
     * whose next time is set to the matching day, so callers get one entry per occurrence in the
     * month.
     */
    public static ArrayList<EventModel> getAllEventInMonth(SolarDate toDaySolar) {
        ArrayList<EventModel> eventModels = SydazoDBManager.getInstance().getListEventModel();
        Calendar solarCal = Calendar.getInstance();
        solarCal.set(Calendar.DAY_OF_MONTH, 1);
        solarCal.set(Calendar.MONTH, toDaySolar.getMonth() - 1);
        solarCal.set(Calendar.YEAR, toDaySolar.getYear());

        int totalDay = solarCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        String keyDateBase = String.format("1%02d%d", toDaySolar.getMonth(), toDaySolar.getYear());
        int idDateBase = DatabaseManager.getInstance().getId(keyDateBase);
        // 42 rows are requested, while only the first totalDay are read below.
        ArrayList<LunarDate> listDayInMonth = DatabaseManager.getInstance().querryListLunarDate(idDateBase, 42);

        SolarDate temp = new SolarDate(toDaySolar.getYear(), toDaySolar.getMonth(), 1, toDaySolar.getHour(),
                toDaySolar.getMinute(),
                toDaySolar.getSecond());

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, temp.getYear());
        mCalendar.set(Calendar.MONTH, temp.getMonth() - 1);
        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);

        ArrayList<EventModel> res = new ArrayList<EventModel>();
        for (int i = 1; i <= totalDay; i++) {
            temp.setDay(i);
            LunarDate lunarDate = listDayInMonth.get(i - 1);
            mCalendar.set(Calendar.DATE, i);
            if (eventModels != null) {
                for (EventModel eEventModel : eventModels) {
                    // Each event is cloned for each day, so every occurrence gets its own next
                    // time without changing the shared list.
                    EventModel newModel = eEventModel.clone();
                    if ("FREQ=MONTHLY".equals(eEventModel.getLoopInfo())) {
                        if ("1".equals(eEventModel.getDateType()) && eEventModel.getLunarDate() == lunarDate.getDay()) {
                            if (!"1".equals(eEventModel.getShowOnDoubleDay())) {

                                String dayOfSolar = String.format("%d%02d%d", lunarDate.getDay(), lunarDate.getMonth(), lunarDate.getYear());
                                ArrayList<SolarDate> listSolarDate = DatabaseManager.getInstance().getListSolarDateFromLunar(dayOfSolar, lunarDate.getLeap());
                                boolean checkSameSolar = true;
                                if (listSolarDate.size() > 1) {
                                    SolarDate solarDate = listSolarDate.get(0);
                                    checkSameSolar = (solarDate.getDay() == mCalendar
                                            .get(Calendar.DAY_OF_MONTH))
                                            && ((solarDate.getMonth() == (mCalendar.get(Calendar.MONTH) + 1))
                                            && (solarDate.getYear() == (mCalendar.get(Calendar.YEAR))));
                                }

                                if (checkSameSolar) {
                                    if (lunarDate.getLeap() == 1) {
                                        if ("1".equals(eEventModel.getShowOnLeapMonth())) {
                                            // Monthly and yearly matches take the date from
                                            // mCalendar, including the time of day it carried over
                                            // from Calendar.getInstance().
                                            newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                            res.add(newModel);
                                        }
                                    } else {
                                        newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                        res.add(newModel);
                                    }
                                } else {
                                    if (lunarDate.getLeap() == 1 && "1".equals(eEventModel.getShowOnLeapMonth())) {
                                        newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                        res.add(newModel);
                                    }
                                }

                            } else {
                                if (lunarDate.getLeap() == 1) {
                                    if ("1".equals(eEventModel.getShowOnLeapMonth())) {
                                        newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                        res.add(newModel);
                                    }
                                } else {
                                    newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                    res.add(newModel);
                                }
                            }
                        } else if ("1".equals(eEventModel.getDateType())
                                && (eEventModel.getLunarDate() == (lunarDate.getDay() + 1))) {
                            // Nếu bị rơi mất 1 ngày âm lịch
                            LunarDate temp1 = new LunarDate(lunarDate.getYear(), lunarDate.getMonth(),
                                    eEventModel.getLunarDate(), lunarDate.getLeap());
                            if (DateConvert.getInstance().exchangeLunar2Solar(temp1) == null) {
                                if (lunarDate.getLeap() == 1) {
                                    if ("1".equals(eEventModel.getShowOnLeapMonth())) {
                                        checkAbsentDayInMonth(eEventModel, mCalendar, res);
                                    }
                                } else {
                                    checkAbsentDayInMonth(eEventModel, mCalendar, res);
                                }
                            }
                        } else if (!"1".equals(eEventModel.getDateType())) {
                            Calendar calendar = TimeUtils.convertString2Calendar(eEventModel.getStartDate(),
                                    "yyyy-MM-dd HH:mm:ss");
                            if (calendar != null) {
                                if (calendar.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)) {
                                    newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                    res.add(newModel);
                                }
                            }
                        }
                    } else if ("FREQ=YEARLY".equals(eEventModel.getLoopInfo())) {
                        if ("1".equals(eEventModel.getDateType())
                                && eEventModel.getLunarMonth() == lunarDate.getMonth()
                                && eEventModel.getLunarDate() == lunarDate.getDay()) {
                            if (!"1".equals(eEventModel.getShowOnDoubleDay())) {

                                String dayOfSolar = String.format("%d%02d%d", lunarDate.getDay(), lunarDate.getMonth(), lunarDate.getYear());
                                ArrayList<SolarDate> listSolarDate = DatabaseManager.getInstance().getListSolarDateFromLunar(dayOfSolar, lunarDate.getLeap());
                                boolean checkSameSolar = true;
                                if (listSolarDate.size() > 1) {
                                    SolarDate solarDate = listSolarDate.get(0);
                                    checkSameSolar = (solarDate.getDay() == mCalendar
                                            .get(Calendar.DAY_OF_MONTH))
                                            && ((solarDate.getMonth() == (mCalendar.get(Calendar.MONTH) + 1))
                                            && (solarDate.getYear() == (mCalendar.get(Calendar.YEAR))));
                                }

                                if (checkSameSolar) {
                                    if (lunarDate.getLeap() == 1) {
                                        if ("1".equals(eEventModel.getShowOnLeapMonth())) {
                                            newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                            res.add(newModel);
                                        }
                                    } else {
                                        newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                        res.add(newModel);
                                    }
                                } else {
                                    if (lunarDate.getLeap() == 1 && "1".equals(eEventModel.getShowOnLeapMonth())) {
                                        newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                        res.add(newModel);
                                    }
                                }

                            } else {
                                if (lunarDate.getLeap() == 1) {
                                    if ("1".equals(eEventModel.getShowOnLeapMonth())) {
                                        newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                        res.add(newModel);
                                    }
                                } else {
                                    newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                    res.add(newModel);
                                }
                            }
                        } else if ("1".equals(eEventModel.getDateType())
                                && (eEventModel.getLunarMonth() == lunarDate.getMonth())
                                && (eEventModel.getLunarDate() == (lunarDate.getDay() + 1))) {
                            // Nếu bị rơi mất 1 ngày âm lịch
                            LunarDate temp1 = new LunarDate(lunarDate.getYear(), lunarDate.getMonth(),
                                    eEventModel.getLunarDate(), lunarDate.getLeap());
                            if (DateConvert.getInstance().exchangeLunar2Solar(temp1) == null) {
                                if (lunarDate.getLeap() == 1) {
                                    if ("1".equals(eEventModel.getShowOnLeapMonth())) {
                                        checkAbsentDayInMonth(eEventModel, mCalendar, res);
                                    }
                                } else {
                                    checkAbsentDayInMonth(eEventModel, mCalendar, res);
                                }
                            }
                        } else if (!"1".equals(eEventModel.getDateType())) {
                            Calendar calendar = TimeUtils.convertString2Calendar(eEventModel.getStartDate(),
                                    "yyyy-MM-dd HH:mm:ss");
                            if (calendar != null) {
                                // This solar yearly branch also requires the start year to be no
                                // later than the shown year.
                                if (calendar.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)
                                        && calendar.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                                        && calendar.get(Calendar.YEAR) <= mCalendar.get(Calendar.YEAR)) {
                                    newModel.setNextTime(TimeUtils.convertDateToString(mCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                    res.add(newModel);
                                }
                            }
                        }
                    } else if ("FREQ=DAILY".equals(eEventModel.getLoopInfo())) {
                        Calendar calendar = TimeUtils.convertString2Calendar(eEventModel.getStartDate(),
                                "yyyy-MM-dd HH:mm:ss");
                        if (calendar != null) {
                            if ("1".equals(eEventModel.getDateType())) {
                                if (eEventModel.getLunarYear() <= lunarDate.getYear()
                                        && eEventModel.getLunarMonth() <= lunarDate.getMonth()
                                        && eEventModel.getLunarDate() <= lunarDate.getDay()) {
                                    // Daily occurrences use midnight for all-day events and the
                                    // start date's clock time otherwise; a 07:30 start gives 07:30
                                    // on each matching day.
                                    Calendar temp1 = (Calendar) mCalendar.clone();
                                    if (eEventModel.getAllDay() == 1) {
                                        temp1.set(Calendar.HOUR_OF_DAY, 0);
                                        temp1.set(Calendar.MINUTE, 0);
                                        temp1.set(Calendar.SECOND, 0);
                                    } else {
                                        temp1.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                                        temp1.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                                        temp1.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                                    }
                                    newModel.setNextTime(
                                            TimeUtils.convertDateToString(temp1.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                    res.add(newModel);
                                }
                            } else {
                                if (calendar.get(Calendar.YEAR) <= mCalendar.get(Calendar.YEAR)
                                        && calendar.get(Calendar.MONTH) <= mCalendar.get(Calendar.MONTH)
                                        && calendar.get(Calendar.DAY_OF_MONTH) <= mCalendar.get(Calendar.DAY_OF_MONTH)) {
                                    Calendar temp1 = (Calendar) mCalendar.clone();
                                    if (eEventModel.getAllDay() == 1) {
                                        temp1.set(Calendar.HOUR_OF_DAY, 0);
                                        temp1.set(Calendar.MINUTE, 0);
                                        temp1.set(Calendar.SECOND, 0);
                                    } else {
                                        temp1.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                                        temp1.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                                        temp1.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                                    }
                                    newModel.setNextTime(
                                            TimeUtils.convertDateToString(temp1.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                    res.add(newModel);
                                }
                            }
                        }
                    } else {
                        if ("1".equals(eEventModel.getDateType())) {
                            if (eEventModel.getLunarYear() == lunarDate.getYear()
                                    && eEventModel.getLunarMonth() == lunarDate.getMonth()
                                    && eEventModel.getLunarDate() == lunarDate.getDay()) {

                                // One-off matches keep the original start date as their next time.
                                newModel.setNextTime(newModel.getStartDate());
                                res.add(newModel);
                            }
                        } else {
                            Calendar calendar = TimeUtils.convertString2Calendar(eEventModel.getStartDate(),
                                    "yyyy-MM-dd HH:mm:ss");
                            if (calendar != null) {
                                if (calendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
                                        && calendar.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                                        && calendar.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)) {

                                    newModel.setNextTime(newModel.getStartDate());
                                    res.add(newModel);
                                }
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Returns the events that fall on one day. Monthly and yearly matches add the shared event
     * objects themselves, while daily and one-off matches add clones with a next time set.
     * toDayLunar must be non-null for the loop, because it is null-checked only around the
     * doubled-day lookup.
     */
    public static ArrayList<EventModel> getListEventInDay(SolarDate toDaySolar, LunarDate toDayLunar) {
        ArrayList<EventModel> result = new ArrayList<EventModel>();
        ArrayList<EventModel> eventModels = SydazoDBManager.getInstance().getListEventModel();
        boolean checkSameSolar = true;
        if (toDayLunar != null) {

            // checkSameSolar is computed once for the day. It is false only when the lunar date
            // spans several solar days and this day is not the first of them.
            String dayOfSolar = String.format("%d%02d%d", toDayLunar.getDay(), toDayLunar.getMonth(), toDayLunar.getYear());
            ArrayList<SolarDate> listSolarDate = DatabaseManager.getInstance().getListSolarDateFromLunar(dayOfSolar, toDayLunar.getLeap());
            if (listSolarDate.size() > 1) {
                SolarDate solarDate = listSolarDate.get(0);
                checkSameSolar = (solarDate.getDay() == toDaySolar.getDay())
                        && ((solarDate.getMonth() == (toDaySolar.getMonth()))
                        && (solarDate.getYear() == (toDaySolar.getYear())));
            }
        }
        if (eventModels != null) {
            // Built from toDaySolar's year, month and day with the current clock time; only its
            // date fields are compared below.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.DATE, toDaySolar.getDay());
            mCalendar.set(Calendar.MONTH, toDaySolar.getMonth() - 1);
            mCalendar.set(Calendar.YEAR, toDaySolar.getYear());
            for (EventModel event : eventModels) {
                EventModel cloneEvent = event.clone();
                if ("FREQ=MONTHLY".equals(event.getLoopInfo())) {
                    if (event.getTitle().equals("Full Moon")) {

                    }
                    // The monthly and yearly branches mirror the month methods but reuse the
                    // single checkSameSolar computed above.
                    if ("1".equals(event.getDateType()) && event.getLunarDate() == toDayLunar.getDay()) {
                        if (!"1".equals(event.getShowOnDoubleDay())) {
                            if (checkSameSolar) {
                                if (toDayLunar.getLeap() == 1) {
                                    if ("1".equals(event.getShowOnLeapMonth())) {
                                        // Tháng nhuận
                                        result.add(event);
                                    }
                                } else {
                                    result.add(event);
                                }
                            } else {
                                if (toDayLunar.getLeap() == 1 && "1".equals(event.getShowOnLeapMonth())) {
                                    result.add(event);
                                }
                            }
                        } else {
                            if (toDayLunar.getLeap() == 1) {
                                if ("1".equals(event.getShowOnLeapMonth())) {
                                    result.add(event);
                                }
                            } else {
                                result.add(event);
                            }
                        }
                    } else if ("1".equals(event.getDateType()) && (event.getLunarDate() == (toDayLunar.getDay() + 1))) {
                        // Nếu bị rơi mất 1 ngày âm lịch
                        LunarDate temp1 = new LunarDate(toDayLunar.getYear(), toDayLunar.getMonth(),
                                event.getLunarDate(), toDayLunar.getLeap());
                        // A dropped-day match adds the event on the day before the missing lunar
                        // day, without the two-day adjustment that the month methods apply.
                        if (DateConvert.getInstance().exchangeLunar2Solar(temp1) == null) {
                            if (toDayLunar.getLeap() == 1) {
                                if ("1".equals(event.getShowOnLeapMonth())) {
                                    result.add(event);
                                }
                            } else {
                                result.add(event);
                            }
                        }
                    } else if (!"1".equals(event.getDateType())) {
                        Calendar calendar = TimeUtils.convertString2Calendar(event.getStartDate(),
                                "yyyy-MM-dd HH:mm:ss");
                        if (calendar != null) {
                            if (calendar.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)) {
                                result.add(event);
                            }
                        }
                    }
                } else if ("FREQ=YEARLY".equals(event.getLoopInfo())) {
                    if ("1".equals(event.getDateType()) && event.getLunarMonth() == toDayLunar.getMonth()
                            && event.getLunarDate() == toDayLunar.getDay()) {
                        if (!"1".equals(event.getShowOnDoubleDay())) {

                            if (checkSameSolar) {
                                if (toDayLunar.getLeap() == 1) {
                                    if ("1".equals(event.getShowOnLeapMonth())) {
                                        // Tháng nhuận
                                        result.add(event);
                                    }
                                } else {
                                    result.add(event);
                                }
                            } else {
                                if (toDayLunar.getLeap() == 1 && "1".equals(event.getShowOnLeapMonth())) {
                                    result.add(event);
                                }
                            }
                        } else {
                            if (toDayLunar.getLeap() == 1) {
                                if ("1".equals(event.getShowOnLeapMonth())) {
                                    result.add(event);
                                }
                            } else {
                                result.add(event);
                            }
                        }
                    } else if ("1".equals(event.getDateType()) && (event.getLunarMonth() == toDayLunar.getMonth())
                            && (event.getLunarDate() == (toDayLunar.getDay() + 1))) {
                        // Nếu bị rơi mất 1 ngày âm lịch
                        LunarDate temp1 = new LunarDate(toDayLunar.getYear(), toDayLunar.getMonth(),
                                event.getLunarDate(), toDayLunar.getLeap());
                        if (DateConvert.getInstance().exchangeLunar2Solar(temp1) == null) {
                            if (toDayLunar.getLeap() == 1) {
                                if ("1".equals(event.getShowOnLeapMonth())) {
                                    result.add(event);
                                }
                            } else {
                                result.add(event);
                            }
                        }
                    } else if (!"1".equals(event.getDateType())) {
                        Calendar calendar = TimeUtils.convertString2Calendar(event.getStartDate(),
                                "yyyy-MM-dd HH:mm:ss");
                        if (calendar != null) {
                            if (calendar.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)
                                    && calendar.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)) {
                                result.add(event);
                            }
                        }
                    }
                } else if ("FREQ=DAILY".equals(event.getLoopInfo())) {
                    Calendar calendar = TimeUtils.convertString2Calendar(event.getStartDate(),
                            "yyyy-MM-dd HH:mm:ss");
                    if (calendar != null) {
                        if ("1".equals(event.getDateType())) {
                            if (event.getLunarYear() <= toDayLunar.getYear() && event.getLunarMonth() <= toDayLunar.getMonth()
                                    && event.getLunarDate() <= toDayLunar.getDay()) {
                                Calendar temp1 = (Calendar) mCalendar.clone();
                                if (event.getAllDay() == 1) {
                                    temp1.set(Calendar.HOUR_OF_DAY, 0);
                                    temp1.set(Calendar.MINUTE, 0);
                                    temp1.set(Calendar.SECOND, 0);
                                } else {
                                    temp1.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                                    temp1.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                                    temp1.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                                }
                                cloneEvent.setNextTime(
                                        TimeUtils.convertDateToString(temp1.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                result.add(cloneEvent);
                            }
                        } else {
                            if (calendar.get(Calendar.YEAR) <= mCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) <= mCalendar.get(Calendar.MONTH)
                                    && calendar.get(Calendar.DAY_OF_MONTH) <= mCalendar.get(Calendar.DAY_OF_MONTH)) {
                                Calendar temp1 = (Calendar) mCalendar.clone();
                                if (event.getAllDay() == 1) {
                                    temp1.set(Calendar.HOUR_OF_DAY, 0);
                                    temp1.set(Calendar.MINUTE, 0);
                                    temp1.set(Calendar.SECOND, 0);
                                } else {
                                    temp1.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                                    temp1.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                                    temp1.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                                }
                                cloneEvent.setNextTime(
                                        TimeUtils.convertDateToString(temp1.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                result.add(cloneEvent);
                            }
                        }
                    }
                } else {
                    if ("1".equals(event.getDateType())) {
                        if (event.getLunarYear() == toDayLunar.getYear() && event.getLunarMonth() == toDayLunar.getMonth()
                                && event.getLunarDate() == toDayLunar.getDay()) {
                            // One-off matches add a clone whose next time is the stored start
                            // date.
                            cloneEvent.setNextTime(cloneEvent.getStartDate());
                            result.add(cloneEvent);
                        }
                    } else {
                        Calendar calendar = TimeUtils.convertString2Calendar(event.getStartDate(),
                                "yyyy-MM-dd HH:mm:ss");
                        if (calendar != null) {
                            if (calendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
                                    && calendar.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                                    && calendar.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)) {
                                cloneEvent.setNextTime(cloneEvent.getStartDate());
                                result.add(cloneEvent);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Gets the full display height with getRealSize on API 17 and later and the visible size on
     * API 13 to 16, and leaves it at 0 before that. It then subtracts the navigation bar when
     * hasNavBar reports one.
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(realSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(realSize);
        }
        if (hasNavBar(context.getResources())) {
            return realSize.y - getNavigationBarHeight(context);
        } else {
            return realSize.y;
        }
    }

    /**
     * Navigation bar height is real height minus usable height: 1920 real and 1794 usable gives
     * 126 px. It is 0 below API 17 or when the two heights match.
     */
    private static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    /**
     * Starts from the framework resource config_showNavigationBar and assumes a bar when that
     * resource is absent. The emulator property qemu.hw.mainkeys then overrides it: "1" means
     * hardware keys and no bar, and "0" forces a bar. SystemProperties is reached by reflection,
     * and any failure keeps the resource value.
     */
    private static boolean hasNavBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = true;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }
        try {
            // The emulator property overrides the framework setting
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // invoke receives the class object as receiver, which a static method ignores.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNav;
    }

    /**
     * Reports soft keys when the device lacks either a hardware Back key or a hardware Home key.
     */
    @SuppressWarnings("unused")
    private static boolean hasSoftKeys(Context context) {
        boolean hasSoftKeys;
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        if (!hasBackKey || !hasHomeKey) {
            hasSoftKeys = true;
        } else {
            hasSoftKeys = false;
        }

        return hasSoftKeys;
    }

    /**
     * Builds a JSON object from the map with string values. A null or empty map gives "" rather
     * than "{}". A key that JSONObject.put rejects with JSONException is logged and skipped.
     */
    public static String convertMapToJson(Map<String, String> mapInfo) {
        if (mapInfo == null || mapInfo.size() == 0) {

        } else {
            JSONObject info = new JSONObject();
            Set<String> keyInfos = mapInfo.keySet();
            if (keyInfos != null) {
                for (String key : keyInfos) {
                    try {
                        info.put(key, mapInfo.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return info.toString();
            }
        }
        return "";
    }

    /**
     * Copies the DayInfos database from the app's database folder to a fixed file on shared
     * storage, only once. An existing copy there ends the call, and failures are only logged.
     */
    public static void copyDatabase() {
        String pathDB = "/data/data/" + ResourceManager.getInstance().mContext.getPackageName() + "/database/DayInfos.sqlite";
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(new File(pathDB));
            File fExt = new File("/storage/emulated/0/DayInfos.sqlite");
            boolean isExist = fExt.exists();

            if (isExist) {
                inputStream.close();
                return;
            }

            outputStream = new FileOutputStream("/storage/emulated/0/DayInfos.sqlite");

            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            inputStream = null;
            outputStream.flush();
            outputStream.close();
            outputStream = null;

        } catch (Exception e) {
            Log.e("Oops!", e.getMessage());
        }
    }

    /**
     * Returns the day number 1 to 30 written in Tibetan digits; any other value gives null.
     */
    public static String getDayOfMonthTibetan(int date) {
        String result = null;
        switch (date) {
            case 1:
                result = "༡";
                break;
            case 2:
                result = "༢";
                break;
            case 3:
                result = "༣";
                break;
            case 4:
                result = "༤";
                break;
            case 5:
                result = "༥";
                break;
            case 6:
                result = "༦";
                break;
            case 7:
                result = "༧";
                break;
            case 8:
                result = "༨";
                break;
            case 9:
                result = "༩";
                break;
            case 10:
                result = "༡༠";
                break;
            case 11:
                result = "༡༡";
                break;
            case 12:
                result = "༡༢";
                break;
            case 13:
                result = "༡༣";
                break;
            case 14:
                result = "༡༤";
                break;
            case 15:
                result = "༡༥";
                break;
            case 16:
                result = "༡༦";
                break;
            case 17:
                result = "༡༧";
                break;
            case 18:
                result = "༡༨";
                break;
            case 19:
                result = "༡༩";
                break;
            case 20:
                result = "༢༠";
                break;
            case 21:
                result = "༢༡";
                break;
            case 22:
                result = "༢༢";
                break;
            case 23:
                result = "༢༣";
                break;
            case 24:
                result = "༢༤";
                break;
            case 25:
                result = "༢༥";
                break;
            case 26:
                result = "༢༦";
                break;
            case 27:
                result = "༢༧";
                break;
            case 28:
                result = "༢༨";
                break;
            case 29:
                result = "༢༩";
                break;
            case 30:
                result = "༣༠";
                break;
        }
        return result;
    }

    /**
     * Looks the year up in a fixed table and returns the month number 1 to 12 it is listed under,
     * so 2019 gives 1 and 2024 gives 6. Any year not in the table gives -1.
     */
    public static int getMonthLeap(int year) {
        int result = -1;
        if ((year == 1935) || (year == 1954) || (year == 2000) || (year == 2019) || (year == 2065) || (year == 2084)) {
            result = 1;
        } else if ((year == 1916) || (year == 1962) || (year == 1981) || (year == 2027) || (year == 2046)
                || (year == 2092)) {
            result = 2;
        } else if ((year == 1924) || (year == 1943) || (year == 1989) || (year == 2008) || (year == 2054)
                || (year == 2073)) {
            result = 3;
        } else if ((year == 1905) || (year == 1951) || (year == 1970) || (year == 2016) || (year == 2035)
                || (year == 2081) || (year == 2100)) {
            result = 4;
        } else if ((year == 1913) || (year == 1932) || (year == 1978) || (year == 1997) || (year == 2043)
                || (year == 2062)) {
            result = 5;
        } else if ((year == 1940) || (year == 1959) || (year == 2005) || (year == 2024) || (year == 2070)
                || (year == 2089)) {
            result = 6;
        } else if ((year == 1902) || (year == 1921) || (year == 1967) || (year == 1986) || (year == 2032)
                || (year == 2051) || (year == 2097)) {
            result = 7;
        } else if ((year == 1929) || (year == 1948) || (year == 1994) || (year == 2013) || (year == 2059)
                || (year == 2078)) {
            result = 8;
        } else if ((year == 1910) || (year == 1956) || (year == 1975) || (year == 2021) || (year == 2040)
                || (year == 2086)) {
            result = 9;
        } else if ((year == 1918) || (year == 1937) || (year == 1983) || (year == 2002) || (year == 2048)
                || (year == 2067)) {
            result = 10;
        } else if ((year == 1945) || (year == 1964) || (year == 2010) || (year == 2029) || (year == 2075)
                || (year == 2094)) {
            result = 11;
        } else if ((year == 1907) || (year == 1926) || (year == 1972) || (year == 1991) || (year == 2037)
                || (year == 2056)) {
            result = 12;
        }

        return result;
    }

    /**
     * English ordinal suffix for a day of month: 1, 21 and 31 give "st", 2 and 22 give "nd", 3 and
     * 23 give "rd", and every other day, including 11, 12 and 13, gives "th".
     */
    public static String getTitleDate(int day) {
        String result = "";
        switch (day) {
            case 1:
                result = "st";
                break;
            case 2:
                result = "nd";
                break;
            case 3:
                result = "rd";
                break;
            case 21:
                result = "st";
                break;
            case 22:
                result = "nd";
                break;
            case 23:
                result = "rd";
                break;
            case 31:
                result = "st";
                break;
            default:
                result = "th";
                break;
        }
        return result;
    }

    /**
     * Ordinal label for months 1 to 12; any other value gives null.
     */
    public static String getTitleMonthTibetan(int month) {
        String result = null;
        switch (month) {
            case 1:
                result = "1st";
                break;
            case 2:
                result = "2nd";
                break;
            case 3:
                result = "3rd";
                break;
            case 4:
                result = "4th";
                break;
            case 5:
                result = "5th";
                break;
            case 6:
                result = "6th";
                break;
            case 7:
                result = "7th";
                break;
            case 8:
                result = "8th";
                break;
            case 9:
                result = "9th";
                break;
            case 10:
                result = "10th";
                break;
            case 11:
                result = "11th";
                break;
            case 12:
                result = "12th";
                break;
        }
        return result;
    }

    /**
     * Extracts a whole zip file into a target folder. As a non-static inner class, an instance
     * needs an enclosing Utils object. _location is joined to entry names by plain concatenation,
     * so it has to end with a separator.
     */
    public class UnzipUtil {
        private String _zipFile;
        private String _location;

        public UnzipUtil(String zipFile, String location) {
            _zipFile = zipFile;
            _location = location;

            // The target folder is created when the object is built, before unzip runs.
            _dirChecker("");
        }

        /**
         * Synchronized, so concurrent calls on one instance run one after another. Any exception
         * ends the extraction silently and leaves entries already written in place.
         */
        public synchronized void unzip() {
            try {
                FileInputStream fin = new FileInputStream(_zipFile);
                ZipInputStream zin = new ZipInputStream(fin);
                ZipEntry ze = null;
                // Entries are read in stream order, and a skipped entry is closed so the stream
                // moves on to the next one.
                while ((ze = zin.getNextEntry()) != null) {

                    // Entries whose resolved path leaves the target folder are skipped, not
                    // extracted.
                    if (!_isInLocation(ze.getName())) {
                        zin.closeEntry();
                        continue;
                    }

                    if (ze.isDirectory()) {
                        _dirChecker(ze.getName());
                    } else {
                        // File entries are written straight to _location + name, so the entry's
                        // parent folder must already exist, for example from an earlier folder
                        // entry.
                        FileOutputStream fout = new FileOutputStream(_location + ze.getName());

                        byte[] buffer = new byte[8192];
                        int len;
                        // Copies in 8 KB chunks until read returns -1 at the end of the current
                        // entry.
                        while ((len = zin.read(buffer)) != -1) {
                            fout.write(buffer, 0, len);
                        }
                        fout.close();

                        zin.closeEntry();
                    }

                }
                zin.close();
            } catch (Exception e) {
            }

        }

        /**
         * Compares canonical paths, and the base gets a trailing separator when _location had one.
         * With _location "/x/out/", an entry "../output/a" resolves to "/x/output/a", which does
         * not start with "/x/out/" and is rejected.
         */
        private boolean _isInLocation(String name) throws IOException {
            String basePath = new File(_location).getCanonicalPath();
            if (_location.endsWith(File.separator) && !basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String targetPath = new File(_location + name).getCanonicalPath();
            return targetPath.startsWith(basePath);
        }

        /**
         * Creates the folder _location + dir, with any missing parents, when it is not already a
         * directory.
         */
        private void _dirChecker(String dir) {
            File f = new File(_location + dir);

            if (!f.isDirectory()) {
                f.mkdirs();
            }
        }
    }
}
