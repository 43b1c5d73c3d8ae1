/*
 * Binds a list of UserInfo2 entries to invite rows that show an avatar and a nickname. bindView
 * inflates a row only when none is recycled, looks up its views on every call, then wires an
 * avatar tap to InviteFriendAvatarListener. The invite button is wired to a listener supplied by
 * the caller, which reads the user id from the button's tag.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.util.StringUtils;

public class InviteFriendIntoOrganizationAdapter extends BaseListAdapter<UserInfo2> {

    /**
     * These three fields hold the views of the most recently bound row only, and every bindView
     * call overwrites them.
     */
    SimpleDraweeView avatarImg;

    TextView nameTv;

    View inviteLayout;

    private View.OnClickListener inviteClickListener;

    public InviteFriendIntoOrganizationAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {

            view = LayoutInflater.from(activity).inflate(R.layout.invite_friend_into_org_item_adapter, null);
        }

        //头像
        avatarImg = (SimpleDraweeView) view.findViewById(R.id.invite_friend_into_organization_item_avatar_img);

        nameTv = (TextView) view.findViewById(R.id.invite_friend_into_organization_item_name_tv);

        inviteLayout = view.findViewById(R.id.invite_friend_into_organization_item_invite_ll);

        // A null entry leaves the recycled row showing whatever user it held before.
        UserInfo2 userInfo = items.get(position);
        if (userInfo != null) {

            //头像
            avatarImg.setImageURI(StringUtils.safeUri(userInfo.getAvatarNormal()));

            // A new avatar listener is built on each bind, so it holds this row's user rather than
            // the one the recycled view showed before.
            avatarImg.setOnClickListener(new InviteFriendAvatarListener(this, userInfo));

            //名字
            nameTv.setText(userInfo.getNickname());

            // With no listener set, the invite row gets no tag or listener here; the listener
            // reads the user id back from the tag.
            if (null != inviteClickListener){

                inviteLayout.setTag(userInfo.getUid());
                inviteLayout.setOnClickListener(inviteClickListener);
            }
        }


        return view;
    }

    /**
     * Only rows bound after this call get the listener, so set it before the list is shown.
     */
    public void setOnClikeInviteListener(View.OnClickListener clickListener){

        inviteClickListener = clickListener;
    }
}
