/*
 * Shows one screen of image items chosen by the integer "type" intent extra, and opens a
 * full-screen preview when an item is tapped. initView reads the extra, sets the title, gives the
 * RecyclerView a two-column grid and the shared bzAdapter, parses one bundled JSON asset into an
 * ArrayList<Scmodel> with Gson and a TypeToken subclass, and hands the adapter a 30-item slice of
 * it. The same type also picks the click handler. Every preview handler reads the tapped item back
 * out of bzAdapter by position and passes its getImg() value to ImagePreview.
 */
package poster.picteredit.circle.activty;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import com.google.gson.Gson;

import java.util.ArrayList;

import poster.picteredit.circle.App;
import poster.picteredit.circle.R$id;
import poster.picteredit.circle.util.AssetReader;
import poster.picteredit.circle.ad.AdActivity;
import poster.picteredit.circle.adapter.BzAdapter;
import poster.picteredit.circle.entity.Scmodel;

/**
 * Relies on the context field inherited from AdActivity, which feeds both the grid layout managers
 * and every preview.
 */
public final class MoreActivity extends AdActivity {

    /**
     * One adapter per activity instance: initView fills it once with the chosen slice, and the
     * handlers read from the same instance. The position a handler receives therefore indexes into
     * that 30-item slice, not into the whole parsed asset list.
     */
    private final BzAdapter bzAdapter = new BzAdapter();

    /**
     * Static, so the activity comes in as a parameter; the view argument is not read.
     */
    private static final void onBackClick(MoreActivity activity, View view) {
        // Finishing the activity is the whole action of the back button.
        activity.finish();
    }

    /**
     * Handler for type 0, whose slice is subList(0, 30) of dongman.json, so position 7 shows entry
     * 7 of that file.
     */
    private static final void previewDongmanItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        // getItem(position) resolves against the list last given to setList, so the handler must
        // stay paired with the slice set in the same switch case.
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        // Turns on the download button, whose target folder is set two lines below.
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        // The folder name is fetched from App on every tap, so a change to getPicturesDirectory
        // reaches all handlers at once.
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        // The 500 zoom transition value is the same in every handler.
        preview.setZoomTransitionDuration(500);
        // start() comes last, after every option above has been applied.
        preview.start();
    }

    /**
     * Handler for type 9, whose slice is the first 30 entries of yingshi.json, so position 4 shows
     * entry 4.
     */
    private static final void previewYingshiItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 10, whose slice is subList(30, 60) of yingshi.json, so position 4 shows
     * entry 34.
     */
    private static final void previewHuodongItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 11, whose slice is subList(60, 90) of yingshi.json, so position 4 shows
     * entry 64.
     */
    private static final void previewZhufuItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 12, whose slice is subList(90, 120) of yingshi.json, so the last position,
     * 29, shows entry 119.
     */
    private static final void previewTuiguangItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 13, whose slice is the first 30 entries of mingxing.json, so position
     * equals the entry index.
     */
    private static final void previewMingxingItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 1 and the only one that calls setIndex(0) before setImage. The other thirteen handlers
     * repeat one identical call sequence, so a change to the shared steps has to be copied into
     * each.
     */
    private static final void previewChuangyiItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setIndex(0);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 2, whose slice is subList(30, 60) of dongman.json, so position 0 shows
     * entry 30.
     */
    private static final void previewOtherItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 3, whose slice is subList(60, 90) of dongman.json, so position 5 shows
     * entry 65.
     */
    private static final void previewGaoqingItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 4, whose slice is subList(90, 120) of dongman.json, so position 10 shows
     * entry 100.
     */
    private static final void previewEffectItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 5, whose slice is the first 30 entries of fengjing.json.
     */
    private static final void previewTuxingItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 6, whose slice is subList(30, 60) of fengjing.json, so position 2 shows
     * entry 32.
     */
    private static final void previewWallpaperItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 7, whose slice is subList(60, 90) of fengjing.json, so position 2 shows
     * entry 62.
     */
    private static final void previewPremiumItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }

    /**
     * Handler for type 8, whose slice is subList(90, 120) of fengjing.json, so position 2 shows
     * entry 92.
     */
    private static final void previewBackgroundItem(MoreActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ImagePreview preview = ImagePreview.getInstance();
        preview.setContext(activity.context);
        preview.setImage(activity.bzAdapter.getItem(position).getImg());
        preview.setShowDownButton(true);
        preview.setShowCloseButton(true);
        preview.setFolderName(App.getInstance().getPicturesDirectory());
        preview.setZoomTransitionDuration(500);
        preview.start();
    }


    @Override
    protected int getLayoutId() {
        // The layout must contain back_button, right_button, title_text and recycler_view, because
        // initView casts each findViewById result and calls a method on it; a missing id gives
        // null and a NullPointerException.
        return R.layout.activity_more;
    }

    /**
     * Runs the whole screen setup in one pass: back button, hidden right button, then one switch
     * case that sets title, grid, data and click handler together. Every case repeats the same
     * five steps with a different asset, token, slice and handler.
     */
    @Override
    protected void initView() {
        ((QMUIAlphaImageButton) findViewById(R$id.back_button)).setOnClickListener(new View.OnClickListener() {
                                                                                     public final void onClick(View view) {
                                                                                         // The anonymous listener only forwards to the static
                                                                                         // helper with the outer instance.
                                                                                         onBackClick(MoreActivity.this, view);
                                                                                     }
                                                                                 }
        );
        ((QMUIAlphaImageButton) findViewById(R$id.right_button)).setVisibility(View.GONE);
        // Each type shows a 30-item slice of one of the bundled asset lists
        switch (getIntent().getIntExtra("type", 0)) {
            // Also the fallback: getIntExtra returns 0 when the extra is absent. Values outside 0
            // to 13 match no case, leaving the title unset and the grid with no layout manager,
            // adapter or items.
            case 0:
                ((TextView) findViewById(R$id.title_text)).setText("图片素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                // Types 0, 2, 3 and 4 each read and parse dongman.json again and take the
                // consecutive slices 0–30, 30–60, 60–90 and 90–120, so those four screens never
                // show the same entry.
                String one = AssetReader.readAssetFile("dongman.json");
                // If the asset text is empty, Gson returns null and the subList call below throws
                // a NullPointerException; malformed JSON throws from fromJson itself.
                ArrayList<Scmodel> one1 = new Gson().fromJson(one, new DongmanFirstPageToken().getType());
                // subList(0, 30) needs at least 30 parsed entries or throws
                // IndexOutOfBoundsException; what the adapter gets is a view backed by the parsed
                // list.
                bzAdapter.setList(one1.subList(0, 30));
                // Registers the click handler for this slice; the adapter keeps one listener, so
                // each case sets its own.
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewDongmanItem(MoreActivity.this, adapter, view, position));
                break;
            case 1:
                ((TextView) findViewById(R$id.title_text)).setText("视频素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                // chuangyi.json is read only by this case.
                String two = AssetReader.readAssetFile("chuangyi.json");
                ArrayList<Scmodel> two1 = new Gson().fromJson(two, new ChuangyiListToken().getType());
                // Skips the file's first 30 entries, so the file needs at least 60 and adapter
                // position 0 maps to entry 30.
                bzAdapter.setList(two1.subList(30, 60));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewChuangyiItem(MoreActivity.this, adapter, view, position));
                break;
            case 2:
                ((TextView) findViewById(R$id.title_text)).setText("其他素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                String three = AssetReader.readAssetFile("dongman.json");
                ArrayList<Scmodel> three1 = new Gson().fromJson(three, new DongmanOtherToken().getType());
                // Starts where type 0's slice ends, so entry 30 is the first item here.
                bzAdapter.setList(three1.subList(30, 60));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewOtherItem(MoreActivity.this, adapter, view, position));
                break;
            case 3:
                ((TextView) findViewById(R$id.title_text)).setText("高清素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                String four = AssetReader.readAssetFile("dongman.json");
                ArrayList<Scmodel> four1 = new Gson().fromJson(four, new DongmanHighQualityToken().getType());
                // Requires at least 90 parsed entries; position 0 is entry 60.
                bzAdapter.setList(four1.subList(60, 90));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewGaoqingItem(MoreActivity.this, adapter, view, position));
                break;
            case 4:
                ((TextView) findViewById(R$id.title_text)).setText("特效素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                String five = AssetReader.readAssetFile("dongman.json");
                ArrayList<Scmodel> five1 = new Gson().fromJson(five, new DongmanEffectToken().getType());
                // The highest slice of dongman.json: the file must hold at least 120 entries or
                // this screen fails while opening.
                bzAdapter.setList(five1.subList(90, 120));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewEffectItem(MoreActivity.this, adapter, view, position));
                break;
            case 5:
                ((TextView) findViewById(R$id.title_text)).setText("图形素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                // Types 5 to 8 split fengjing.json into the same four 30-item slices as the
                // dongman.json group.
                String six = AssetReader.readAssetFile("fengjing.json");
                ArrayList<Scmodel> six1 = new Gson().fromJson(six, new FengjingTuxingToken().getType());
                // Needs at least 30 entries in fengjing.json.
                bzAdapter.setList(six1.subList(0, 30));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewTuxingItem(MoreActivity.this, adapter, view, position));
                break;
            case 6:
                ((TextView) findViewById(R$id.title_text)).setText("壁纸素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                String seven = AssetReader.readAssetFile("fengjing.json");
                ArrayList<Scmodel> seven1 = new Gson().fromJson(seven, new FengjingWallpaperToken().getType());
                // Continues from type 5, covering entries 30 to 59.
                bzAdapter.setList(seven1.subList(30, 60));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewWallpaperItem(MoreActivity.this, adapter, view, position));
                break;
            case 7:
                ((TextView) findViewById(R$id.title_text)).setText("优质素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                String eight = AssetReader.readAssetFile("fengjing.json");
                ArrayList<Scmodel> eight1 = new Gson().fromJson(eight, new FengjingPremiumToken().getType());
                // Covers entries 60 to 89 of fengjing.json.
                bzAdapter.setList(eight1.subList(60, 90));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewPremiumItem(MoreActivity.this, adapter, view, position));
                break;
            case 8:
                ((TextView) findViewById(R$id.title_text)).setText("背景素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                String nine = AssetReader.readAssetFile("fengjing.json");
                ArrayList<Scmodel> nine1 = new Gson().fromJson(nine, new FengjingBackgroundToken().getType());
                // Needs at least 120 entries in fengjing.json; covers entries 90 to 119.
                bzAdapter.setList(nine1.subList(90, 120));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewBackgroundItem(MoreActivity.this, adapter, view, position));
                break;
            case 9:
                ((TextView) findViewById(R$id.title_text)).setText("影视素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                // Types 9 to 12 split yingshi.json the same way, each with its own TypeToken
                // subclass, all binding ArrayList<Scmodel>.
                String ten = AssetReader.readAssetFile("yingshi.json");
                ArrayList<Scmodel> ten1 = new Gson().fromJson(ten, new YingshiFirstPageToken().getType());
                // Entries 0 to 29 of yingshi.json.
                bzAdapter.setList(ten1.subList(0, 30));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewYingshiItem(MoreActivity.this, adapter, view, position));
                break;
            case 10:
                ((TextView) findViewById(R$id.title_text)).setText("活动素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                String twelve = AssetReader.readAssetFile("yingshi.json");
                ArrayList<Scmodel> twelve1 = new Gson().fromJson(twelve, new YingshiSecondPageToken().getType());
                // Entries 30 to 59 of yingshi.json.
                bzAdapter.setList(twelve1.subList(30, 60));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewHuodongItem(MoreActivity.this, adapter, view, position));
                break;
            case 11:
                ((TextView) findViewById(R$id.title_text)).setText("祝福素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                String fourteen = AssetReader.readAssetFile("yingshi.json");
                ArrayList<Scmodel> fourteen1 = new Gson().fromJson(fourteen, new YingshiThirdPageToken().getType());
                // Entries 60 to 89 of yingshi.json.
                bzAdapter.setList(fourteen1.subList(60, 90));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewZhufuItem(MoreActivity.this, adapter, view, position));
                break;
            case 12:
                ((TextView) findViewById(R$id.title_text)).setText("推广素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                String sixteen = AssetReader.readAssetFile("yingshi.json");
                ArrayList<Scmodel> sixteen1 = new Gson().fromJson(sixteen, new YingshiFourthPageToken().getType());
                // Needs at least 120 entries in yingshi.json; covers 90 to 119.
                bzAdapter.setList(sixteen1.subList(90, 120));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewTuiguangItem(MoreActivity.this, adapter, view, position));
                break;
            case 13:
                ((TextView) findViewById(R$id.title_text)).setText("日常素材");

                ((RecyclerView) findViewById(R$id.recycler_view)).setLayoutManager(new GridLayoutManager(this.context, 2));
                ((RecyclerView) findViewById(R$id.recycler_view)).setAdapter(this.bzAdapter);
                // mingxing.json is read only by this case.
                String eighteen = AssetReader.readAssetFile("mingxing.json");
                ArrayList<Scmodel> eighteen1 = new Gson().fromJson(eighteen, new MingxingListToken().getType());
                // Only the first 30 entries are shown, so anything past index 29 never reaches the
                // grid.
                bzAdapter.setList(eighteen1.subList(0, 30));
                bzAdapter.setOnItemClickListener((adapter, view, position) -> previewMingxingItem(MoreActivity.this, adapter, view, position));
                break;
        }
    }
}
