/*
 * Reads the question id from the submit answer before the views are built, then shows it under a
 * success title with a close control.
 */
package com.zaldavan.sdk.cservice.activity;

import android.widget.TextView;

import com.zaldavan.sdk.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown after a question is submitted: its number, from the server's answer in the "result" extra.
 */
public class SubmitSuccessActivity extends AbstractBaseActivity {
    private int questionId;

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_submit_success;
    }

    @Override
    protected void initExtraData() {
        try {
            // For an answer like {"data":{"id":42}} this gives 42. If any level is missing, the id
            // stays 0 and an error is shown.
            questionId = new JSONObject(getIntent().getStringExtra("result")).getJSONObject("data").getInt("id");
        } catch (JSONException e) {
            showError(e.getMessage());
        }
    }

    @Override
    public void initView() {
        showTitleClose(true);
        showTitleName(true, getString(R.string.css_text_submit_success));
        ((TextView) findViewById(R.id.css_question_id)).setText(getString(R.string.css_text_question_id, questionId));
    }

    @Override
    public void initData() {

    }
}
