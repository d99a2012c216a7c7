/*
 * Pairs a normal and a selected drawable resource id for each editing tool, and the Companion
 * builds the fixed three-entry tool list.
 */
package poster.picteredit.circle.entity;

import com.otiu.yaun.ijk.R;

import java.util.ArrayList;

/**
 *  編輯頁面相關 数据模型
 *  */
public final class PictureEditModel {

    private final int norRes;
    private final int selRes;

    public PictureEditModel(int norRes, int selRes) {
        this.norRes = norRes;
        this.selRes = selRes;
    }

    public final int getNorRes() {
        return this.norRes;
    }

    public final int getSelRes() {
        return this.selRes;
    }

    public static final class Companion {
        private Companion() {
        }


        public final ArrayList<PictureEditModel> loadData() {
              ArrayList<PictureEditModel> list = new ArrayList<>();
              // Each entry uses the same resource id for both states, so getNorRes and getSelRes
              // return equal values; entries come in the order frame, filter, text.
              list.add(new PictureEditModel(R.mipmap.ic_edit_frame,R.mipmap.ic_edit_frame));
              list.add(new PictureEditModel(R.mipmap.ic_edit_filter,R.mipmap.ic_edit_filter));
              list.add(new PictureEditModel(R.mipmap.ic_edit_text,R.mipmap.ic_edit_text));
              return list;

        }
    }

    public static final Companion Companion = new Companion();

    /**
     * Builds a new list on every call, so a caller can modify its copy without affecting other
     * callers.
     */
    public static final ArrayList<PictureEditModel> loadData() {
        return Companion.loadData();
    }
}
