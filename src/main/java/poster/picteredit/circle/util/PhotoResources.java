/*
 * Static, lazily built lists of drawable resource ids and color palettes, plus a LitePal query for
 * IdPhotoModel rows. Each getter fills its private list on the first call, while it is empty, and
 * returns that same list afterwards, so callers share the cached contents and any change they make
 * to them. Resource ids are found by building a name from a prefix and a two-digit number and
 * asking Resources.getIdentifier for a mipmap with that name. The random tx lists pick 15 of the
 * 58 tx entries and keep the small and large lists aligned by position.
 */
package poster.picteredit.circle.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.litepal.LitePal;

import poster.picteredit.circle.App;
import poster.picteredit.circle.entity.IdPhotoModel;

public class PhotoResources {

    /**
     * Public static bitmap slots; whatever is stored here stays referenced until the field is
     * reassigned.
     */
    public static Bitmap previewBitmap;
    public static Bitmap resultBitmap;
    private static final List<Integer> colorList = new ArrayList<>();
    private static final List<Integer> bgSmallIds = new ArrayList<>();
    private static final List<Integer> bgLargeIds = new ArrayList<>();
    private static final ArrayList<Integer> strokeColors = new ArrayList<>();
    private static final List<Integer> tzSmallIds = new ArrayList<>();
    private static final List<Integer> tzLargeIds = new ArrayList<>();
    private static final List<Integer> txSmallIds = new ArrayList<>();
    private static final List<Integer> txLargeIds = new ArrayList<>();
    private static final List<Integer> randomTxSmallIds = new ArrayList<>();
    private static final List<Integer> randomTxLargeIds = new ArrayList<>();

    public static List<Integer> getColors() {
        List<Integer> colorList = PhotoResources.colorList;
        // Filled once with 17 opaque colors, white and black first, then 15 hex values, each
        // stored as an ARGB int.
        if (colorList.isEmpty()) {
            colorList.add(Color.WHITE);
            colorList.add(Color.BLACK);
            colorList.add(Color.parseColor("#838383"));
            colorList.add(Color.parseColor("#C2B4B4"));
            colorList.add(Color.parseColor("#F4BEBE"));
            colorList.add(Color.parseColor("#FF5C5C"));
            colorList.add(Color.parseColor("#FB1D1D"));
            colorList.add(Color.parseColor("#FBFE54"));
            colorList.add(Color.parseColor("#D9DD10"));
            colorList.add(Color.parseColor("#A2F637"));
            colorList.add(Color.parseColor("#0FD25D"));
            colorList.add(Color.parseColor("#00E0FF"));
            colorList.add(Color.parseColor("#007BFF"));
            colorList.add(Color.parseColor("#001AFF"));
            colorList.add(Color.parseColor("#6A00FF"));
            colorList.add(Color.parseColor("#D000FF"));
            colorList.add(Color.parseColor("#FF00B7"));
        }
        return colorList;
    }

    public static List<Integer> getBgLargeIds() {
        List<Integer> bgIds = PhotoResources.bgLargeIds;
        if (bgIds.isEmpty()) {
            // The leading -1 makes this list 31 long, so bkda01 sits at index 1 while bkxiao01
            // sits at index 0 in getBgSmallIds.
            bgIds.add(-1);
            for (int i = 1; i <= 30; i++) {
                // A fixed locale keeps the digits ASCII whatever the device default is; for i = 7
                // the name is bkda07.
                String format = String.format(Locale.CHINA, "bkda%02d", i);
                // getIdentifier returns 0 when no mipmap has that name, and that 0 is stored like
                // any other id.
                bgIds.add(App.getInstance().getResources()
                        .getIdentifier(format, "mipmap", App.getInstance().getPackageName()));
            }
        }
        return bgIds;
    }

    public static List<Integer> getBgSmallIds() {
        List<Integer> bgIds = PhotoResources.bgSmallIds;
        if (bgIds.isEmpty()) {
            for (int i = 1; i <= 30; i++) {
                String format = String.format(Locale.CHINA, "bkxiao%02d", i);
                bgIds.add(App.getInstance().getResources()
                        .getIdentifier(format, "mipmap", App.getInstance().getPackageName()));
            }
        }
        return bgIds;
    }

    /**
     * 查询证件照列表
     */
    public static List<IdPhotoModel> queryPhotoModels(int type) {
        // type is passed as a string argument, which LitePal binds to the placeholder in the where
        // clause.
        List<IdPhotoModel> list = LitePal.where("type=?", "" + type).find(IdPhotoModel.class);
        // Only types above 1 are sorted by title with a Chinese-locale Collator; types 0 and 1
        // keep the order the query returned.
        if (type > 1) {
            Collections.sort(list, (model1, model) ->
                    Collator.getInstance(Locale.CHINA).compare(model1.getTitle(), model.getTitle()));
        }
        return list;
    }

    public static List<Integer> getTxLargeIds() {
        List<Integer> txIds = PhotoResources.txLargeIds;
        if (txIds.isEmpty()) {
            for (int i = 1; i <= 58; i++) {
                String format = String.format(Locale.CHINA, "txda%02d", i);
                txIds.add(App.getInstance().getResources()
                        .getIdentifier(format, "mipmap", App.getInstance().getPackageName()));
            }
        }
        return txIds;
    }

    public static List<Integer> getRandomTxLargeIds() {
        List<Integer> txIds = PhotoResources.randomTxLargeIds;
        if (txIds.isEmpty()) {
            // Both random getters share one shuffle, and it refills the lists only while they are
            // empty, so after the first call they return the same 15 ids every time.
            shuffleRandomTxIds();
        }
        return txIds;
    }

    public static List<Integer> getRandomTxSmallIds() {
        List<Integer> txIds = PhotoResources.randomTxSmallIds;
        if (txIds.isEmpty()) {
            shuffleRandomTxIds();
        }
        return txIds;
    }

    private static void shuffleRandomTxIds() {
        randomTxSmallIds.clear();
        randomTxLargeIds.clear();
        List<Integer> positions = new ArrayList<>();
        Random random = new Random();
        // Draws until there are 15 distinct positions; a repeated index is skipped.
        while (positions.size() < 15) {
            // nextInt(58) yields 0..57, any of the 58 images. With 58 candidates, 15 distinct ones
            // always exist and the loop ends.
            int index = random.nextInt(58);
            if (!positions.contains(index)) {
                positions.add(index);
            }
        }
        // One position indexes both full lists, so index 4 adds txxiao05 to the small list and
        // txda05 to the large list, keeping the pairs aligned.
        for (int index : positions) {
            randomTxSmallIds.add(getTxSmallIds().get(index));
            randomTxLargeIds.add(getTxLargeIds().get(index));
        }
    }

    public static List<Integer> getTxSmallIds() {
        List<Integer> txIds = PhotoResources.txSmallIds;
        if (txIds.isEmpty()) {
            for (int i = 1; i <= 58; i++) {
                String format = String.format(Locale.CHINA, "txxiao%02d", i);
                txIds.add(App.getInstance().getResources()
                        .getIdentifier(format, "mipmap", App.getInstance().getPackageName()));
            }
        }
        return txIds;
    }

    public static List<Integer> getTzLargeIds() {
        List<Integer> tzIds = PhotoResources.tzLargeIds;
        if (tzIds.isEmpty()) {
            // %02d pads but never truncates: i = 9 gives tzda09 and i = 102 gives tzda102.
            for (int i = 1; i <= 102; i++) {
                String format = String.format(Locale.CHINA, "tzda%02d", i);
                tzIds.add(App.getInstance().getResources()
                        .getIdentifier(format, "mipmap", App.getInstance().getPackageName()));
            }
        }
        return tzIds;
    }

    public static List<Integer> getTzSmallIds() {
        List<Integer> tzIds = PhotoResources.tzSmallIds;
        if (tzIds.isEmpty()) {
            for (int i = 1; i <= 102; i++) {
                String format = String.format(Locale.CHINA, "tzxiao%02d", i);
                tzIds.add(App.getInstance().getResources()
                        .getIdentifier(format, "mipmap", App.getInstance().getPackageName()));
            }
        }
        return tzIds;
    }

    public static ArrayList<Integer> getStrokeColors() {
        ArrayList<Integer> strokeColors = PhotoResources.strokeColors;
        // Nine stroke colors, white first; six-digit hex values parse as fully opaque.
        if (strokeColors.isEmpty()) {
            strokeColors.add(Color.WHITE);
            strokeColors.add(Color.parseColor("#B2B2B2"));
            strokeColors.add(Color.parseColor("#0A0A0A"));
            strokeColors.add(Color.parseColor("#FE1D1D"));
            strokeColors.add(Color.parseColor("#671414"));
            strokeColors.add(Color.parseColor("#FFA216"));
            strokeColors.add(Color.parseColor("#12AAFF"));
            strokeColors.add(Color.parseColor("#4908FF"));
            strokeColors.add(Color.parseColor("#F619FB"));
        }
        return strokeColors;
    }


}
