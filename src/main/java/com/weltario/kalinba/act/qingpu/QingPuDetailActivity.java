/*
 * Shows one QingPu handed over by another screen: startActivity stores it in the intent under
 * "data", and initData reads it back to fill the title text and load its image into the image
 * view.
 */
package com.weltario.kalinba.act.qingpu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weltario.kalinba.R;
import com.weltario.kalinba.bean.QingPu;
import com.weltario.kalinba.utils.FStatusBarUtil;
import com.weltario.lib.act.BaseActivity;
import com.weltario.lib.imageloader.CommonImageLoader;

public class QingPuDetailActivity extends BaseActivity {

    @BindView(R.id.act_qingpu_detail_tvTitle)
    TextView tvName;
    @BindView(R.id.act_qingpu_detail_ivContent)
    ImageView ivContent;

    private QingPu qingPu;

    /**
     * Use this helper so the extra key matches the "data" key read in initData; the QingPu travels
     * as a Serializable and is cast back there.
     */
    public static void startActivity(Context context, QingPu qingPu) {
        Intent intent = new Intent(context, QingPuDetailActivity.class);
        intent.putExtra("data", qingPu);
        context.startActivity(intent);
    }

    @Override
    protected int getChildContentLayoutRes() {
        return R.layout.act_qingpu_detail;
    }

    @Override
    protected void initData() {
        // Requires the "data" extra: the field reads below run without a null check.
        qingPu = (QingPu) getIntent().getSerializableExtra("data");

        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(qingPu.title)) {
            tvName.setText(qingPu.title);
        }

        if (!TextUtils.isEmpty(qingPu.imgUrl)) {
            // The same drawable is shown while loading and on failure; an empty URL skips loading,
            // so the view keeps its layout image.
            CommonImageLoader.getInstance().load(qingPu.imgUrl).error(R.mipmap.image_loading_img).placeholder(R.mipmap.image_loading_img).into(ivContent);
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FStatusBarUtil.setTransparentForImageView(this, null);
    }

    /**
     * Back finishes without setting any result.
     */
    @OnClick(R.id.act_qingpu_detail_iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.act_qingpu_detail_iv_back) {
            finish();
        }
    }
}
