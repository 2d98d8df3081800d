/*
 * Lists prayer books with a cover and a title, and narrows them by a text query through Android's
 * Filter, whose performFiltering runs on a worker thread and publishResults on the UI thread. The
 * full list is kept apart from the list on screen. Each filter run searches the full list, and its
 * result replaces the on-screen list before notifyDataSetChanged redraws. The listener receives
 * the tapped book and, after each filter run, whether any book matched.
 */
package com.synerex.tibetancalendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.sydazo.android.calendar.R;
import com.synerex.tibetancalendar.data.PrayerBook;
import com.synerex.tibetancalendar.utils.LoadImage;
import com.synerex.tibetancalendar.view.TextViewRegular;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class PrayerBookAdapter extends BaseAdapter implements Filterable {


    private Context mContext;

    /**
     * The list currently shown. It starts as the same list object as mPrayerBooks and is replaced
     * on the UI thread when each filter run publishes its results.
     */
    private List<PrayerBook> mPrayerBooksSearch;

    /**
     * The full, unfiltered list; each filter run searches it, and an empty query returns this same
     * list object.
     */
    private List<PrayerBook> mPrayerBooks;

    private OnClickPrayerBook mOnClickPrayerBook;

    public PrayerBookAdapter(Context mContext, List<PrayerBook> mPrayerBooksSearch, OnClickPrayerBook onClickPrayerBook) {
        this.mPrayerBooksSearch = mPrayerBooksSearch;
        this.mContext = mContext;
        this.mPrayerBooks = mPrayerBooksSearch;
        mOnClickPrayerBook = onClickPrayerBook;
    }

    @Override
    public int getCount() {
        return mPrayerBooksSearch == null ? 0 : mPrayerBooksSearch.size();
    }

    @Override
    public Object getItem(int i) {
        return mPrayerBooksSearch.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call; the view passed in for reuse is ignored.
        View rowPrayer = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_prayer_book, viewGroup, false);


        ImageView imgBook = rowPrayer.findViewById(R.id.imv_book);
        TextViewRegular txNameBook = rowPrayer.findViewById(R.id.tv_name_book);

        LoadImage.setImage(mContext, mPrayerBooksSearch.get(position).getThumb(), imgBook);
        txNameBook.setText(mPrayerBooksSearch.get(position).getTitle());
        rowPrayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list at click time, so it indexes whatever list is current when the
                // tap happens, using the position the row was bound with.
                mOnClickPrayerBook.onClickPrayerBook(mPrayerBooksSearch.get(position));
            }
        });
        return rowPrayer;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                // Only null or zero-length text counts as empty. A query of spaces goes to the
                // other branch, where it trims to an empty string, matches every title and yields
                // a new list holding all books.
                if (TextUtils.isEmpty(charSequence)) {
                    results.values = mPrayerBooks;

                } else {
                    List<PrayerBook> matches = new ArrayList<>();
                    for (PrayerBook book : mPrayerBooks) {
                        // Both sides are lowercased and put in Unicode NFD form before the
                        // substring test. NFD makes a precomposed accented letter equal to the
                        // same letter typed with a combining mark, but it does not remove accents.
                        if (Normalizer.normalize(book.getTitle().toLowerCase(), Normalizer.Form.NFD).contains(Normalizer.normalize(charSequence.toString().trim().toLowerCase(), Normalizer.Form.NFD))) {
                            matches.add(book);
                        }
                    }
                    results.values = matches;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                mPrayerBooksSearch = (List<PrayerBook>) results.values;
                // Tells the listener whether any book matched: false for an empty result, true
                // otherwise.
                if (mPrayerBooksSearch.size() == 0) {
                    mOnClickPrayerBook.showHidden(false);
                } else {
                    mOnClickPrayerBook.showHidden(true);
                }
                notifyDataSetChanged();
            }
        };
    }


    public interface OnClickPrayerBook {
        void onClickPrayerBook(PrayerBook prayerBook);


        void showHidden(boolean b);
    }
}
