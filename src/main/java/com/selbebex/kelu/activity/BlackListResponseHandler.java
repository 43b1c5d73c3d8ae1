/*
 * Handles the server reply for the blacklist screen. A failure hides the loading dialog and footer
 * and shows a timeout or busy toast. A 200 reply with a true result flag saves the returned users
 * and block pairs locally, appends the blocked uids to the activity's list, stores the paging
 * values, and switches between the list and the empty view. A false flag shows the server's mapped
 * error text instead. The failure path and both result branches reset hasNoMore.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.dao.UserBlack;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;
import com.selbebex.kelu.util.ErrorCodes;

import java.util.ArrayList;

import org.apache.http.Header;

class BlackListResponseHandler extends KeluResponseHandler {
	final BlackListActivity activity;
	BlackListResponseHandler(BlackListActivity a) {
		activity=a;
	}
	
	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.hasNoMore = false;
		activity.listView.removeFooterView(activity.footerView);
		// 408 is the HTTP Request Timeout status and gets the timeout message; every other failure
		// code gets the generic busy message.
		if (statusCode == 408) {
			activity.app.showToast(R.string.err_time_out, false);
		} else {
			activity.app.showToast(R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body) {
		JsonObject joResult;
		try {
			// A non-200 code that still reaches the success callback leaves the dialog, footer and
			// list untouched.
			if (statusCode == 200) {
				String strResult = new String(body);
				if (strResult != null) {
					// A body that is not a JSON object makes getAsJsonObject throw, and the catch
					// at the end absorbs it silently.
					joResult = new JsonParser().parse(strResult).getAsJsonObject();
					if (joResult != null && !joResult.isJsonNull()) {
						boolean result = CommonJson.parseBooleanBykey(joResult, "result");
						if (result) {
							JsonElement tempObj = joResult.get("users");
							ArrayList<UserInfo2> list = null;
							// The users array is optional; when it has parsed entries, they are
							// batch-saved through UserManager so user details are stored locally
							// alongside the block entries.
							if (tempObj != null && !tempObj.isJsonNull()) {
	                			JsonArray array = tempObj.getAsJsonArray();
	                			list = UserJsonParser.parseJson2UserInfoList(array);
	                			if (list != null && list.size() > 0) {
	                				UserManager.getInstance(activity.getApplicationContext()).saveBatchUsers(list);
	                			}
	                		}
							
	                		// Holds only this reply's blocked uids; they are merged into the
	                		// activity's list after the dialog and footer are handled.
	                		ArrayList<Integer> blacklist = new ArrayList<Integer>();
	                		ArrayList<UserBlack> blacks = null;
	                		JsonElement tempBlack = joResult.get("blackList");
	                		if (tempBlack != null && !tempBlack.isJsonNull()) {
	                			JsonArray array = tempBlack.getAsJsonArray();
	                			blacks = UserJsonParser.parseJson2BlackList(array);
	                			if (blacks != null && blacks.size() > 0) {
	                				BlackListDb blackListDb = BlackListDb.getInstance(activity.getApplicationContext());
	                				// Null entries from the parser are skipped; each remaining
	                				// pair is written to BlackListDb and its blocked uid kept for
	                				// display.
	                				for (UserBlack blk : blacks) {
	                					if (blk != null) {
	                						blackListDb.saveBlackList(blk.getUid(), blk.getBlackUid());
	                						blacklist.add(blk.getBlackUid());
	                					}
	                				}
	                			}
	                		}
	                		
	                		if (activity.loadingDialog != null) {
	                			activity.loadingDialog.dismiss();
	                		}
	                		
	                		activity.hasNoMore = false;
	                		
	                		// Paging state comes from the reply: maxID goes to maxId, and the
	                		// isEnd flag is written into isRequesting.
	                		activity.maxId = CommonJson.parseLongBykey(joResult, "maxID");
	                		activity.isRequesting = CommonJson.parseBooleanBykey(joResult, "isEnd");
	                		
	                        activity.listView.removeFooterView(activity.footerView);
	                        
	                        // addAll appends rather than replaces, so successive replies
	                        // accumulate; uids repeated across replies are not filtered out.
	                        if (blacklist != null && blacklist.size() > 0) {
	                        	activity.blackUids.addAll(blacklist);
	                        }
	                        
	                        // The choice between the list and the empty view depends on the
	                        // accumulated total, so a later empty reply keeps earlier entries
	                        // visible.
	                        if (activity.blackUids.size() == 0) {
	                        	activity.listView.setVisibility(View.GONE);
	                        	activity.noDataView.setVisibility(View.VISIBLE);
	                        } else {
	                        	activity.listView.setVisibility(View.VISIBLE);
	                        	activity.noDataView.setVisibility(View.GONE);
	                        }
	                        
	                        activity.blackListAdapter.notifyDataSetChanged();
						} else {
							if (activity.loadingDialog != null) {
								activity.loadingDialog.dismiss();
							}
							activity.hasNoMore = false;
							
	                        // ErrorCodes maps the numeric code to text; a null or empty mapping
	                        // falls back to the busy string.
	                        int errorCode = CommonJson.parseIntBykey(joResult, "errorCode");
	                        String errorMsg = ErrorCodes.errMsg(errorCode, activity.app);
	                        if (errorMsg != null && !"".equals(errorMsg)) {
	                        	activity.app.showToast(errorMsg, false);
	                        } else {
	                        	activity.app.showToast(R.string.err_server_busy, false);
	                        }
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
