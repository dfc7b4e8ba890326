/*
 * Shows the about screen with a fixed version string and description text. It also shows the app
 * name, read from the activity's manifest meta-data when that value is present. Buttons open the
 * privacy policy, the user agreement and an external registry page.
 */
package com.weltario.kalinba.act.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.lib.act.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.act_about_tv_version)
    TextView tvVersion;
    @BindView(R.id.act_about_tv_name)
    TextView tvName;
    @BindView(R.id.act_about_tv_content)
    TextView tvContent;

    /**
     * Adds no flags or extras, so callers pass an activity context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_user_about;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    protected void initData() {
        tvVersion.setText("v3.9.0");
        tvContent.setText("拇指琴(或称“卡林巴琴”英语名称: kalimba) 是一种非洲具有民族特色的民族乐器。" +
                "电子拇指琴是专门为拇指琴爱好者打造的软件。" +
                "软件内置拇指琴真实的音色，界面简洁，使用简单，能够轻松演奏各种曲子。您可以通过本软件，随时随地学习、演奏拇指琴");
        // Starts empty, so that any failure below leaves the name view with its layout text. That
        // includes a missing meta-data bundle (null, which throws into the catch) or a missing key
        // (getString returns null).
        String appName = "";
        try {
            PackageManager pm = AboutActivity.this.getPackageManager();
            // GET_META_DATA is needed for activityInfo.metaData to be filled in. Without it
            // metaData is null and the lookup throws.
            ActivityInfo activityInfo = pm.getActivityInfo(AboutActivity.this.getComponentName(), PackageManager.GET_META_DATA);
            appName = activityInfo.metaData.getString("COMMON_APP_NAME");
            activityInfo.metaData.getInt("COMMON_APP_ICON");
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(appName)) {
            tvName.setText(appName);
        }
    }

    /**
     * Branches on the clicked view's id. The two web pages open in WebYXActivity with a title
     * string and a URL constant taken from UserSetActivity.
     */
    @OnClick({R.id.act_about_iv_back, R.id.act_about_tv_yinsi, R.id.act_about_tv_xieyi, R.id.act_about_tv_icp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_about_iv_back:
                finish();
                break;
            case R.id.act_about_tv_yinsi:
                WebYXActivity.startActivity(mContext, "隐私政策", UserSetActivity.PRIVACY_URL);
                break;
            case R.id.act_about_tv_xieyi:
                WebYXActivity.startActivity(mContext, "用户协议", UserSetActivity.AGREEMENT_URL);
                break;
            case R.id.act_about_tv_icp:
                // startActivity throws ActivityNotFoundException when no installed app handles
                // ACTION_VIEW for this URI.
                Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }
}
