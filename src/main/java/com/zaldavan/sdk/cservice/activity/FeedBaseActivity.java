/*
 * Builds the shared part of a feedback form on top of BaseActivity. onCreate sets the subclass's
 * layout and wires the text field, loading view and picture grid, and the add button opens the
 * system picker. The picked picture is uploaded before it joins the grid. The server's name for
 * the upload goes to picNames and the Uri goes to the adapter in the same step, so position i in
 * one is position i in the other. clearData empties the text and all lists together.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.adapter.GridImageAdapter;
import com.zaldavan.sdk.cservice.base.utils.ToastUtil;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of the feedback form: its text, the loading view, and the pictures, which are picked,
 * uploaded and then shown. picNames and the pictures' adapter keep the same order.
 */
public abstract class FeedBaseActivity extends BaseActivity {
    /**
     * Request code that ties the picker's result back to uploadPic in onActivityResult.
     */
    private static final int REQUEST_PICK_PIC = 1001;

    public RelativeLayout titleBack;
    public boolean mLoading;
    public EditText etFeedbackContent;
    public List<String> picNames = new ArrayList<>();
    public List<String> videoNames = new ArrayList<>();
    public List<String> cancelPics = new ArrayList<>();
    public GridImageAdapter mSelectedPicsAdapter;
    private View loadingView;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        etFeedbackContent = findViewById(R.id.css_feedback_content);
        loadingView = findViewById(R.id.css_loading_layout);
        mSelectedPicsAdapter = new GridImageAdapter(this);
        ((GridView) findViewById(R.id.css_pics_gridView)).setAdapter(mSelectedPicsAdapter);
        findViewById(R.id.css_add_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image type lets any app that offers pictures answer.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_PIC);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives RESULT_CANCELED and no data, so nothing is uploaded.
        if (requestCode == REQUEST_PICK_PIC && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadPic(data.getData());
        }
    }

    private void uploadPic(final Uri pic) {
        InputStream in;
        // A Uri the resolver can't open is reported at once, before the loading view appears.
        try {
            in = getContentResolver().openInputStream(pic);
        } catch (FileNotFoundException e) {
            showError(e.getMessage());
            return;
        }
        showLoading();
        // The last path segment names the file on the server, and the request's copy closes the
        // stream once it is sent.
        BusinessRequest.uploadFile(pic.getLastPathSegment(), in, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Both lists grow only here and only on success, so a failed upload leaves them
                // aligned.
                picNames.add(result);
                mSelectedPicsAdapter.add(pic);
            }

            @Override
            public void onFail(String msg, int code) {
                hideLoading();
                showError(code);
            }
        });
    }

    public void showLoading() {
        // mLoading mirrors the loading view's visibility: it is true from showLoading until
        // hideLoading.
        mLoading = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoading = false;
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Empty or blank text shows a toast and gives true.
     */
    public boolean isContentEmpty() {
        if (TextUtils.isEmpty(etFeedbackContent.getText().toString().trim())) {
            ToastUtil.showToastTip(this, getString(R.string.css_text_content_empty), false);
            return true;
        }
        return false;
    }

    public void clearData() {
        etFeedbackContent.setText("");
        picNames.clear();
        videoNames.clear();
        cancelPics.clear();
        mSelectedPicsAdapter.clear();
    }
}
