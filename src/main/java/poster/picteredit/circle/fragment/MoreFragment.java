/*
 * Lists the photo models of one category, picked by the paramsType argument, in a vertical list.
 * Tapping an item stores it in selectedModel and shows an ad. When onViewReady runs, a task posted
 * on the list asks for camera and storage permission and, once that completes, opens
 * PhotographActivity with the stored model. FACTORY.newInstance builds the fragment with the type
 * already in its arguments.
 */
package poster.picteredit.circle.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.otiu.yaun.ijk.R;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import poster.picteredit.circle.util.PermissionUtils;
import poster.picteredit.circle.util.PhotoResources;
import poster.picteredit.circle.activty.function.PhotographActivity;
import poster.picteredit.circle.ad.AdFragment;
import poster.picteredit.circle.adapter.MoreAdapter;
import poster.picteredit.circle.entity.IdPhotoModel;

public final class MoreFragment extends AdFragment {

    /**
     * 选中的证件照类型
     */
    private IdPhotoModel selectedModel;

    /**
     * 打开拍照界面并传入选中的证件照类型
     */
    private static void openPhotograph(MoreFragment fragment) {
        // Anko's internalStartActivity puts each Pair into the intent extras, so the model travels
        // under the key IdPhotoModel.
        Pair[] params = new Pair[1];
        params[0] = TuplesKt.to("IdPhotoModel", fragment.selectedModel);
        FragmentActivity activity = fragment.requireActivity();
        AnkoInternals.internalStartActivity(activity, PhotographActivity.class, params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    protected void initView() {
        //参数：透传的
        int type = 0;
        Bundle paramsBundle = getArguments();
        if (paramsBundle != null) {
            type = paramsBundle.getInt("paramsType", 0);
        }

        //数据：根据参数加载不同的证件照类型
        MoreAdapter adapter = new MoreAdapter(null);
        // Maps the page type to a query category: 1 to 4, 2 to 2, 3 to 5 and 4 to 3; any other
        // type, including the default 0 when no arguments are set, leaves the list empty.
        switch (type) {
            case 1:
                adapter.setList(PhotoResources.queryPhotoModels(4));
                break;
            case 2:
                adapter.setList(PhotoResources.queryPhotoModels(2));
                break;
            case 3:
                adapter.setList(PhotoResources.queryPhotoModels(5));
                break;
            case 4:
                adapter.setList(PhotoResources.queryPhotoModels(3));
                break;
        }
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The choice is stored before the ad, because openPhotograph reads it later in
            // onViewReady.
            selectedModel = adapter.getItem(position);
            showAd();
        });

        RecyclerView recyclerView = this.getView().findViewById(com.otiu.yaun.ijk.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // Posted on the list so it runs after the current UI pass; openPhotograph is called only
        // from the permission callback, with the model stored at the last tap.
        this.getView().findViewById(com.otiu.yaun.ijk.R.id.recycler_view).post(() -> PermissionUtils.requestPermissions(this, () -> openPhotograph(MoreFragment.this),
                "android.permission.CAMERA",  "android.permission.MANAGE_EXTERNAL_STORAGE" ));
    }

    /**
     * Instances are built through FACTORY so the type is always put into the arguments; public, so
     * the fragment manager can rebuild one with them after a rotation or a process restore.
     */
    public MoreFragment() {

    }

    public static final Factory FACTORY = new Factory();

    public static final class Factory {

        private Factory() {

        }

        /**
         * For example, newInstance(2) stores paramsType 2, and initView then loads
         * queryPhotoModels(2).
         */
        public final MoreFragment newInstance(int type) {
            MoreFragment fragment = new MoreFragment();
            Bundle paramsBundle = new Bundle();
            paramsBundle.putInt("paramsType", type);
            fragment.setArguments(paramsBundle);
            return fragment;
        }

    }

}
