/*
 * Runs on the UI thread after the server accepts the user's claim to a core rank. It places the
 * user into the core-member list at that rank and shows a guide popup that
 * AdminGuideDismissListener closes. It then updates the identity label in the page header. The
 * rank comes from OrgDetailJsonResponseHandler through the parse task, and every list and view
 * touched belongs to OrganizationDetailActivity.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.MemberScore;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.widget.NewbieGuidePopup;

class OrgDetailAdminGuideRunnable implements Runnable {
    final OrgDetailJsonParseTask parent;

    OrgDetailAdminGuideRunnable(OrgDetailJsonParseTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The new entry starts with a total score of zero and the claimed rank as its degree.
        MemberScore score = new MemberScore();
        score.setDegree(parent.handler.rank);
        score.setTotalScore(0L);
        UserInfo2 user = UserManager.getInstance(
                parent.handler.activity.app).getUserById(parent.handler.activity.app.getUid());
        score.setCoreMember(user);
        // Ranks are 1-based and list slots are 0-based, so rank 3 replaces the entry at index 2. A
        // rank beyond the list size throws on remove.
        int position = parent.handler.rank - 1;
        parent.handler.activity.coreStaffList.remove(position);
        parent.handler.activity.coreStaffList.add(position, score);
        // The entry is also appended to coreMemberUserList, and the adapter receives the updated
        // coreStaffList so it can redraw.
        parent.handler.activity.coreMemberUserList.add(score);
        parent.handler.activity.coreMemberAdapter.setList(parent.handler.activity.coreStaffList);
        // The user is cached by uid. The value may be null, as the gender check below allows for.
        parent.handler.activity.coreMemberUserMap.put(parent.handler.activity.app.getUid(), user);
        // 显示引导框
        String tipText = String.format("<font color='#646464'>%s</font>",
                parent.handler.activity.getString(R.string.organization_apply_admin_tip));
        int btnTextStringId = R.string.str_ben_gong_got_it;
        // Gender 1 selects the alternate button label. Any other value, or a missing user, keeps
        // the default label.
        if (user != null && user.getGender() == 1) {
            btnTextStringId = R.string.str_zhen_got_it;
        }
        parent.handler.activity.dialogPopup = new NewbieGuidePopup(
                parent.handler.activity,
                R.drawable.newbie_guide_bg1,
                null,
                tipText,
                parent.handler.activity.getString(btnTextStringId),
                R.drawable.newbie_guide_btn1_bg,
                new AdminGuideDismissListener(this));
        parent.handler.activity.dialogPopup.showAtLocation(
                parent.handler.activity.findViewById(R.id.organization_detail_ly), Gravity.CENTER, 0,
                0);
        // 显示头部标识更改已申请成功文字
        if (parent.handler.rank == 1) {
            // Ranks 1 to 3 each get their own icon and text. Ranks 4 to 10 get the ordinary text
            // with no icon, and any other rank gets the core staff text.
            parent.handler.activity.identityTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_1st_icon, 0, 0, 0);
            parent.handler.activity.identityTv.setText(parent.handler.activity.getString(R.string.organization_user_1st_text));
        } else if (parent.handler.rank == 2) {
            parent.handler.activity.identityTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_2nd_icon, 0, 0, 0);
            parent.handler.activity.identityTv.setText(parent.handler.activity.getString(R.string.organization_user_2nd_text));
        } else if (parent.handler.rank == 3) {
            parent.handler.activity.identityTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_3rd_icon, 0, 0, 0);
            parent.handler.activity.identityTv.setText(parent.handler.activity.getString(R.string.organization_user_3rd_text));
        } else if ((parent.handler.rank > 3) && (parent.handler.rank <= 10)) {
            parent.handler.activity.identityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            parent.handler.activity.identityTv.setText(parent.handler.activity.getString(R.string.organization_user_ordinary_text));
        } else {
            parent.handler.activity.identityTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            parent.handler.activity.identityTv.setText(parent.handler.activity.getString(R.string.organization_core_staff));
        }
    }
}
