/*
 * Lets the user choose an IdPhotoModel from a horizontal list and then open PhotographActivity
 * with it; a four-page pager with tabs sits below the list. Tapping a list entry stores it in
 * model and calls showAd. When onViewReady runs, it posts checkPermissionAndOpen. That method
 * either starts PhotographActivity directly or, if camera or storage access is missing, shows a
 * dialog whose second action requests permissions and opens the screen through openPhotograph.
 * model must be set before either opening path runs.
 */
package poster.picteredit.circle.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.permissions.XXPermissions;
import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import poster.picteredit.circle.R$id;
import poster.picteredit.circle.util.PermissionUtils;
import poster.picteredit.circle.util.PhotoResources;
import poster.picteredit.circle.activty.function.PhotographActivity;
import poster.picteredit.circle.ad.AdFragment;
import poster.picteredit.circle.adapter.FragmentAdapter;
import poster.picteredit.circle.adapter.TypeAdapter;
import poster.picteredit.circle.base.BaseFragment;
import poster.picteredit.circle.entity.IdPhotoModel;

public final class TypeFragment extends AdFragment {
    /**
     * Set only by onTypeItemClick. If either opening path reads it before then, it throws
     * UninitializedPropertyAccessException.
     */
    private IdPhotoModel model;

    private static final void checkPermissionAndOpen(TypeFragment typeFragment) {
        Intrinsics.checkNotNullParameter(typeFragment, "this$0");
        // Storage (manage or write) and camera permissions are both needed before shooting
        if (!(XXPermissions.isGranted(typeFragment.mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE") || XXPermissions.isGranted(typeFragment.mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) || !XXPermissions.isGranted(typeFragment.mActivity, "android.permission.CAMERA")) {
            QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> builder = new QMUIDialog.MessageDialogBuilder(typeFragment.getActivity());
            builder.setTitle("提示：");
            QMUIDialog.MessageDialogBuilder messageBuilder = (QMUIDialog.MessageDialogBuilder) builder;
            messageBuilder.setMessage("拍摄证件照需要获取相机权限和储存权限");
            // Cancel only dismisses the dialog; nothing opens.
            messageBuilder.addAction("取消", (dialog, i) -> dismissDialog(dialog, i));
            QMUIDialogBuilder actionBuilder = (QMUIDialog.MessageDialogBuilder) messageBuilder;
            actionBuilder.addAction("去授权", (dialog, i) -> onAuthorizeClick(typeFragment, dialog, i));
            ((QMUIDialog.MessageDialogBuilder) actionBuilder).show();
            return;
        }
        PhotographActivity.Companion companion = PhotographActivity.Companion;
        FragmentActivity fragmentActivity = typeFragment.mActivity;
        Intrinsics.checkNotNullExpressionValue(fragmentActivity, "mActivity");
        IdPhotoModel idPhotoModel = typeFragment.model;
        if (idPhotoModel != null) {
            companion.start(fragmentActivity, idPhotoModel);
        } else {
            // throwUninitializedPropertyAccessException always throws, so the throw null below is
            // never reached.
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
    }

    private static final void dismissDialog(QMUIDialog qMUIDialog, int i) {
        qMUIDialog.dismiss();
    }

    private static final void onAuthorizeClick(TypeFragment typeFragment, QMUIDialog qMUIDialog, int i) {
        Intrinsics.checkNotNullParameter(typeFragment, "this$0");
        qMUIDialog.dismiss();
        // Requests CAMERA and MANAGE_EXTERNAL_STORAGE and passes openPhotograph as the callback.
        PermissionUtils.requestPermissions(typeFragment.mActivity, () -> openPhotograph(typeFragment), "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /**
     * Repeats the granted branch of checkPermissionAndOpen without checking permissions again.
     */
    private static final void openPhotograph(TypeFragment typeFragment) {
        Intrinsics.checkNotNullParameter(typeFragment, "this$0");
        PhotographActivity.Companion companion = PhotographActivity.Companion;
        FragmentActivity fragmentActivity = typeFragment.mActivity;
        Intrinsics.checkNotNullExpressionValue(fragmentActivity, "mActivity");
        IdPhotoModel idPhotoModel = typeFragment.model;
        if (idPhotoModel != null) {
            companion.start(fragmentActivity, idPhotoModel);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
    }

    private static final void onTypeItemClick(TypeFragment typeFragment, TypeAdapter typeAdapter, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Intrinsics.checkNotNullParameter(typeFragment, "this$0");
        Intrinsics.checkNotNullParameter(typeAdapter, "$madapter");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "adapter");
        Intrinsics.checkNotNullParameter(view, "view");
        Object item = typeAdapter.getItem(i);
        Intrinsics.checkNotNullExpressionValue(item, "madapter.getItem(position)");
        // getItem returns Object here, hence the cast. The stored model is what both opening paths
        // pass to PhotographActivity.
        typeFragment.model = (IdPhotoModel) item;
        typeFragment.showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    protected void initView() {
        View view = getView();
        View pagerView = null;
        ((RecyclerView) (view == null ? null : view.findViewById(R$id.recyclerType))).setLayoutManager(new LinearLayoutManager(this.mActivity, LinearLayoutManager.HORIZONTAL, false));
        TypeAdapter typeAdapter = new TypeAdapter(PhotoResources.queryPhotoModels(1));
        View view2 = getView();
        ((RecyclerView) (view2 == null ? null : view2.findViewById(R$id.recyclerType))).setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener((baseQuickAdapter, itemView, position) -> onTypeItemClick(this, typeAdapter, baseQuickAdapter, itemView, position));
        String[] titles = {"常用尺寸", "考试证件照", "护照签证", "个人证件"};
        ArrayList<BaseFragment> arrayList = new ArrayList<>();
        // Adds MoreFragment pages for arguments 1 to 4, one per title. i3 is computed before the
        // check, and the loop stops right after page 4 is added.
        int i2 = 1;
        while (true) {
            int i3 = i2 + 1;
            arrayList.add(MoreFragment.FACTORY.newInstance(i2));
            if (i2 == 4) {
                break;
            }
            i2 = i3;
        }
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), arrayList);
        View view3 = getView();
        ((QMUIViewPager) (view3 == null ? null : view3.findViewById(R$id.viewPager))).setAdapter(fragmentAdapter);
        View view4 = getView();
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) (view4 == null ? null : view4.findViewById(R$id.tabLayout));
        View view5 = getView();
        if (view5 != null) {
            pagerView = view5.findViewById(R$id.viewPager);
        }
        // SlidingTabLayout needs the title count to equal the page count, four here. It takes the
        // pager found under R$id.viewPager.
        slidingTabLayout.setViewPager((ViewPager) pagerView, titles);
    }

    @Override
    protected void onViewReady() {
        View view = getView();
        ((RecyclerView) (view == null ? null : view.findViewById(R$id.recyclerType))).post(() -> checkPermissionAndOpen(this));
    }
}
