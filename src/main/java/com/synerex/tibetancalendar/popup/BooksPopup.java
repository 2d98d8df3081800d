/*
 * Shows a full-screen dialog listing prayer books in a two-column grid. The list starts from the
 * local database and is then synced with a remote list. The constructor builds the views, loads
 * the stored books and starts a background fetch that passes the last sync time kept in shared
 * preferences. Each returned book with status 1 is updated or inserted, and any other status
 * removes the book from both the database and the in-memory list before the adapter is refreshed.
 * Tapping a book opens a cached PDF in the MuPDF viewer, downloads it first through DownloadFile,
 * or hands its link to the system as a VIEW intent. The remaining helpers parse a JSON book list,
 * download a zip archive and unzip it in the background.
 */
package com.synerex.tibetancalendar.popup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.adapter.BooksAdapter;
import com.synerex.tibetancalendar.data.InforBook;
import com.synerex.tibetancalendar.data.ListPrayerBook;
import com.synerex.tibetancalendar.data.PrayerBook;
import com.synerex.tibetancalendar.data.PrayerBookDataHelper;
import com.synerex.tibetancalendar.engine.FileDownloader;
import com.synerex.tibetancalendar.utils.NetworkController;
import com.synerex.tibetancalendar.utils.ResourceManager;
import com.synerex.tibetancalendar.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The popup must be constructed before show(), because show() hands the dialog the rlContent view
 * that initUI builds in the constructor.
 */
public class BooksPopup {
    private android.app.Dialog mDialog;
    private RelativeLayout rlContent;
    private View parentView;
    private Context mContext;
    private Button btnHome;
    private int width, height;
    private GridView gridView;
    /**
     * Backing list shared with the adapter. Edits made during sync become visible only through
     * notifyDataSetChanged, and showInfoBooksFromResource swaps in a new list with a new adapter.
     */
    List<PrayerBook> arr_infoBooks = new ArrayList<PrayerBook>();
    BooksAdapter adapter;
    /**
     * Counts the leading entries that came from the database; findPostision searches only this
     * many. Books appended during sync lie beyond it, and the count drops by one on each removal.
     */
    private int size = 0;
    private PrayerBookDataHelper dataHelper;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the title of the tapped PDF book and is cleared once an already cached file is opened.
     */
    private String mName = "";
    // private constants
    private final int HEADER_VIEW_ID = 1;

    public BooksPopup(final Context context, int width, int height, View parentView) {
        this.mContext = context;
        this.width = width;
        this.height = height;
        this.parentView = parentView;
        // Must come first, because gridView is created in initUI and the listener below is
        // attached to it.
        initUI();
        // The field is reassigned to a second dialog further down; the click listener reads the
        // field on each tap, so it uses that later instance.
        mProgressDialog = new ProgressDialog(context);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // links marked "pdf_http" are PDFs shown in the in-app viewer, cached under /prayer/
                if (arr_infoBooks.get(position).getLink().contains("pdf_http")) {
                    mName = arr_infoBooks.get(position).getTitle();
                    // The cache name is the last path segment, trimmed. For example a link ending
                    // in "/books/heart_sutra" gives "heart_sutra", stored as "heart_sutra.pdf".
                    String parts[] = arr_infoBooks.get(position).getLink().split("/");
                    String namefPDF = parts[parts.length - 1].trim();

                    String filePath = context.getFilesDir() + "/prayer/" + namefPDF + ".pdf";
                    File file = new File(filePath);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(context, DocumentActivity.class);

                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        context.startActivity(intent);
                        mName = "";
                    } else {

                        // When no cached copy exists, a blocking progress dialog is shown;
                        // DownloadFile dismisses it and opens the viewer when it finishes.
                        mProgressDialog.setMessage("Loading ...");
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                        new DownloadFile().execute(arr_infoBooks.get(position).getLink().trim().replace("pdf_http", "http").replaceAll(" ", "%20"), namefPDF + ".pdf");
                    }
                } else {
                    // Non-PDF links open in whatever app handles VIEW for that URI.
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse(arr_infoBooks.get(position).getLink()));
                    mContext.startActivity(viewIntent);
                }
            }
        });
        dataHelper = new PrayerBookDataHelper(context);
        // Key 2 is the same value passed to insert during sync, so books added there are read back
        // here on the next construction.
        arr_infoBooks = dataHelper.getDataBook(2);
        size = arr_infoBooks.size();
        // Column width is the popup width minus one grid spacing, halved; for width 1000 that is
        // (1000 - 40) / 2 = 480.
        adapter = new BooksAdapter(context, arr_infoBooks, (this.width - this.width / 25) / 2);
        gridView.setAdapter(adapter);

        CompositeDisposable compositeDisposable = new CompositeDisposable();
        final SharedPreferences sharedPref = context.getSharedPreferences("pre_time_book", Context.MODE_PRIVATE);
        // Empty until the first successful response stores a timestamp.
        String last_time = sharedPref.getString("time_book", "");
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Loading ...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // adapter and views can be touched in onNext.
        compositeDisposable.add(NetworkController.getListPrayerBook("APP_KEY_PLACEHOLDER", 166, last_time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ListPrayerBook>() {
                    @Override

                    public void onNext(ListPrayerBook listPrayerBook) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }

                        // The time is stored before the list is checked, so an empty response
                        // still advances the saved sync time.
                        Date c = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String formattedDate = df.format(c);

                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("time_book", formattedDate);
                        editor.commit();

                        if (listPrayerBook.getPrayerBooks() == null || listPrayerBook.getPrayerBooks().size() <= 0) {
                            return;
                        }
                        for (int i = 0; i < listPrayerBook.getPrayerBooks().size(); i++) {
                            // Status 1 keeps a book: if it is already listed it is updated in
                            // place, otherwise it is inserted into the database and appended.
                            if (Integer.valueOf(listPrayerBook.getPrayerBooks().get(i).getStatus()) == 1) {
                                // With no stored books there is nothing to match, so every active
                                // book is inserted.
                                if (size > 0) {
                                    int position = findPostision(listPrayerBook.getPrayerBooks().get(i));
                                    if (position > -1) {
                                        dataHelper.updateBook(listPrayerBook.getPrayerBooks().get(i));
                                        arr_infoBooks.set(position, listPrayerBook.getPrayerBooks().get(i));
                                    } else {
                                        dataHelper.insert(listPrayerBook.getPrayerBooks().get(i), 2);
                                        arr_infoBooks.add(listPrayerBook.getPrayerBooks().get(i));
                                    }
                                } else {
                                    dataHelper.insert(listPrayerBook.getPrayerBooks().get(i), 2);
                                    arr_infoBooks.add(listPrayerBook.getPrayerBooks().get(i));

                                }

                            } else {
                                // Any other status deletes the book by id if it is listed; books
                                // not found are ignored.
                                if (size > 0) {
                                    int position = findPostision(listPrayerBook.getPrayerBooks().get(i));
                                    if (position > -1) {
                                        dataHelper.deleteBook(Integer.valueOf(listPrayerBook.getPrayerBooks().get(i).getId()));
                                        arr_infoBooks.remove(position);
                                        // Keeps the search bound of findPostision inside the
                                        // shortened run of stored entries.
                                        size--;
                                    }

                                }

                            }
                        }
                        // One refresh after all changes, rather than one per book.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onComplete() {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                }));
    }

    /**
     * Root view, for callers that embed the content without the dialog.
     */
    public RelativeLayout getRLContent() {
        return rlContent;
    }

    /**
     * Linear scan over the first size entries, comparing ids parsed as integers, so "07" matches
     * "7". Returns the last matching index, or -1.
     */
    private int findPostision(PrayerBook prayerBook) {
        int position = -1;
        for (int i = 0; i < size; i++) {
            if (Integer.valueOf(arr_infoBooks.get(i).getId()).intValue() == Integer.valueOf(prayerBook.getId()).intValue()) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Builds the views once, guarded by the null check. For height 800 the header is 100 px tall
     * and the grid below it takes the remaining 700 px.
     */
    private void initUI() {
        if (rlContent == null) {
            rlContent = new RelativeLayout(mContext);
            rlContent.setBackgroundResource(R.drawable.info_detail_bkgn);
            RelativeLayout.LayoutParams rlContentlParams = new
                    RelativeLayout.LayoutParams(width, height);
            rlContent.setLayoutParams(rlContentlParams);

            RelativeLayout rlHeader = new RelativeLayout(mContext);
            rlHeader.setId(HEADER_VIEW_ID);
            rlHeader.bringToFront();
            rlHeader.setLayoutParams(new RelativeLayout.LayoutParams
                    (width, height / 8));
            rlHeader.setBackgroundResource(R.drawable.header_red);
            TextView tvTitle = new TextView(mContext);
            tvTitle.setTextColor(Color.rgb(241, 233, 128));

            tvTitle.setTypeface(ResourceManager.getInstance().tfLobster);
            tvTitle.setGravity(Gravity.CENTER);
            // Font size is derived from width / 14 pixels converted to sp.
            tvTitle.setTextSize(Utils.pixelsToSp(mContext, (width / 14)));
            tvTitle.setText("Books");
            RelativeLayout.LayoutParams tvParams = new
                    RelativeLayout.LayoutParams(2 * width / 3, (138 * height / 8) / 180);
            tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvTitle.setLayoutParams(tvParams);
            rlHeader.addView(tvTitle);
            btnHome = new Button(mContext);
            btnHome.setBackgroundDrawable(Utils.getState(mContext, 1, R.drawable.back_btn_ip6_plus, R.drawable.back_btn_ip6_plus));
            RelativeLayout.LayoutParams btnParams = new
                    RelativeLayout.LayoutParams(3 * height / 8 / 5, 3 * height / 8 / 5);
            btnParams.topMargin = (height / 8 - (3 * height / 8 / 5) - 42 * height / 8 / 180) / 2;
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Left margin uses the full screen width from ResourceManager, not the popup width.
            btnParams.leftMargin = ResourceManager.getInstance().screenWidth / 28;
            btnHome.setLayoutParams(btnParams);
            rlHeader.addView(btnHome);
            btnHome.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; the popup object and its data stay for the next
                    // show().
                    hide();
                }
            });
            rlContent.addView(rlHeader);

            gridView = new GridView(mContext);
            // Two columns with width / 25 spacing, which matches the column width given to the
            // adapter.
            gridView.setNumColumns(2);
            gridView.setVerticalSpacing(width / 25);
            gridView.setHorizontalSpacing(width / 25);
            RelativeLayout.LayoutParams gvParams = new
                    RelativeLayout.LayoutParams(width, (height
                    - (height / 8)));

            gvParams.addRule(RelativeLayout.BELOW, HEADER_VIEW_ID);
            gridView.setLayoutParams(gvParams);
            rlContent.addView(gridView);

        }
    }

    /**
     * The dialog is created lazily on the first call with rlContent as its content, and later
     * calls reuse it.
     */
    public void show() {
        if (mDialog == null) {
            mDialog = new android.app.Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mDialog.setContentView(rlContent);
            mDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        mDialog.show();
    }

    /**
     * Does nothing if the dialog was never shown or is already dismissed.
     */
    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Replaces the grid contents with two fixed entries. A new adapter is built because the list
     * field is reassigned and the old adapter still holds the previous list.
     */
    public void showInfoBooksFromResource() {
        PrayerBook infoBook1 = new PrayerBook();
        infoBook1.setId("1");
        infoBook1.setTitle("H" +
                "appiness is a State of Mind");
        infoBook1.setThumb("/upload/lichviet/2017/10/19/file-attach/file-name/1508397711_4Xai5.jpg");
        infoBook1.setLink("http://www.amazon.co.uk/Happiness-State-Holiness-Gyalwang-Sydazo/dp/1444784765");
        PrayerBook infoBook2 = new PrayerBook();
        infoBook2.setId("2");
        infoBook2.setTitle("Happiness is a State of Mind");
        infoBook2.setThumb("/upload/lichviet/2017/10/19/file-attach/file-name/1508397711_4Xai5.jpg");
        infoBook2.setLink("http://www.amazon.co.uk/Happiness-State-Holiness-Gyalwang-Sydazo/dp/1444784765");
        // Empties the previous list object, which the old adapter still references, before the
        // field points to a new list.
        arr_infoBooks.clear();
        arr_infoBooks = new ArrayList<PrayerBook>();
        arr_infoBooks.add(infoBook1);
        arr_infoBooks.add(infoBook2);
        if (adapter != null) {
            adapter = null;
        }
        adapter = new BooksAdapter(mContext, arr_infoBooks, (width - width / 25) / 2);
        gridView.setAdapter(adapter);

    }

    /**
     * Expects a top-level object whose "book" value is an array; each element becomes an InforBook
     * with only its present keys copied. A missing "book" gives an empty list, and a parse error
     * is printed and returns the entries built so far.
     */
    public ArrayList<InforBook> readJSONFile(byte[] data) {
        ArrayList<InforBook> list = new ArrayList<InforBook>();
        try {
            JSONObject json = new JSONObject(new String(data));
            JSONArray item = null;
            if (json.has("book")) {
                item = new JSONArray(json.getString("book"));
            }
            if (item != null) {
                for (int i = 0; i < item.length(); i++) {
                    JSONObject obj = item.getJSONObject(i);
                    InforBook infoBook = new InforBook();
                    if (obj.has("id"))
                        infoBook.setBookId(obj.getInt("id"));
                    if (obj.has("imageName")) {
                        infoBook.setImageName(obj.getString("imageName"));
                    }
                    if (obj.has("bookTitle")) {
                        infoBook.setBookName(obj.getString("bookTitle"));
                    }
                    if (obj.has("link_buyNow")) {
                        infoBook.setLinkBuyNow(obj.getString("link_buyNow"));
                    }
                    list.add(infoBook);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Blocking network call, so it must run off the main thread. The whole body is buffered to its
     * Content-Length and written to directoryPath + "book.zip", so the path needs a trailing
     * separator. Returns false when the length is unknown or zero.
     */
    public static boolean downloadInfoBooks(String directoryPath) {
        boolean downSuccess = false;
        OutputStream output = null;
        InputStream inputstream = null;
        try {
            String link = "http://downloads.example/tibetan_calendar/book.zip";
            URL url = new URL(link);
            URLConnection connection = url.openConnection();
            connection.connect();
            inputstream = new BufferedInputStream(connection.getInputStream());
            File folder = new File(directoryPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            int lenghtOfFile = connection.getContentLength();
            if (lenghtOfFile > 0) {
                // The buffer is sized to the announced length; if more bytes arrive, arraycopy
                // throws, and the catch leaves the result false.
                byte[] byteOfData = new byte[lenghtOfFile];

                int location = 0;
                byte data[] = new byte[1024];
                int count = -1;
                while ((count = inputstream.read(data)) != -1) {
                    System.arraycopy(data, 0, byteOfData, location, count);
                    location += count;
                }
                // The file is written only on an exact byte count. For example, with
                // Content-Length 5000 and 4096 bytes read, nothing is written and false is
                // returned.
                if (location == lenghtOfFile) {
                    output = new FileOutputStream(directoryPath + "book.zip");
                    output.write(byteOfData, 0, lenghtOfFile);
                    output.flush();
                    output.close();
                }
                inputstream.close();
                downSuccess = location == lenghtOfFile;
            } else {
                downSuccess = false;
            }

        } catch (Exception e) {
            // Any exception before the final assignment leaves downSuccess false; the streams are
            // closed here as far as they were opened.
            e.printStackTrace();

            try {
                if (output != null) {
                    output.close();
                }
                if (inputstream != null) {
                    inputstream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return downSuccess;
    }

    /**
     * args[0] is the archive path and args[1] the destination folder, which is created if missing.
     */
    class UnZipTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Cleared by onCancelled and reset by refresh; it gates the second extraction done through
         * UnzipUtil.
         */
        Boolean runningUnzip = true;

        protected void refresh() {
            runningUnzip = true;
        }

        @Override
        protected void onCancelled() {
            runningUnzip = false;
        }

        @SuppressWarnings("rawtypes")
        @Override
        protected Boolean doInBackground(String... args) {

            String filePath = args[0];
            String destinationPath = args[1];

            File archive = new File(filePath);
            File desFile = new File(destinationPath);
            if (!desFile.exists()) {
                desFile.mkdirs();
            }
            try {
                ZipFile zipfile = new ZipFile(archive);
                // Every entry is checked before anything is extracted, so one entry resolving
                // outside the destination aborts with nothing written.
                for (Enumeration e = zipfile.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    if (!isInsideFolder(desFile, entry.getName())) {
                        zipfile.close();
                        throw new IOException("Zip entry outside destination folder: " + entry.getName());
                    }
                }
                for (Enumeration e = zipfile.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    // Each entry is extracted into destinationPath through Utils.unzipEntry.
                    Utils.unzipEntry(zipfile, entry, destinationPath);
                }
                zipfile.close();
                // If not cancelled, the same archive is then unzipped again through
                // Utils.UnzipUtil into the same destination.
                if (runningUnzip) {
                    Utils utils = new Utils();
                    Utils.UnzipUtil unzipUtil = utils.new UnzipUtil(filePath,
                            destinationPath);
                    unzipUtil.unzip();
                }

            } catch (Exception e) {
                // Any I/O or validation failure makes the task report false.
                e.printStackTrace();
                return false;
            }

            return true;
        }

        /**
         * Canonical paths resolve ".." segments. For folder /data/x, entry "../y" resolves to
         * /data/y and fails. Appending the separator stops "/data/xy" from passing as inside
         * "/data/x".
         */
        private boolean isInsideFolder(File folder, String entryName) throws IOException {
            String base = folder.getCanonicalPath();
            String target = new File(folder, entryName).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success it only logs. The path checked is built from the files dir, "/data/", the
            // package name and "book/", not from the task arguments.
            if (result) {
                Log.i("TibetanCalendar", "finish unzip");
                String destinationPath = mContext.getFilesDir().toString() + "/data/" + ResourceManager.packageName
                        + "/";
                String pathBookFolder = destinationPath + "book/";
                File file = new File(pathBookFolder);
                if (file.exists()) {
                    Log.i("TibetanCalendar", "1111111111");
                }
            }
        }
    }

    /**
     * args[0] is the URL and args[1] the file name. It writes into the app's "prayer" folder and
     * then opens the viewer on the main thread.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... args) {
            String fileURL = args[0];
            String fileName = args[1];
            // write read file from server and write to disk
            String directory = mContext.getFilesDir().toString();
            File folder = new File(directory, "prayer");
            // The files dir already exists, so a single-level mkdir is enough; an existing folder
            // is left as is.
            folder.mkdir();
            File newfile = new File(folder, fileName);
            try {
                // Creates the empty target first; a failure is only printed and the download is
                // still attempted.
                newfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value of downloadFile is not read, so onPostExecute runs the same way
            // whatever the outcome.
            FileDownloader.downloadFile(fileURL, newfile);
            return (fileName);
        }

        @Override
        protected void onPostExecute(String fileName) {

            // dismiss the dialog after the download
            super.onPostExecute(fileName);
            // Dismisses the dialog shown by the tap handler through the shared field.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            // Same path the click listener checks, so the next tap on this book opens the cached
            // copy directly.
            String fileLocalURL = mContext.getFilesDir().toString() + "/prayer/" + fileName;

            Uri uri = Uri.fromFile(new File(fileLocalURL));
            Intent intent = new Intent(mContext, DocumentActivity.class);

            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);

            mContext.startActivity(intent);
        }

    }
}
