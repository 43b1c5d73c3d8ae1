/*
 * Shows the user's organizations as rows of avatar, name and a select icon for choosing one. A
 * single selected row index is kept, and bindView gives the selected icon only to the row whose
 * position equals it. The caller sets the index through setSelected.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.util.StringUtils;

public class ChooseOrganizationInviteAdapter extends BaseListAdapter<UserOrganization> {

    /**
     * These three view fields are reassigned on every bindView call, so they only hold the views
     * of the row bound last.
     */
    SimpleDraweeView avatarView;           //组织头像

    TextView nameView;                     //组织名称

    ImageView selectView;                  //选择button

    /**
     * -1 matches no position, so no row shows the selected icon until setSelected is called.
     */
    private int selectedIndex = -1;

    public ChooseOrganizationInviteAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_organization_invite_item_layout, null);
        }

        avatarView = ViewFinder.get(convertView, R.id.choose_organization_invite_item_org_avatar_img);

        nameView = ViewFinder.get(convertView, R.id.choose_organization_invite_item_org_name_tv);

        selectView = ViewFinder.get(convertView, R.id.choose_organization_invite_item_btn);

        UserOrganization org = items.get(position);

        // For a null item the recycled view keeps whatever the previous row put into it.
        if (org != null) {
            avatarView.setImageURI(StringUtils.safeUri(org.getAvatarSmall()));
            nameView.setText(org.getName());
            if (selectedIndex == position) {
                selectView.setImageResource(R.drawable.invite_btn_selected);
            } else {
                selectView.setImageResource(R.drawable.invite_btn_normal);
            }
        }
        return convertView;
    }

    /**
     * Only stores the index. Rows pick it up the next time they are bound.
     */
    public void setSelected(int position) {
        selectedIndex = position;
    }
}
