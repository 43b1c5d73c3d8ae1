/*
 * Builds one page view per content group for an organization carousel. Each page has a "#name#"
 * title over an auto-scrolling flipper whose first child is the group cover and whose later
 * children preview up to five of the group's media items. The adapter keeps a list of groups that
 * addList appends to and setList replaces, but instantiateItem renders from whatever list its
 * caller passes in. Every child opens OrganizationLocalFootprintActivity for its group through a
 * listener that reads this adapter's context.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ContentGroup;
import com.selbebex.kelu.bean.MessageMedia;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.AutoScrollViewFlipper;

import java.util.ArrayList;
import java.util.Iterator;

public class FootprintOrganizationAdapter {
    private LayoutInflater inflater;

    private ArrayList<ContentGroup> list;
    private MainApplication application;
    /**
     * Package-visible so the local-open listeners can start activities from it.
     */
    Context context;

    public FootprintOrganizationAdapter(Context context, MainApplication application) {
        this.context = context;
        this.application = application;
        this.inflater = LayoutInflater.from(this.context);
        this.list = new ArrayList<ContentGroup>();
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate groups and getCount reports the
     * running total.
     */
    public void addList(ArrayList<ContentGroup> items) {
        this.list.addAll(items);
    }

    public int getCount() {
        return this.list.size();
    }

    public ArrayList<ContentGroup> getList() {
        return this.list;
    }

    /**
     * Returns an inflated layout even when groups is null or position is out of range; that page
     * then has no title, no children and no scrolling.
     */
    public View instantiateItem(ArrayList<ContentGroup> groups, int position) {
        View view = this.inflater.inflate(R.layout.zone_footprint_organization_item, null);
        if (groups != null && groups.size() > position) {
            ContentGroup group = groups.get(position);
            ((TextView) view.findViewById(R.id.tv_organization_name)).setText("#" + group.getName() + "#");
            AutoScrollViewFlipper flipper = (AutoScrollViewFlipper) view.findViewById(R.id.viewFlipper1);
            View coverView = this.inflater.inflate(R.layout.zone_footprint_organization_item_chind_image, null);
            Uri coverUri = StringUtils.safeUri(group.getImage());
            ((SimpleDraweeView) coverView.findViewById(R.id.img_organization_zone_footprint)).setImageURI(coverUri);
            coverView.setOnClickListener(new OrganizationLocalOpenListener(this, group));
            flipper.addView(coverView);
            // Image media are preferred; if a group has none, every item is used instead, so text
            // or voice entries still fill the flipper, and an empty group leaves only the cover.
            ArrayList mediaList = new ArrayList();
            Iterator iterator = group.getList().iterator();

            while (iterator.hasNext()) {
                MessageMedia media = (MessageMedia) iterator.next();
                if (media.getType().equals("image")) {
                    mediaList.add(media);
                }
            }

            if (mediaList.size() == 0) {
                mediaList.addAll(group.getList());
            }

            // Capped at five previews; for example, a group with 8 images shows the cover plus 5
            // image children, 6 flipper views in all.
            int count = mediaList.size();
            if (count > 5) {
                count = 5;
            }

            for (int index = 0; index < count; ++index) {
                MessageMedia item = (MessageMedia) mediaList.get(index);
                View childView;
                // Text gets the text layout only when its message is non-null and non-empty; an
                // empty text item falls through to the image layout and loads its small image.
                if (item.getType().equals("text") && item.getMsgText() != null && !"".equals(item.getMsgText())) {
                    childView = this.inflater.inflate(R.layout.zone_footprint_organization_item_chind_text, null);
                    ((EmojiTextView) childView.findViewById(R.id.tv_organization_name)).setText(item.getMsgText());
                } else if (item.getType().equals("voice")) {
                    childView = this.inflater.inflate(R.layout.zone_footprint_organization_item_chind_voice, null);
                } else {
                    childView = this.inflater.inflate(R.layout.zone_footprint_organization_item_chind_image, null);
                    Uri imageUri = StringUtils.safeUri(item.getSmallImage());
                    ((SimpleDraweeView) childView.findViewById(R.id.img_organization_zone_footprint)).setImageURI(imageUri);
                }

                childView.setOnClickListener(new OrganizationLocalOpenListenerAlt(this, group));
                flipper.addView(childView);
            }

            flipper.startAutoScroll();
        }

        return view;
    }

    public void setList(ArrayList<ContentGroup> list) {
        this.list = list;
    }
}
