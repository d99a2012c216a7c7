/*
 * Feedback form with three mutually exclusive category tabs and a submit button. initView sets the
 * title, wires the back button and highlights the first tab. onViewClick sends tab clicks to
 * selectTab and checks the two text fields on submit.
 */
package poster.picteredit.circle.activty;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import poster.picteredit.circle.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_advice)
    EditText etContent;
    @BindView(R.id.et_phone)
    EditText etphonenum;
    @BindView(R.id.qtv1)
    QMUIAlphaTextView qtv1;
    @BindView(R.id.qtv2)
    QMUIAlphaTextView qtv2;
    @BindView(R.id.qtv3)
    QMUIAlphaTextView qtv3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        topBar.setTitle("建议反馈");

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        selectTab(qtv1);
    }

    /**
     * Resets all three tabs first, so afterwards exactly one shows the selected background and
     * green text.
     */
    private void selectTab(QMUIAlphaTextView tv) {
        resetTabs();
        tv.setBackgroundResource(R.mipmap.advice_qtv_sel);
        tv.setTextColor(Color.parseColor("#5DB9A1"));
    }

    /**
     * Returns every tab to the unselected background and grey text.
     */
    private void resetTabs() {
        qtv1.setBackgroundResource(R.mipmap.advice_qtv_nor);
        qtv2.setBackgroundResource(R.mipmap.advice_qtv_nor);
        qtv3.setBackgroundResource(R.mipmap.advice_qtv_nor);
        qtv1.setTextColor(Color.parseColor("#A1A1A1"));
        qtv2.setTextColor(Color.parseColor("#A1A1A1"));
        qtv3.setTextColor(Color.parseColor("#A1A1A1"));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Bound to the three tabs and the submit button; the binding class sends clicks from all four
     * views here.
     */
    @OnClick({R.id.qtv1, R.id.qtv2, R.id.qtv3, R.id.qib_submit})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.qtv1:
                selectTab(qtv1);
                break;
            case R.id.qtv2:
                selectTab(qtv2);
                break;
            case R.id.qtv3:
                selectTab(qtv3);
                break;
            case R.id.qib_submit:
                // Both fields are required: an empty phone or empty advice text shows the warning
                // and keeps the screen open.
                if (TextUtils.isEmpty(etphonenum.getText()) || TextUtils.isEmpty(etContent.getText())) {
                    showWarningTip(etContent, "请先填写意见或者联系方式");
                } else {
                    showSuccessTip(etContent, "提交成功");
                    // On success the advice field is cleared and the screen closes.
                    etContent.setText("");
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
