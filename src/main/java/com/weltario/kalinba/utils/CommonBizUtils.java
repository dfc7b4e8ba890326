package com.weltario.kalinba.utils;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.weltario.kalinba.R;
import com.weltario.kalinba.act.user.MemberActivity;
import com.weltario.kalinba.common.UserDataCacheManager;
import com.weltario.kalinba.view.dialog.MemberTipDialogView;
import com.weltario.kalinba.view.view.CustomerToast;

/**
 * Login and membership gates shared by the screens.
 */
public class CommonBizUtils {

    /**
     * True when a user is signed in (UserDataCacheManager keeps the state); otherwise says that
     * signing in is needed and returns false.
     */
    public static boolean isLogin(Context context) {
        if (UserDataCacheManager.getInstance().isLogin()) {
            return true;
        }
        CustomerToast.showToast(context, context.getString(R.string.login_required), false);
        return false;
    }

    /**
     * For a non-member, shows the member tip (submit opens MemberActivity) and returns true, so
     * that the caller stops; for a member returns false.
     */
    public static boolean showMemberTip(final Context context) {
        if (UserDataCacheManager.getInstance().isReward()) {
            return false;
        }
        MemberTipDialogView memberTipDialogView = new MemberTipDialogView(context);
        memberTipDialogView.setOnClickSubmitListener(new MemberTipDialogView.SubmitListener() {
            @Override
            public void onClickSubmit() {
                MemberActivity.startAct(context);
            }

            @Override
            public void onClickCancel() {
            }
        });
        new XPopup.Builder(context).asCustom(memberTipDialogView).show();
        return true;
    }

    /**
     * The same gate as showMemberTip: true means the user is no member and was shown the tip.
     */
    public static boolean requireMember(Context context) {
        return showMemberTip(context);
    }
}
