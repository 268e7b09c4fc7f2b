/*
 * Screen that searches FAQ entries by keyword and lists the matches, opening a detail screen when
 * a row is tapped. initView picks one of two list views based on isLand and wires the cancel,
 * confirm and row-click handlers. requestData shows the loading layout, calls
 * BusinessRequest.getFaqMatchList, and on success stores the result in faqList and builds a new
 * adapter from that same list. goToFaqDetail relies on this to map a clicked position back to its
 * item. While mLoading is set, the back key is swallowed.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.SimpleTextGridViewAdapter;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.FaqItem;

import java.util.List;

public class FaqListActivity extends AbstractBaseActivity {
    /**
     * Bound to a different layout id depending on orientation; the click listener and every
     * adapter go through this one reference.
     */
    private AbsListView contentView;
    private LinearLayout loadingRoot;
    private EditText etSearch;
    private TextView cancelSearch;
    private TextView confirmSearch;
    private SimpleTextGridViewAdapter gridViewAdapter;
    /**
     * Set by showLoading, cleared by hideLoading, and read by onKeyDown to block leaving during a
     * request.
     */
    private boolean mLoading;
    private TextView nodataView;
    /**
     * Holds the latest search result; rows only exist after requestData has assigned it, because
     * the adapter is built from this same list.
     */
    private List<FaqItem> faqList;


    @Override
    public int getLayoutId() {
        return R.layout.css_activity_faqlist;
    }

    @Override
    public void initView() {
        if (isLand) {
            showTitleBack(true);
            showTitleLargeSearch(true);
            contentView = findViewById(R.id.css_faqs_list);
        } else {
            ImageView back = findViewById(R.id.css_title_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            contentView = findViewById(R.id.css_recommedfaq_listView);
        }

        loadingRoot = findViewById(R.id.css_loading_layout);
        etSearch = findViewById(R.id.css_title_search);
        cancelSearch = findViewById(R.id.css_title_search_cancel);

        confirmSearch = findViewById(R.id.css_title_search_confrim);
        nodataView = findViewById(R.id.css_nodata);

        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not start a new search, so the current list stays on
                // screen.
                etSearch.setText("");
            }
        });
        confirmSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, and an empty keyword is still sent because there is no
                // check here.
                String keyword = etSearch.getText().toString().trim();
                requestData(keyword);
            }
        });
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into faqList.
                goToFaqDetail(position);
            }
        });
    }

    private void goToFaqDetail(int position) {
        Intent intent = new Intent(FaqListActivity.this, FaqDetailActvity.class);
        intent.putExtra(Constants.KEY_RECOMMEND_ID, faqList.get(position).id);
        // Both extras come from the same faqList entry, so the id and the display name always
        // match.
        intent.putExtra(Constants.KEY_RECOMMEND_NAME, faqList.get(position).getFaqTypeByLanguage(this));
        startActivity(intent);
    }

    @Override
    public void initData() {

    }


    @Override
    protected void initExtraData() {

    }

    /**
     * Posted to the UI thread so request callbacks can call it; the isShown check skips setting a
     * visibility the view already has.
     */
    private void showEmptyView() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!nodataView.isShown()) {
                    nodataView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nodataView.isShown()) {
                    nodataView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Order matters: loading is shown and the empty view hidden before the request, so a stale
     * empty message never sits over a new search.
     */
    private void requestData(String keyword) {
        showLoading();
        hideEmptyView();
        BusinessRequest.getFaqMatchList(keyword, new RequestCallback<List<FaqItem>>() {
            @Override
            public void onSuccess(final List<FaqItem> result) {
                FaqListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Assigned before the empty check, so an empty result also replaces the
                        // previous list.
                        faqList = result;
                        if (result.isEmpty()) {
                            showEmptyView();
                            contentView.setVisibility(View.GONE);
                            return;
                        }
                        contentView.setVisibility(View.VISIBLE);
                        // A new adapter is created for each result rather than updating the old
                        // one.
                        gridViewAdapter = new SimpleTextGridViewAdapter(FaqListActivity.this,result);
                        contentView.setAdapter(gridViewAdapter);
                    }
                });
            }

            @Override
            public void onFail(String msg, int code) {
                // On failure the empty view and error appear, and the list view keeps whatever
                // visibility it had before.
                showEmptyView();
                hideLoading();
                showError(code);
            }
        });
    }

    private void showLoading() {
        mLoading = true;
        loadingRoot.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // The guard makes repeated calls harmless once loading is already hidden.
        if (!mLoading) return;
        mLoading = false;
        loadingRoot.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed, and only while loading, so the screen cannot be left
        // mid-request; all other keys pass through.
        if (mLoading && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
