/*
 * Shows one FAQ. The id and type name come from the intent extras, and initView finds the views.
 * initData then fetches the detail and fills the title and answer, or shows the error for the
 * failure code.
 */
package com.zaldavan.sdk.cservice.activity;

import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;

import org.json.JSONObject;

/**
 * One FAQ's title and answer, fetched by its id; the title bar shows its type's name.
 */
public class FaqDetailActvity extends AbstractBaseActivity {
    private int faqId;
    private String typeName;
    private TextView tvTitle;
    private TextView tvAnswer;

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_faq_detail;
    }

    @Override
    protected void initExtraData() {
        // Without the extra the id is 0, and the server is asked for FAQ 0.
        faqId = getIntent().getIntExtra(Constants.KEY_RECOMMEND_ID, 0);
        typeName = getIntent().getStringExtra(Constants.KEY_RECOMMEND_NAME);
    }

    @Override
    public void initView() {
        showTitleBack(true);
        showTitleName(true, typeName);
        tvTitle = findViewById(R.id.css_faq_title);
        tvAnswer = findViewById(R.id.css_faq_answer);
    }

    @Override
    public void initData() {
        BusinessRequest.getFaqDetail(faqId, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // optString gives an empty string for a missing field, so a partial answer leaves
                // a view blank instead of failing.
                tvTitle.setText(result.optString("title"));
                tvAnswer.setText(result.optString("answer"));
            }

            @Override
            public void onFail(String msg, int code) {
                showError(code);
            }
        });
    }
}
