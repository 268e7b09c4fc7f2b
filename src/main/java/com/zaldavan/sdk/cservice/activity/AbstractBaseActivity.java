/*
 * Template base for SDK screens. onCreate drives the subclass hooks in a fixed order, and
 * protected helpers toggle the parts of a shared title bar, add tabs, start activities for a
 * result and convert units. The title helpers look views up by id, so the layout a subclass
 * returns from getLayoutId must contain those ids.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavan.sdk.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * 所有Activity的基类
 **/
public abstract class AbstractBaseActivity extends BaseActivity {

    /**
     * 获取布局
     *
     * @return 返回布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化逻辑处理
     */
    public abstract void initData();

    /**
     * 初始化额外的数据
     */
    protected abstract void initExtraData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate applies the window flags and orientation setup before any subclass
        // hook runs.
        super.onCreate(savedInstanceState);
        // initExtraData runs before setContentView, so it can read intent extras but cannot reach
        // views. initView runs after inflation, and initData runs last, once views exist.
        initExtraData();
        setContentView(getLayoutId());
        initView();
        initData();
    }

    public void showTitleBack( boolean visibility) {
        RelativeLayout rl_back = findViewById(R.id.css_title_back);
        // The click listener is attached even when the button is hidden. Back and close both
        // simply finish the activity.
        rl_back.setVisibility(visibility ? View.VISIBLE : View.GONE);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void showTitleClose( boolean visibility) {
        RelativeLayout rl_close = findViewById(R.id.css_title_close);
        rl_close.setVisibility(visibility ? View.VISIBLE : View.GONE);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    protected void showTitleName(boolean visibility, String name) {
        RelativeLayout rl_titlename = findViewById(R.id.rl_titile_text);
        rl_titlename.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // When the title is hidden, its text is left unchanged.
        if (!visibility) {
            return;
        }
        TextView tv_title = findViewById(R.id.css_title_tv);
        tv_title.setText(name);
    }

    protected void showTitleLargeSearch(boolean visibility) {
        LinearLayout rl_search = findViewById(R.id.rl_title_largesearch);
        rl_search.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    protected View showTitleShortSearch(boolean visibility) {
        LinearLayout rl_search = findViewById(R.id.rl_title_shortsearch);
        rl_search.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // The container is returned so the caller can attach its own listeners to the short search
        // box.
        return rl_search;
    }


    protected void showTitleTab(boolean visibility, List<String> tabs, TabLayout.BaseOnTabSelectedListener tabSelect) {
        RelativeLayout rl_titletab = findViewById(R.id.rl_titile_tab);
        rl_titletab.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (!visibility) {
            return;
        }
        TabLayout tabLayout = findViewById(R.id.css_title_tab_layout);
        // Tabs are appended, not replaced. Calling this twice with visibility true adds the list
        // again and registers the listener a second time.
        for (String tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        // The caller's listener receives the selection events of the tabs added above.
        tabLayout.addOnTabSelectedListener(tabSelect);
    }

    /**
     * 跳转页面
     */
    protected void goActvityForResult(Context context, Class activityClass, int requestCode) {
        Intent intent = new Intent(context, activityClass);
        // The result comes back through onActivityResult, carrying this requestCode.
        startActivityForResult(intent, requestCode);
    }

    protected int dp2px(Context context, float value) {
        // Scales by the screen density. For example, 16dp at density 2.0 gives 32px, and the int
        // cast truncates, so 10.5dp at density 1.5 gives 15.75, which becomes 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    protected Point getScreenMsg(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        // The point holds the default display's width in x and height in y, in pixels.
        return point;
    }
}
