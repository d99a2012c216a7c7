package poster.picteredit.circle.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of every fragment. The view comes from getLayoutId; once it exists, the ButterKnife fields
 * are bound, mActivity is set and initView runs, while the fragment may still register activity
 * results.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mActivity = requireActivity();
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void showTip(View anchor, String msg) {
        BaseActivity.showTipDialog(requireContext(), anchor, QMUITipDialog.Builder.ICON_TYPE_NOTHING, msg);
    }
}
