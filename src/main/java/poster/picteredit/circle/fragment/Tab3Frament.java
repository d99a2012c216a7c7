/*
 * Shows three lists built from one JSON asset, with a feed ad above them. Tapping the play button
 * in the first, horizontal list stores that entry in mModel and calls showAd; so does tapping any
 * row of the other two lists. When onViewReady runs, a posted playSelected starts SimplePlayer
 * with the stored title and URL. mModel is the only state carried from the tap to playback.
 */
package poster.picteredit.circle.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.otiu.yaun.ijk.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import poster.picteredit.circle.util.AssetReader;
import poster.picteredit.circle.activty.SimplePlayer;
import poster.picteredit.circle.ad.AdFragment;
import poster.picteredit.circle.adapter.Tab3Adapter1;
import poster.picteredit.circle.adapter.Tab3Adapter2;
import poster.picteredit.circle.entity.DataModel;

public class Tab3Frament extends AdFragment {
    private Tab3Adapter1 mAdapter1;
    private Tab3Adapter2 mAdapter2;
    private Tab3Adapter2 mAdapter3;
    @BindView(R.id.fl)
    FrameLayout fl_feed;
    /**
     * Null until a list tap; playSelected does nothing while it is null.
     */
    private DataModel mModel;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.rv3)
    RecyclerView rv3;

    /**
     * Plays the last tapped entry. The entry is kept afterwards, so a later onViewReady plays it
     * again.
     */
    private void playSelected() {
        DataModel dataModel = this.mModel;
        if (dataModel != null) {
            SimplePlayer.start(this.mActivity, dataModel.getTitle(), this.mModel.getUrl());
        }
    }

    /**
     * Called from the listener passed to setOnItemChildClickListener on the first adapter, which
     * also has addChildClickViewIds(R.id.bofang_btn). The other two lists use setOnItemClickListener.
     */
    private void onFirstListItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem takes the adapter position, so positions index the slice this adapter was given
        // in loadData.
        this.mModel = this.mAdapter1.getItem(position);
        showAd();
    }

    private void onSecondListItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.mModel = this.mAdapter2.getItem(position);
        showAd();
    }

    private void onThirdListItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.mModel = this.mAdapter3.getItem(position);
        showAd();
    }

    private void loadData() {
        // The TypeToken keeps the element type, so Gson builds DataModel objects rather than
        // generic maps.
        List list = (List) new Gson().fromJson(AssetReader.readAssetFileBuffered("1.json"), new TypeToken<List<DataModel>>() {}.getType());
        // The asset must hold at least 40 entries or subList throws IndexOutOfBoundsException.
        // Entries 0–7 go to the first list, 8–11 to the second and 12–39 to the third. Anything
        // after index 39 is not shown.
        this.mAdapter1.setList(list.subList(0, 8));
        this.mAdapter2.setList(list.subList(8, 12));
        this.mAdapter3.setList(list.subList(12, 40));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initView() {
        showFeedAd(this.fl_feed);
        this.rv1.setLayoutManager(new LinearLayoutManager(this.mActivity, RecyclerView.HORIZONTAL, false));
        this.mAdapter1 = new Tab3Adapter1();
        this.rv1.setAdapter(this.mAdapter1);
        this.rv2.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.mAdapter2 = new Tab3Adapter2();
        this.rv2.setAdapter(this.mAdapter2);
        this.rv3.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.mAdapter3 = new Tab3Adapter2();
        this.rv3.setAdapter(this.mAdapter3);
        // Without this id registration the child click listener below is never called for the play
        // button.
        this.mAdapter1.addChildClickViewIds(R.id.bofang_btn);
        this.mAdapter1.setOnItemChildClickListener((adapter, view, position) -> onFirstListItemChildClick(adapter, view, position));
        this.mAdapter2.setOnItemClickListener((adapter, view, position) -> onSecondListItemClick(adapter, view, position));
        this.mAdapter3.setOnItemClickListener((adapter, view, position) -> onThirdListItemClick(adapter, view, position));
        // Runs last because it fills all three adapters, which must already exist.
        loadData();
    }

    @Override
    protected void onViewReady() {
        // Posting defers playback to the main thread queue instead of starting it inside
        // onViewReady.
        this.rv1.post(() -> playSelected());
    }
}
