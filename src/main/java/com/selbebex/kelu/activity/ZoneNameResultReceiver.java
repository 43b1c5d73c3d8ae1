/*
 * Reacts to service broadcasts about naming or renaming a zone from the confirm dialog. A
 * successful cover upload leads it to send the naming or rename request; success broadcasts close
 * the dialog with RESULT_OK, while failures dismiss the progress dialog and toast. Location
 * conflicts and prior renames instead start service action 24, and a later explore success
 * broadcast finishes the activity with a flag chosen by its NAME_ZONE_ERROR_TYPE.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.util.ErrorCodes;

import java.util.ArrayList;

class ZoneNameResultReceiver extends BroadcastReceiver {

	final ZoneNameConfirmDialogActivity activity;

	ZoneNameResultReceiver(ZoneNameConfirmDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both buttons are re-enabled on every broadcast this receiver gets, whatever its outcome.
		activity.yesButtonLayout.setEnabled(true);
		activity.noButtonLayout.setEnabled(true);
		String action = intent.getAction();
		if ("com.selbebex.kelu.zone.named.succeed".equals(action)
				|| "com.selbebex.kelu.zone.rename.succeed".equals(action)) {
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
			}
			activity.app.showToast(R.string.zone_named_success, true);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if ("com.selbebex.kelu.zone.named.failed".equals(action)
				|| "com.selbebex.kelu.zone.rename.failed".equals(action)) {
			int errorCode = intent.getIntExtra("ERROR_CODE", 0);
			String errorMsg = intent.getStringExtra("ERROR_MSG");
			// A duplicated name only dismisses the dialog and shows the server's message; the
			// activity stays open for another name.
			if(errorCode == ErrorCodes.ERR_ZONE_NAME_DUPLICATED){
				if(activity.progressDialog != null){
					activity.progressDialog.dismiss();
				}
				activity.app.showToast(errorMsg, false);
			}else if(errorCode == ErrorCodes.ERR_ZONE_DUPLICATED){
				//位置已经被占用
				Intent returnIntent = new Intent();
				// For this code and the rename code below, the progress dialog is left showing
				// while action 24 runs.
				returnIntent.setClass(activity, KeluService.class);
				returnIntent.putExtra("ACTION", 24);
				returnIntent.putExtra("NAME_ZONE_ERROR_TYPE", "NAME_XY_DUPLICATED");
				activity.startService(returnIntent);
			}else if(errorCode == ErrorCodes.ERR_ZONE_HAS_BEEN_RENAMED){
				//之前已经命名了
				Intent returnIntent = new Intent();
				returnIntent.setClass(activity, KeluService.class);
				returnIntent.putExtra("ACTION", 24);
				returnIntent.putExtra("NAME_ZONE_ERROR_TYPE", "HAS_BEEN_RENAMED");
				activity.startService(returnIntent);
			}else{
				if(activity.progressDialog != null){
					activity.progressDialog.dismiss();
				}
				activity.app.showToast(R.string.zone_named_fail, false);
			}
		} else if ("com.selbebex.kelu.zone.set.timeout".equals(action)) {
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
			}
			activity.app.showToast(R.string.zone_set_time_out, false);
		} else if ("com.selbebex.kelu.upload.file.succeed".equals(action)) {
			long sn = intent.getLongExtra("SN", 0);
			long fileId = intent.getLongExtra("FILE_ID", 0);
			// Upload results for other sequence numbers are ignored, so only this dialog's cover
			// upload continues the flow.
			if (sn == activity.currentSn) {
				// The zone is cached under zoneSn before sending, and zoneSn, not the upload's SN,
				// identifies the naming request.
				activity.app.saveObject(activity.zoneSn, activity.zone);// 更新缓存
				// 上传成功后再发添加小区的请求
				Intent namedIntent = new Intent();
				namedIntent.putExtra("SN", activity.zoneSn);
				namedIntent.putExtra("FILE_ID", fileId);
				namedIntent.setClass(activity, KeluService.class);
				// Action 33 with ZONE_ID renames an existing zone; action 12 names a new one.
				if (activity.renameFlag) {
					namedIntent.putExtra("ZONE_ID",activity.renameZoneId);
					namedIntent.putExtra("ACTION",33);
				} else {
					namedIntent.putExtra("ACTION",12);
				}
				activity.startService(namedIntent);
			}
		} else if ("com.selbebex.kelu.upload.file.failed".equals(action)) {
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
			}
			activity.app.showToast(R.string.error_upload_zone_cover_failed,
					false);
		} else if("com.selbebex.kelu.expore.newland.succeed".equals(action)){
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
			}
			// If ISNAMED is false or the list is empty, the dialog is dismissed but the activity
			// stays open.
			boolean isNamed = intent.getBooleanExtra("ISNAMED", false);
			String nameZoneErrorType = intent.getStringExtra("NAME_ZONE_ERROR_TYPE");
			ArrayList<Zone> zoneList = (ArrayList<Zone>) intent.getSerializableExtra("ZONE_LIST");
			if(isNamed){
				activity.app.setHasExploreLand(true);
				if(zoneList != null && zoneList.size() > 0){
					// Only the first zone of the list is saved locally.
					Zone zone = zoneList.get(0);
					activity.app.saveZone(zone);//保存到本地
					Intent returnIntent = new Intent();
					if(nameZoneErrorType.equals("NAME_XY_DUPLICATED")){
						returnIntent.putExtra("ZONE_BEEN_LOCATED", true);
					}else if(nameZoneErrorType.equals("HAS_BEEN_RENAMED")){
						returnIntent.putExtra("ZONE_BEEN_RENAMED", true);
					}
					activity.setResult(Activity.RESULT_OK, returnIntent);
					activity.finish();
				}
			}
		}
	}
}
