/*
 * Collects a feedback message. A text watcher keeps a character counter in step with the input.
 * The submit button trims the text and refuses it when empty; otherwise it sends the text through
 * UserHttpClient. Success shows a toast and closes the hosting activity, and failure is reported
 * through onRequestError.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.FeedbackReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * Des: 个人中心意见反馈
 */
public class PersonalFeedbackFragment extends BaseMvpFragment {

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.feedbackEt)
    EditText feedbackEt;
    @BindView(R.id.inputNumTv)
    TextView inputNumTv;
    @BindView(R.id.submitTv)
    TextView submitTv;

    private UserHttpClient repository;

    /**
     * Used as the counter's denominator, e.g. "37/200".
     */
    private static final int MAX_LENGTH = 200;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_feedback;
    }

    @Override
    protected void initData() {
        repository = new UserHttpClient();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("反馈");
        bindTextWatcher();
    }

    /**
     * Left empty: this screen loads no remote data.
     */
    @Override
    protected void loadData() {
    }

    @OnClick({
            R.id.leftItemIv,
            R.id.submitTv
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;

            case R.id.submitTv:
                // Trimmed, so input made only of spaces or line breaks counts as empty and is
                // refused with a toast.
                String content = feedbackEt.getText().toString().trim();
                if(TextUtils.isEmpty(content)) {
                    showToast("输入内容不能为空!");
                } else {
                    submitFeedback(content);
                }
                break;

            default:
                break;
        }
    }

    private void bindTextWatcher() {
        feedbackEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw, untrimmed length, spaces included. The counter is first written
                // on the first edit; until then it shows the layout's own text.
                updateInputCount(s.length());
            }
        });
    }

    private void updateInputCount(int length) {
        inputNumTv.setText(String.format("%s/%s", length, MAX_LENGTH));
    }

    /**
     * Shows the default loading indicator, then sends a FeedbackReq carrying the trimmed content.
     */
    private void submitFeedback(String content) {
        showDefaultLoading();
        FeedbackReq request = new FeedbackReq();
        request.setType(0);
        request.setContent(content);
        repository.submitFeedback(request, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                showToast("提交成功！");
                // The activity closes only after the server confirms the submission.
                finishActivity();
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }
}
