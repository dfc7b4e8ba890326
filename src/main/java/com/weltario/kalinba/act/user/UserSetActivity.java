/*
 * Fields and clicks are connected by ButterKnife annotations; initView only sets the status bar.
 * initData fills the header from the user saved by UserDataCacheManager and the version from the
 * package manager, and onViewClicked sends each row to its page, to WeChat or to logout. Nothing
 * here writes user data except logout, which clears it through UserDataCacheManager.
 */
package com.weltario.kalinba.act.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.MApp;
import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.UserInfo;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.kalinba.view.view.CustomerToast;
import com.weltario.lib.act.BaseActivity;
import com.weltario.lib.imageloader.CommonImageLoader;
import com.weltario.lib.view.CircleImageView;

/**
 * The signed-in user's settings: head image, name, city and the app version; the document pages,
 * about, account cancellation and logout.
 */
public class UserSetActivity extends BaseActivity {
    /**
     * Opened in WebYXActivity; PRIVACY_URL serves three rows.
     */
    static final String AGREEMENT_URL = "http://www.app-host.example/app/muzhiqinuserAgreement.html";
    static final String PRIVACY_URL = "http://www.app-host.example/app/muzhiqinprivacy.html";

    @BindView(R.id.act_user_set_civ_headImg)
    CircleImageView civHeadImg;
    @BindView(R.id.act_user_set_tv_name)
    TextView tvName;
    @BindView(R.id.act_user_set_tv_updateVersion)
    TextView tvVersion;
    @BindView(R.id.act_user_set_tv_city)
    TextView tvCity;
    @BindView(R.id.act_user_set_ll_city)
    LinearLayout llCity;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, UserSetActivity.class));
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_user_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    protected void initData() {
        // getUserInfo never returns null, so with nobody signed in an empty UserInfo just shows
        // the defaults below.
        UserInfo userInfo = UserDataCacheManager.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
            // The default head image stands in both while loading and when the load fails.
            CommonImageLoader.getInstance().load(userInfo.avatarUrl)
                    .error(R.mipmap.icon_defaut_head)
                    .placeholder(R.mipmap.icon_defaut_head)
                    .into(civHeadImg);
        } else {
            civHeadImg.setImageResource(R.mipmap.icon_defaut_head);
        }
        // String.valueOf shows a null nickname as the text "null".
        tvName.setText(String.valueOf(userInfo.nickname));
        // A missing city shows as empty text.
        tvCity.setText(TextUtils.isEmpty(userInfo.city) ? "" : userInfo.city);
        try {
            // versionName of the installed package, prefixed with v; if the package lookup fails
            // the field is left empty.
            tvVersion.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText("");
        }
    }

    @OnClick({R.id.act_user_set_ll_city, R.id.act_user_set_ll_headImg, R.id.act_user_set_ll_name,
            R.id.act_user_set_tv_logout, R.id.act_user_set_ll_xieyi, R.id.act_user_set_ll_yinsi,
            R.id.act_user_set_ll_cancellation, R.id.act_user_set_iv_back, R.id.act_user_set_ll_wxoffice,
            R.id.act_user_set_ll_thirdList, R.id.act_user_set_ll_peopleList, R.id.act_user_set_ll_officeKeFu,
            R.id.act_user_set_ll_about})
    public void onViewClicked(View view) {
        // Back closes the screen; the agreement, privacy, about and cancellation rows each open
        // their own screen.
        switch (view.getId()) {
            case R.id.act_user_set_iv_back:
                finish();
                break;
            case R.id.act_user_set_ll_xieyi:
                WebYXActivity.startActivity(mContext, "用户协议", AGREEMENT_URL);
                break;
            case R.id.act_user_set_ll_yinsi:
            case R.id.act_user_set_ll_thirdList:
            case R.id.act_user_set_ll_peopleList:
                // The shared-data and collected-data lists are parts of the privacy policy.
                WebYXActivity.startActivity(mContext, "隐私政策", PRIVACY_URL);
                break;
            case R.id.act_user_set_ll_about:
                AboutActivity.startActivity(mContext);
                break;
            case R.id.act_user_set_ll_cancellation:
                AccountCancellationActivity.startActivity(mContext);
                break;
            case R.id.act_user_set_ll_wxoffice:
            case R.id.act_user_set_ll_officeKeFu:
                // The official account and customer service are reached in WeChat.
                if (!MApp.getInstance().getWxapi().isWXAppInstalled()) {
                    CustomerToast.showToast(mContext, "请先安装微信客户端！", false);
                } else {
                    // openWXApp opens the WeChat app itself, not a particular page in it.
                    MApp.getInstance().getWxapi().openWXApp();
                }
                break;
            case R.id.act_user_set_tv_logout:
                // Clears only the saved user and the member flag; play time, merit and the other
                // cached values stay.
                UserDataCacheManager.getInstance().logout(mContext);
                finish();
                break;
            default:
                break;
        }
    }
}
