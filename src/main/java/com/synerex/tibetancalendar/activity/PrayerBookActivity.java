/*
 * Shows a searchable list of prayer books, first from local storage and then merged with a server
 * update into both the store and the on-screen list. The server request runs on an IO thread
 * through RxJava, is observed on the main thread, and sends the time of the last response kept in
 * the "pre_time" preferences. Tapping a book opens its PDF in a document viewer, downloading it
 * into the app's private files first when it is absent. mList and size are shared by the initial
 * load, the merge in onNext and findPostision, which scans only the first size entries.
 */
package com.synerex.tibetancalendar.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.adapter.PrayerBookAdapter;
import com.synerex.tibetancalendar.data.ListPrayerBook;
import com.synerex.tibetancalendar.data.PrayerBook;
import com.synerex.tibetancalendar.data.PrayerBookDataHelper;
import com.synerex.tibetancalendar.engine.FileDownloader;
import com.synerex.tibetancalendar.utils.NetworkController;
import com.synerex.tibetancalendar.view.TextViewRegular;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrayerBookActivity extends AppCompatActivity implements PrayerBookAdapter.OnClickPrayerBook, View.OnClickListener {
    private List<PrayerBook> mList = new ArrayList<>();
    private ListView mListView;
    private PrayerBookAdapter mAdapter;
    private TextViewRegular tvNoResult;
    private ProgressDialog mProgressDialog;
    private PrayerBookDataHelper dataHelper;
    private String nameBook = "";
    /**
     * Number of leading mList entries loaded from local storage; removals decrement it, and server
     * books appended later sit after it.
     */
    private int size = 0;
    /**
     * Holds the server subscription so onDestroy can dispose of it.
     */
    private CompositeDisposable disposable;

    private LinearLayout lnContent, lnSearch;

    private ImageView imvClear, imvBack;
    private TextViewRegular tvCancel, tvSearch;
    private EditText edSearch;

    public static Intent getIntent(Context context) {
        return new Intent(context, PrayerBookActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prayer_book);


        tvNoResult = (TextViewRegular) findViewById(R.id.tv_no_result);

        mProgressDialog = new ProgressDialog(this);

        lnContent = (LinearLayout) findViewById(R.id.ln_content);
        lnSearch = (LinearLayout) findViewById(R.id.ln_search);

        imvClear = (ImageView) findViewById(R.id.imv_clear);
        tvCancel = (TextViewRegular) findViewById(R.id.tv_cancel);
        imvBack = (ImageView) findViewById(R.id.imv_back);

        tvSearch = (TextViewRegular) findViewById(R.id.tv_search);

        edSearch = (EditText) findViewById(R.id.edt_search);

        imvClear.setOnClickListener(this);

        tvSearch.setOnClickListener(this);

        tvCancel.setOnClickListener(this);

        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dataHelper = new PrayerBookDataHelper(this);
        // The stored list is read before the adapter is built, so it shows at once without waiting
        // for the server.
        mList = dataHelper.getDataBook(1);
        // A null or empty result leaves size at 0, so every server book with status 1 is then
        // inserted rather than searched for.
        if (mList != null && mList.size() > 0) {
            size = mList.size();
        }
        mListView = (ListView) findViewById(R.id.list_prayer_book);
        mAdapter = new PrayerBookAdapter(this, mList, this);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);


        disposable = new CompositeDisposable();

        // The time saved after the last server response goes with the request; before any response
        // an empty string is sent.
        final SharedPreferences pre = getSharedPreferences("pre_time", MODE_PRIVATE);

        // Runs the request on an IO thread and delivers results on the main thread, so onNext may
        // touch the adapter and views directly.
        disposable.add(
                NetworkController.getListPrayerBook("YOUR_APP_KEY", 139, pre.getString("time", ""))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ListPrayerBook>() {
                            @Override
                            public void onNext(ListPrayerBook value) {
                                // The sync time is taken from the device clock in local time, as
                                // yyyy-MM-dd HH:mm:ss, when the response arrives rather than when
                                // the request left.
                                Date d = Calendar.getInstance().getTime();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String currentDateTime = sdf.format(d);

                                SharedPreferences pre = getSharedPreferences("pre_time", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pre.edit();
                                editor.putString("time", currentDateTime);
                                // commit writes synchronously, so the timestamp is saved before
                                // any book is merged.
                                editor.commit();

                                if (value.getPrayerBooks() != null && value.getPrayerBooks().size() > 0) {
                                    for (int i = 0; i < value.getPrayerBooks().size(); i++) {
                                        // A status of 1 updates or inserts the book; any other
                                        // status deletes a matching loaded book.
                                        if (Integer.valueOf(value.getPrayerBooks().get(i).getStatus()) == 1) {
                                            // With no loaded books there is nothing to match, so
                                            // the book is inserted directly.
                                            if (size > 0) {
                                                int position = findPostision(value.getPrayerBooks().get(i));
                                                // A book found by id replaces both its stored copy
                                                // and its list slot, so the list order stays the
                                                // same.
                                                if (position > -1) {
                                                    dataHelper.updateBook(value.getPrayerBooks().get(i));
                                                    mList.set(position, value.getPrayerBooks().get(i));
                                                } else {
                                                    // New books are appended after the loaded ones,
                                                    // beyond size, so findPostision does not see them
                                                    // later in this loop.
                                                    dataHelper.insert(value.getPrayerBooks().get(i), 1);
                                                    mList.add(value.getPrayerBooks().get(i));
                                                }
                                            } else {
                                                dataHelper.insert(value.getPrayerBooks().get(i), 1);
                                                mList.add(value.getPrayerBooks().get(i));
                                            }
                                        } else {
                                            // Books with another status are removed only if they
                                            // were loaded locally; others are ignored.
                                            if (size > 0) {
                                                int position = findPostision(value.getPrayerBooks().get(i));
                                                if (position > -1) {
                                                    dataHelper.deleteBook(Integer.valueOf(value.getPrayerBooks().get(i).getId()));
                                                    mList.remove(position);
                                                    // Keeps size equal to the loaded books still at the
                                                    // front of mList after the removal shifts later
                                                    // entries left; for example size 3, removing index 1
                                                    // leaves loaded books at 0 and 1, so size becomes 2.
                                                    size--;
                                                }
                                            }
                                        }
                                    }
                                    // One refresh after the whole batch; it is skipped when the
                                    // response holds no books.
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The clear icon shows only while the query has non-whitespace text, but the
                // untrimmed text is what gets filtered.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    imvClear.setVisibility(View.VISIBLE);
                } else {
                    imvClear.setVisibility(View.GONE);
                }

                // Filters on every change with the raw text, including when the text is deleted.
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClickPrayerBook(PrayerBook model) {
        gotoBookDetail(model);
    }


    private void gotoBookDetail(PrayerBook pt) {
        // The local name is the last path segment of the link plus .pdf; split drops trailing
        // empty parts, so a link /books/morning/ still gives morning.pdf.
        String[] string = pt.getLink().split("/");
        String path =
                getApplicationContext().getFilesDir() + "/prayer/" + string[string.length - 1].trim() + ".pdf";
        File pdfFile = new File(path);
        nameBook = pt.getTitle();
        if (pdfFile.exists()) { // pdf already downloaded
            Uri uri = Uri.fromFile(pdfFile);
            startMuPDFActivity(uri);
        } else {
            // The user cannot dismiss the dialog; onPostExecute dismisses it when the download
            // task ends.
            mProgressDialog.setMessage("Loading ...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // Links containing http are used as full URLs, with pdf_http rewritten to http; other
            // links are paths appended to a fixed host. Only spaces are encoded, so /books/morning
            // prayer is fetched as /books/morning%20prayer and saved as morning prayer.pdf.
            if (pt.getLink().contains("http")) {
                new DownloadFile().execute(pt.getLink().trim().replace("pdf_http", "http").replaceAll(" ", "%20"), string[string.length - 1].trim() + ".pdf");
            } else {
                new DownloadFile().execute("https://cdn.prayer-books.example" + pt.getLink().trim().replaceAll(" ", "%20"), string[string.length - 1].trim() + ".pdf");
            }
        }
    }


    /**
     * Downloads one PDF off the main thread: the first argument is the URL and the second the file
     * name under files/prayer, which is handed on to onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = getApplicationContext().getFilesDir().toString();
            File folder = new File(extStorageDirectory, "prayer");
            // mkdir creates only the single prayer directory, and its result is not checked, so an
            // existing folder is fine.
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed download leaves no file, so the next tap downloads it again.
            if (!FileDownloader.downloadFile(fileUrl, pdfFile)) {
                pdfFile.delete();
            }
            // The file name is returned in every case, and onPostExecute rebuilds the full path
            // from it.
            return fileName;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread; any exception while dismissing or opening is printed and
            // swallowed, and the list screen stays in place.
            try {
                mProgressDialog.dismiss();
                String path = getApplicationContext().getFilesDir().toString();
                Uri uri = Uri.fromFile(new File(path + "/prayer/" + result));
                startMuPDFActivity(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startMuPDFActivity(Uri uri) {
        Intent intent = new Intent(PrayerBookActivity.this, DocumentActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Adapter callback: true hides the no-result label and false shows it.
     */
    @Override
    public void showHidden(boolean isShow) {
        if (isShow) {
            tvNoResult.setVisibility(View.GONE);
        } else {
            tvNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The server's list no longer reaches a closed screen.
        disposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so the slide-out animation
        // applies to this exit.
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onClick(View view) {
        // One handler serves the clear, cancel and search controls; back has its own listener.
        switch (view.getId()) {
            case R.id.imv_clear:
                // Setting empty text also fires the text watcher, which refilters and hides the
                // icon as well.
                edSearch.setText("");
                imvClear.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                edSearch.setText("");
                // Cancel resets the filter explicitly, closes the search bar, shows the content
                // again and hides the keyboard.
                mAdapter.getFilter().filter("");
                lnSearch.setVisibility(View.GONE);
                lnContent.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.tv_search:
                lnSearch.setVisibility(View.VISIBLE);
                lnContent.setVisibility(View.GONE);
                // The focus listener is set again on each search tap; it posts the keyboard
                // request so that it runs on a later pass of the main loop, once focus has
                // changed.
                edSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        edSearch.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.showSoftInput(edSearch, InputMethodManager.SHOW_IMPLICIT);
                            }
                        });
                    }
                });
                edSearch.requestFocus();
                break;
        }
    }

    /**
     * Returns the index of the last entry with the same id among the first size books, or -1 if
     * none matches; with size 2 and ids 7 and 9, id 9 gives 1 and id 12 gives -1.
     */
    private int findPostision(PrayerBook prayerBook) {
        int postion = -1;
        for (int i = 0; i < size; i++) {
            if (Integer.valueOf(mList.get(i).getId()).equals(Integer.valueOf(prayerBook.getId()))) {
                postion = i;
            }
        }
        return postion;
    }


}
