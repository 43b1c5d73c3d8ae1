/*
 * Full-screen, dimmed popup shown after a vote that reports progress and shows an organization.
 * The constructor fills everything in one pass. It builds a total-needed line with the number
 * styled larger and bold, and a voted/remaining line from an HTML string resource. It also sets
 * the organization's avatar, name and description when one is given. OK dismisses through one
 * companion listener, and the go-to text opens the organization detail through another.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.util.StringUtils;

public class PostVoteGuidePopupWindow extends PopupWindow {

	private View				contentView;
	private TextView			totalNeedCountTv;
	private TextView			hasVotedInfoTv;
	private SimpleDraweeView	orgAvatarIv;
	private TextView			orgNameTv;
	private TextView			orgDescTv;
	private TextView			goToTv;
	private Button				okButton;
	
	/**
	 * The counts are shown as given. The remaining figure is computed as totalNeedCount minus
	 * hasVotedCount, so 3 voted of 10 needed shows 3 and 7.
	 */
	@SuppressWarnings("deprecation")
    public PostVoteGuidePopupWindow(Context context,int hasVotedCount,int totalNeedCount,OrganizationInfo vendor) {
    	
		super(context);
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	contentView = inflater.inflate(R.layout.footprint_post_vote_guide_layout, null);
    	setContentView(contentView);
    	setWidth(LayoutParams.FILL_PARENT);
    	setHeight(LayoutParams.FILL_PARENT);
    	setFocusable(true);
    	setAnimationStyle(R.style.PopupAnimation);
    	setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));   
    	
       	totalNeedCountTv  					= (TextView) contentView.findViewById(R.id.footprint_vote_post_guide_total_needcount_tv);
       	hasVotedInfoTv  					= (TextView) contentView.findViewById(R.id.footprint_vote_post_guide_has_voted_info_tv);
       	orgAvatarIv							= (SimpleDraweeView) contentView.findViewById(R.id.footprint_vote_post_guide_org_avatar_iv);
       	orgNameTv  							= (TextView) contentView.findViewById(R.id.footprint_vote_post_guide_org_name_tv);
       	orgDescTv  							= (TextView) contentView.findViewById(R.id.footprint_vote_post_guide_org_desc_tv);
       	goToTv  							= (TextView) contentView.findViewById(R.id.footprint_vote_post_guide_go_to_tv);
       	okButton  							= (Button) contentView.findViewById(R.id.footprint_vote_post_guide_ok_btn);

       	/**total need count, with the number highlighted**/
       	String content 						= context.getResources().getString(R.string.footprint_vote_guide_num_tip,totalNeedCount);
       	// Wraps a single fixed color so TextAppearanceSpan can use it for the highlighted count.
       	ColorStateList cs 					= ColorStateList.valueOf(-104091);
       	SpannableStringBuilder style=new SpannableStringBuilder(content);
        // Finds the first place the number's digits appear in the formatted text. For example,
        // content "need 12 votes" gives start 5 and end 7.
        int start=content.indexOf(String.valueOf(totalNeedCount));
        int end=start+String.valueOf(totalNeedCount).length();
       	// Applies bold, a text size of 60 pixels and the fixed color to the number. With
       	// EXCLUSIVE_INCLUSIVE, text inserted right after the number would take the style too.
       	style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 60, cs, null),start, end,Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
       	totalNeedCountTv.setText(style);
       
       	/**has voted info**/
       	hasVotedInfoTv.setText(Html.fromHtml(context.getResources().getString(R.string.footprint_vote_guide_has_voted_tip,hasVotedCount,totalNeedCount-hasVotedCount)));
       	
       	/**org info**/
       	if(vendor!=null){
       		// Loads the small avatar into the image view through StringUtils.safeUri.
       		orgAvatarIv.setImageURI(StringUtils.safeUri(vendor.getAvatarSmall()));
       		orgNameTv.setText(vendor.getName());
       		orgDescTv.setText(vendor.getDescription());
       	}
       	
       	/**action**/
       	okButton.setOnClickListener(new PostVoteGuideOkListener(this));
       	// The organization is passed even when null, in which case the go-to click does nothing.
       	goToTv.setOnClickListener(new PostVoteGuideOrgClickListener(this,vendor,context));
	}

}
