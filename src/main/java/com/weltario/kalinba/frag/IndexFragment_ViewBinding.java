/*
 * Connects IndexFragment to its inflated layout. The constructor looks up each required view in
 * source, stores typed views in the fragment's fields, and gives every tappable view a debouncing
 * listener that forwards to onViewClicked. The tappable views are also kept here so that unbind
 * can detach their listeners later. unbind clears the fragment's view fields and every listener,
 * and it may run only once per binding, because a second call finds target null and throws.
 */
package com.weltario.kalinba.frag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weltario.kalinba.R;
import com.weltario.lib.view.CircleImageView;

/**
 * Implements Unbinder so the owner can release all of these bindings through one call.
 */
public class IndexFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set in the constructor and nulled by unbind, which also uses the null
     * as its already-cleared marker.
     */
    private IndexFragment target;

    private View headImgClick;
    private View tvGongdeClick;
    private View tvNameClick;
    private View haopingClick;
    private View aboutClick;
    private View feedbackClick;
    private View yundongClick;
    private View songzhufuClick;
    private View musicClick;
    private View shixiangClick;
    private View qingpuClick;
    private View jizhangClick;
    private View toupiaoClick;
    private View tuningClick;
    private View playClick;
    private View beatClick;
    private View zfbredClick;
    private View rewardClick;

    /**
     * Every lookup must succeed: findRequiredView throws when an id is missing from source, and
     * the message passed in names the field or method that needed it.
     */
    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        this.target = target;

        View view;
        // A view that is both a bound field and a click target is looked up once, then cast to the
        // field's declared type, and the message names both uses.
        view = Utils.findRequiredView(source, R.id.frag_index_iv_headImg, "field 'headImg' and method 'onViewClicked'");
        target.headImg = Utils.castView(view, R.id.frag_index_iv_headImg, "field 'headImg'", CircleImageView.class);
        headImgClick = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been handled, so rapid taps open a screen or send a WeChat request once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The ID line follows the same lookup, cast, store and listener steps as the avatar.
        view = Utils.findRequiredView(source, R.id.frag_index_tvGongde, "field 'tvGongde' and method 'onViewClicked'");
        target.tvGongde = Utils.castView(view, R.id.frag_index_tvGongde, "field 'tvGongde'", TextView.class);
        tvGongdeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The name text completes the three header views that share one case in onViewClicked.
        view = Utils.findRequiredView(source, R.id.frag_index_tvName, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(view, R.id.frag_index_tvName, "field 'tvName'", TextView.class);
        tvNameClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views are fetched and cast in one call and get no listener, so unbind only
        // has to null them.
        target.tvtuning = Utils.findRequiredViewAsType(source, R.id.frag_index_tv_tuningTitle, "field 'tvtuning'", TextView.class);
        target.tvplay = Utils.findRequiredViewAsType(source, R.id.frag_index_tv_playTitle, "field 'tvplay'", TextView.class);
        target.ivHuangGuan = Utils.findRequiredViewAsType(source, R.id.frag_index_iv_huangGuan, "field 'ivHuangGuan'", ImageView.class);
        target.llMinapp = Utils.findRequiredViewAsType(source, R.id.frag_index_minapp, "field 'llMinapp'", LinearLayout.class);
        // Click-only views have no field on the fragment; the reference kept here is what lets
        // unbind reach them.
        view = Utils.findRequiredView(source, R.id.frag_index_iv_haoping, "method 'onViewClicked'");
        haopingClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // About and feedback tiles are wired the same way; the login gate for feedback lives in
        // onViewClicked, not here.
        view = Utils.findRequiredView(source, R.id.frag_index_iv_about, "method 'onViewClicked'");
        aboutClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_index_iv_feedback, "method 'onViewClicked'");
        feedbackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Mini-program tiles forward to onViewClicked like every other view; the WeChat install
        // check happens there.
        view = Utils.findRequiredView(source, R.id.frag_index_yundong, "method 'onViewClicked'");
        yundongClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_index_songzhufu, "method 'onViewClicked'");
        songzhufuClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_index_music, "method 'onViewClicked'");
        musicClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_index_shixiang, "method 'onViewClicked'");
        shixiangClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The score-list tile gets the same forwarding listener; onViewClicked tells tiles apart
        // only by view id.
        view = Utils.findRequiredView(source, R.id.frag_index_rl_qingpu, "method 'onViewClicked'");
        qingpuClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_index_jizhang, "method 'onViewClicked'");
        jizhangClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_index_toupiao, "method 'onViewClicked'");
        toupiaoClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Tuning, play and beat tiles follow, each kept in its own field for unbind.
        view = Utils.findRequiredView(source, R.id.frag_index_rl_tuning, "method 'onViewClicked'");
        tuningClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_index_rl_play, "method 'onViewClicked'");
        playClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_index_rl_beat, "method 'onViewClicked'");
        beatClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The popup tile and reward tile end the list; any id added to @OnClick needs a lookup, a
        // field and an unbind step here.
        view = Utils.findRequiredView(source, R.id.frag_index_iv_zfbred, "method 'onViewClicked'");
        zfbredClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_index_rl_reward, "method 'onViewClicked'");
        rewardClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Runs after the fragment's view is gone. The target is read into a local and nulled before
     * anything else, so a repeat call throws instead of clearing twice.
     */
    @Override
    public void unbind() {
        IndexFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the old view hierarchy be collected while the
        // fragment object lives on.
        target.headImg = null;
        target.tvGongde = null;
        target.tvName = null;
        target.tvtuning = null;
        target.tvplay = null;
        target.ivHuangGuan = null;
        target.llMinapp = null;

        // Removing each listener breaks the link from the view back to the fragment held by its
        // anonymous listener; the reference here is then dropped as well.
        headImgClick.setOnClickListener(null);
        headImgClick = null;
        tvGongdeClick.setOnClickListener(null);
        tvGongdeClick = null;
        tvNameClick.setOnClickListener(null);
        tvNameClick = null;
        haopingClick.setOnClickListener(null);
        haopingClick = null;
        aboutClick.setOnClickListener(null);
        aboutClick = null;
        feedbackClick.setOnClickListener(null);
        feedbackClick = null;
        yundongClick.setOnClickListener(null);
        yundongClick = null;
        songzhufuClick.setOnClickListener(null);
        songzhufuClick = null;
        musicClick.setOnClickListener(null);
        musicClick = null;
        shixiangClick.setOnClickListener(null);
        shixiangClick = null;
        qingpuClick.setOnClickListener(null);
        qingpuClick = null;
        jizhangClick.setOnClickListener(null);
        jizhangClick = null;
        toupiaoClick.setOnClickListener(null);
        toupiaoClick = null;
        tuningClick.setOnClickListener(null);
        tuningClick = null;
        playClick.setOnClickListener(null);
        playClick = null;
        beatClick.setOnClickListener(null);
        beatClick = null;
        zfbredClick.setOnClickListener(null);
        zfbredClick = null;
        rewardClick.setOnClickListener(null);
        rewardClick = null;
    }
}
