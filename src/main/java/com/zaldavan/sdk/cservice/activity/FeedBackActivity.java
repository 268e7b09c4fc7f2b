/*
 * Feedback form where the user picks a question type from a grid, writes text and submits it
 * through BusinessRequest.feedBackN. While typing, the trimmed text is sent to getFaqMatchList,
 * and matches are shown in a recommendation list that opens FaqDetailActvity. Fields such as
 * etFeedbackContent, picNames, videoNames, cancelPics, spHelper and mSelectedPicsAdapter are
 * inherited from FeedBaseActivity and shared with it. A submission counts as done only when the
 * response JSON has message "SUCCESS"; the screen then opens SubmitSuccessActivity, clears its
 * data and finishes. Deleting a picture moves its name from picNames to cancelPics.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.CssTextGridViewAdapter;
import com.zaldavan.sdk.cservice.adapter.GridImageAdapter;
import com.zaldavan.sdk.cservice.adapter.RecommendQaAapter;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.FaqItem;
import com.zaldavan.sdk.cservice.userdata.GlobalData;
import com.zaldavan.sdk.cservice.view.CssRoundBtn;

import java.util.List;

import org.json.JSONObject;

public class FeedBackActivity extends FeedBaseActivity implements CssTextGridViewAdapter.GridViewItemClickListener, GridImageAdapter.picDeleteListener, RecommendQaAapter.RecommendQAItemClickListener {
    private RelativeLayout titleTvRoot;
    /**
     * Stays "1" until a grid item is chosen, and is parsed with Integer.parseInt on submit, so
     * type ids must be numeric strings.
     */
    private String selectedQaType = "1";
    private GridView mGridView;
    private CssTextGridViewAdapter mGridAdapter;
    private CssRoundBtn feedbackBtn;
    private LinearLayout subLoadingView;
    private RecommendQaAapter recommendQaAapter;
    private List<FaqItem> faqList;
    private LinearLayout rootLl;
    /**
     * Only toggled by showSubLoading and hideSubLoading; nothing in this class reads it.
     */
    public boolean mSubLoading;
    /**
     * Read once in initView with a default of true; when false, matches are still fetched but
     * never bound to the list.
     */
    private boolean hasShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Activity禁用Autofill
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Set on the decor view before super.onCreate with NO_EXCLUDE_DESCENDANTS, so no child
            // view is offered autofill.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        super.onCreate(savedInstanceState);
        // initView looks up views and uses inherited fields, so it runs only after super.onCreate.
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_feed_back;
    }

    private void initView() {
        mGridView = findViewById(R.id.css_faqtag_gridView);
        mGridAdapter = new CssTextGridViewAdapter(this, 0, GlobalData.getTypeItems(), this);
        mGridView.setAdapter(mGridAdapter);
        hideTitleBack();
        showTitleName(R.string.css_text_submit_qa);
        showTitleClose();
        showTitleShortSearch();
        subLoadingView = findViewById(R.id.listview_loading);
        rootLl = findViewById(R.id.css_feedback_root);
        feedbackBtn = findViewById(R.id.css_btn_submit_qa);
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack();
            }
        });
        recommendQaAapter = new RecommendQaAapter(this, this);
        ((ListView) findViewById(R.id.css_recommend_listView)).setAdapter(recommendQaAapter);
        etFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matches are asked for as the question is written.
                String text = s.toString().trim();
                // Every edit that leaves non-empty text starts its own request, with no debounce;
                // the last non-empty response to arrive is what the list shows.
                if (!text.isEmpty()) getFaqListMatch(text);
            }
        });
        // Called before spHelper is read on the next line.
        checkSpHelper();
        hasShow = spHelper.getBooleanWithDefault(Constants.RECOMMENDED_QA_SHOW,true);
        // Registers this activity so a picture removed in the adapter reaches deleted().
        mSelectedPicsAdapter.setPicDeleteListener(this);
    }

    private void hideTitleBack() {
        titleBack = findViewById(R.id.css_title_back);
        // The back button is hidden but still gets a finish listener.
        titleBack.setVisibility(View.GONE);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showTitleName(int ridName) {
        titleTvRoot = findViewById(R.id.rl_titile_text);
        titleTvRoot.setVisibility(View.VISIBLE);
        TextView tv = findViewById(R.id.css_title_tv);
        tv.setText(getResources().getString(ridName));
    }

    private void showTitleClose() {
        RelativeLayout closeRoot = findViewById(R.id.css_title_close);
        closeRoot.setVisibility(View.VISIBLE);
        closeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showTitleShortSearch() {
        View searchRoot = findViewById(R.id.rl_title_shortsearch);
        searchRoot.setVisibility(View.VISIBLE);
        searchRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The short search button opens the full FAQ search screen on top of this form.
                startActivity(new Intent(FeedBackActivity.this, FaqListActivity.class));
            }
        });
    }

    private void feedBack() {
        //非空判断
        if (isContentEmpty()) {
            return;
        }
        // Checked after content validation; a second tap during a submission is ignored.
        if (mLoading) return;

        showLoading();
        // The type argument and the first string argument are always empty here.
        String type = "";
        BusinessRequest.feedBackN(this, "", picNames,videoNames,cancelPics, Integer.parseInt(selectedQaType), type, etFeedbackContent.getText().toString().trim(), new RequestCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                FeedBackActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        try {
                            JSONObject json = new JSONObject(result);
                            // optString returns an empty string for a missing key, so this compare
                            // cannot throw; any other message shows the generic error 0.
                            if (json.optString("message").equals("SUCCESS")) {
                                Intent intent = new Intent(FeedBackActivity.this, SubmitSuccessActivity.class);
                                // The raw response string is passed on unparsed.
                                intent.putExtra("result",result);
                                startActivity(intent);
                                // The form data is cleared and the activity finished after the
                                // success screen starts, so back from it does not return to this
                                // form.
                                clearData();
                                finish();
                            } else {
                                showError(0);
                            }
                        } catch (Exception e) {
                            // Malformed JSON lands here and shows the exception message.
                            showError(e.getMessage());
                        }
                    }
                });

            }

            @Override
            public void onFail(String msg, int code) {
                hideLoading();
                showError(code);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Restores sensor landscape when the global flag is set, and resets the content view
        // padding before teardown.
        if (GlobalData.getIsSensorLand()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
        super.onDestroy();
    }

    private void getFaqListMatch(String text) {
        showSubLoading();
        BusinessRequest.getFaqMatchList(text, new RequestCallback<List<FaqItem>>() {
            @Override
            public void onSuccess(final List<FaqItem> result) {
                FeedBackActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result returns early, keeping the previous recommendations and
                        // leaving mSubLoading set.
                        if(result.isEmpty()) return;
                        faqList = result;
                        if(hasShow) recommendQaAapter.bindData(result);
                        hideSubLoading();
                    }
                });
            }

            @Override
            public void onFail(String msg, int code) {
                // Failure clears the main loading state rather than the sub-loading flag.
                hideLoading();
                showError(code);
            }
        });
    }

    public void showSubLoading() {
        mSubLoading = true;
    }

    public void hideSubLoading() {
        mSubLoading = false;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onItemClick(int position, FaqItem itemData) {
        Intent intent = new Intent(FeedBackActivity.this, FaqDetailActvity.class);
        // Only the id is passed, unlike the FAQ list screen, which also sends a name.
        intent.putExtra(Constants.KEY_RECOMMEND_ID, itemData.id);
        startActivity(intent);
    }

    @Override
    public void onGridItemClick(int position) {
        // The position indexes the same GlobalData type list the grid adapter was built with.
        selectedQaType = GlobalData.getTypeItems().get(position).getId();
    }

    @Override
    public void deleted(int position) {
        // Example: picNames ["a","b"] and deleted(1) adds "b" to cancelPics, then removes it,
        // leaving ["a"]; the contains check always passes because the name is taken from the list
        // itself.
        cancelPics.add(picNames.get(position));
        if(picNames.contains(picNames.get(position))){
            picNames.remove(picNames.get(position));
        }
    }
}
