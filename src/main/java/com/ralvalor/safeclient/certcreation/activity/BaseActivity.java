/*
 * Base class for the screens. onCreate registers the activity on the shared Otto bus, installs
 * activity_base as the real content, and configures its title bar from the overridable hooks
 * hasActionBar, getToolbarType and getTitleRes; onDestroy unregisters it. Subclasses call
 * setContentView after super.onCreate, and their layout is inflated into base_content under the
 * title bar. One ProgressDialog is created lazily and shared by showLoading and dismissLoading.
 */
package com.ralvalor.safeclient.certcreation.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aircert.BusProvider;
import com.ralvalor.safeclient.certcreation.R;

/**
 * 页面基类：标题栏、Otto注册、加载框
 */
public class BaseActivity extends Activity {

    protected Context context;
    protected View rightBtn;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // From here on, the subclass's subscriber methods receive bus events; onDestroy undoes
        // this registration.
        BusProvider.getInstance().register(this);
        // Calls Activity's setContentView because this class's override inflates into
        // base_content, which exists only after this layout is set.
        super.setContentView(R.layout.activity_base);
        if (!hasActionBar()) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
        View back = findViewById(R.id.title_back);
        // Only type 1 hides the back button; the button keeps its finish listener either way.
        if (getToolbarType() == 1) {
            back.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The default of 0 leaves the layout's own title text unchanged.
        if (getTitleRes() != 0) {
            ((TextView) findViewById(R.id.title_text)).setText(getTitleRes());
        }
        rightBtn = findViewById(R.id.title_right_btn);
    }

    /**
     * 页面内容放在标题栏下方
     */
    @Override
    public void setContentView(int layoutResID) {
        // Works only after onCreate has installed activity_base; the inflated layout is attached
        // to base_content.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    protected boolean hasActionBar() {
        return true;
    }

    /**
     * 0 显示返回键，1 不显示
     */
    protected int getToolbarType() {
        return 0;
    }

    protected int getTitleRes() {
        return 0;
    }

    protected boolean setDialogCancelable() {
        return true;
    }

    protected boolean isOCRActivity() {
        return false;
    }

    public void next() {
    }

    protected void setRightImage(int drawableRes, View.OnClickListener l) {
        // rightBtn is assigned in onCreate, so this must run after it.
        rightBtn.setBackgroundResource(drawableRes);
        rightBtn.setOnClickListener(l);
        rightBtn.setVisibility(View.VISIBLE);
    }

    protected void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            // Cancelability is read once, when the dialog is first created; later showLoading
            // calls reuse that dialog.
            loading.setCancelable(setDialogCancelable());
        }
        loading.show();
    }

    protected void dismissLoading() {
        // Does nothing if showLoading was never called.
        if (loading != null) {
            loading.dismiss();
        }
    }
}
