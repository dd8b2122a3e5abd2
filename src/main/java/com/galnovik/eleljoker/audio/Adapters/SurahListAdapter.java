/*
 * Supplies list rows from three parallel string arrays filled in the constructor, one entry per
 * row. getView reuses or inflates a row layout, fills in two name fields and a labelled count, and
 * marks the row by whether a matching MP3 exists in the folder returned by
 * FileManager.getDownloadFolder. The getters return the adapter's own arrays, so a caller that
 * edits an element changes what the list shows on its next redraw.
 */
package com.galnovik.eleljoker.audio.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.eleljoker.audio.FileManager.FileManager;
import com.galnovik.eleljoker.audio.R;

import java.io.File;

public class SurahListAdapter extends BaseAdapter {
    private Context context;
    private File downloadDirectory;
    private String surahNamesEng[];
    private String surahNamesArb[];
    private String surahTotalVersus[];
    private Typeface arabicFont;

    /**
     * getCount reads only the Arabic array, but getView indexes all three arrays with the same
     * position, so the English and count arrays need at least as many entries as the Arabic one.
     */
    public SurahListAdapter(Context context) {
        this.context = context;
        surahNamesEng = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        surahNamesArb = new String[]{" بنت عمك - فاطمة عيد", "جبنه طريه - فاطمة عيد", "هو اللي خطبها - فاطمة عيد",
                "خليك شاهد - فاطمة عيد", " علي اللوح الازاز - فاطمة عيد", "مناديلي - فاطمة عيد", "تستاهليه - فاطمة عيد",
                "يا بتاع الورد - فاطمة عيد",
                "نقاوة عيني - فاطمة عيد", "قمر السما - فاطمة عيد", "فاطمة عيد - رمش عينه", "آه يا لموني - فاطمة عيد",
                "الليلة الليلة - فاطمة عيد",
                "ام العريس - فاطمة عيد", " معتبش عليك - فاطمة عيد", "اهو جالك اهو - فاطمة عيد", "بياعين العنب - فاطمة عيد",
                "توتا توتا ولا تخلص  - فاطمة عيد",
                "حاخدك بلاش - فاطمة عيد", "حسنين ومحمدين - فاطمة عيد", "دوسي يا عروسة - فاطمة عيد",
                "رايحة فين يا حاجة - فاطمة عيد",
                "زغروتين  - فاطمة عيد", "زغروطة حلوة يا بنات  - فاطمة عيد", "سلام لكل العرسان - فاطمة عيد",
                "سيبه يابا سيبه - فاطمة عيد",
                "شوفوا العريس - فاطمة عيد", "طمع النفوس - فاطمة عيد",
                "عشمتني  الفايز - فاطمة عيد",
                "على الزراعية يارب اقابل حبيبي - فاطمة عيد", "على باب حارتنا - فاطمة عيد", "على رنة خلخالي - فاطمة عيد", " كتب كتابة في المندرة - فاطمة عيد",
                "ليلة الحنة - فاطمة عيد", "مالو عريسنا - فاطمة عيد", "هاتوا عريسنا هاتوا - فاطمة عيد", "يا بيضة - فاطمة عيد", "يا حلاوة شبكتي - فاطمة عيد",
                " سمباتيك - فاطمة عيد", "يا صغيرة - فاطمة عيد", "يا فرحنا - فاطمة عيد", "يا لمة - فاطمة عيد",
                "يا ليلة بيضا - فاطمة عيد", "يا مراكبي - مع امينة - فاطمة عيد", "يا نجف بنور - فاطمة عيد",
                "يجي عريسنا يجي - فاطمة عيد"};
        surahTotalVersus = new String[]{"351", "856", "250", "351", "856", "205", "351", "351", "856", "250", "351", "856", "205", "351", "351", "856", "250", "351", "856", "205", "351", "856", "351", "856", "250", "351", "351", "856", "250", "351", "856", "205", "351", "351", "856", "250", "351", "856", "205", "351", "351", "856", "250", "351", "856", "205"};
        // The font is loaded from the app assets once here and reused for every row, rather than
        // being created on each getView call.
        arabicFont = Typeface.createFromAsset(context.getAssets(), "aayat_quraan_1.ttf");
        // The folder is looked up once at construction, so every row checks the same directory for
        // the adapter's whole lifetime.
        downloadDirectory = FileManager.getDownloadFolder();
    }

    public String[] getSurahNameEng() {
        return surahNamesEng;
    }

    public String[] getSurahNamesArb() {
        return surahNamesArb;
    }

    public String[] getSurahTotalVersus() {
        return surahTotalVersus;
    }

    @Override
    public int getCount() {
        return surahNamesArb.length;
    }

    /**
     * Both the item and its ID are simply the position, so a click handler receives the index it
     * needs for the array getters.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when the list supplies one; a new row is inflated without being
        // attached to the parent, because the list attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.surah_list_item, parent, false);
        }
        TextView nameEng = convertView.findViewById(R.id.surah_name_eng);
        TextView nameArb = convertView.findViewById(R.id.surah_name_arb);
        TextView total = convertView.findViewById(R.id.surah_versus);
        TextView status = convertView.findViewById(R.id.surah_download_status);

        // Set on every bind because a recycled row may have been built for any position; the same
        // shared typeface instance is applied each time.
        nameArb.setTypeface(arabicFont);


        nameEng.setText(surahNamesEng[position]);
        nameArb.setText(surahNamesArb[position]);
        // For example, a count entry of 351 is shown as Verses: 351.
        total.setText("Verses: " + surahTotalVersus[position]);

        // The expected file name joins both names at this position, in the form
        // English(Arabic).mp3. The code checks only whether the file exists, not its size or
        // whether it is complete; when no such file exists, the row shows Online.
        File file = new File(downloadDirectory, surahNamesEng[position] + "(" + surahNamesArb[position] + ").mp3");
        if (file.exists()) {
            status.setText("Downloaded");
        } else {
            status.setText("Online");
        }

        return convertView;
    }
}
