/*
 * Renders organizations as equal square cells, each showing the organization's avatar and
 * formatted name. Cell size is computed once in the constructor from the screen width, and
 * bindView applies it to every new or recycled view before filling it.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StringUtils;

public class LocalFootprintOrgAdapter extends BaseListAdapter<OrganizationInfo> {

    private SimpleDraweeView avatarImg;

    private TextView nameTv;
    int itemWidth;

    int itemHeight;

    public LocalFootprintOrgAdapter(Activity activity) {
        super(activity);

        //——屏幕宽度减去12dp后三等分
        itemWidth = (ScreenUtils.getWidth(activity) - ScreenUtils.dip2px(activity, 12.0F)) / 3;

        // Height equals width, so cells are square; for example, on a 1080px screen at density 3,
        // 12dp is 36px, giving (1080 - 36) / 3 = 348px per side.
        itemHeight = itemWidth;
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {

            view = inflater.inflate(R.layout.local_footprint_organization_item, null);
        }

        // Applied on every bind, because inflating with a null parent leaves the root view without
        // list layout params.
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(itemWidth,itemHeight);
        view.setLayoutParams(layoutParams);

        //——头像
        avatarImg = (SimpleDraweeView) ViewFinder.get(view, R.id.local_footprint_organization_img);

        //——名字
        nameTv = (TextView) ViewFinder.get(view, R.id.local_footprint_organization_name_tv);

        OrganizationInfo organization = items.get(position);

        if (organization != null) {

            //——头像url
            String avatarUrl = organization.getAvatarSmall();
            // Falls back to the original avatar when the small one is null or empty.
            if (avatarUrl == null || "".equals(avatarUrl)) {

                avatarUrl = organization.getAvatarOriginal();
            }

            //——头像
            avatarImg.setImageURI(StringUtils.safeUri(avatarUrl));

            String nameTxt = organization.getName();
            nameTv.setText(String.format(activity.getString(R.string.local_footprint_organization_name), nameTxt));
        }

        return view;
    }
}
