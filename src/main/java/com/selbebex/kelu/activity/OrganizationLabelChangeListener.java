/*
 * When a radio button in the organization group is checked, stores the UserOrganization kept in
 * that button's tag as the activity's selection and shows the activity's right view.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selbebex.kelu.database.dao.UserOrganization;

class OrganizationLabelChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final ChooseOrganizationLabelActivity activity;
	
	OrganizationLabelChangeListener(final ChooseOrganizationLabelActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		int selectedRadioBtnId = group.getCheckedRadioButtonId();
		RadioButton selectedRadioBtn = (RadioButton) activity.findViewById(selectedRadioBtnId);
		// The cast requires each radio button to carry its UserOrganization as its view tag.
		activity.selectedOrganization = (UserOrganization) selectedRadioBtn.getTag();
		activity.rightView.setVisibility(View.VISIBLE);
	}
}
