/*
 * Parses a blocked-list reply on a pool thread and applies it when the status is 200 and the JSON
 * "result" flag is true. Each user in the "users" array is broadcast as blocked. Then all of those
 * users are saved and recorded as blocked for the callback's uid, in one batch each. A completion
 * broadcast carrying "isEnd" follows whenever result is true, even with no users, so listeners can
 * decide whether to ask for more. Any parse or storage exception is caught and only logged.
 */
package com.selbebex.kelu.service.footprint;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;

class BlockedListParser implements Runnable {

	/**
	 * Supplies the owning manager, which gives access to the application and to the service that
	 * sends broadcasts, and the uid the blocks are stored under.
	 */
	final BlockedListCallback callback;
	final int statusCode;
	final byte[] body;
	
	BlockedListParser(BlockedListCallback callback, int statusCode, byte[] body) {
		this.callback = callback;
		this.statusCode = statusCode;
		this.body = body;
	}

	@Override
	public void run() {
		
		if (statusCode == 200) {
			// Decoded with the platform default charset.
			String jsonString = new String(body);
			if(jsonString != null) {
			
			try {
				JsonParser parser = new JsonParser();
				JsonObject jsonObject = parser.parse(jsonString)
						.getAsJsonObject();
				if (jsonObject != null && !jsonObject.isJsonNull()) {
					boolean result = CommonJson.parseBooleanBykey(jsonObject,
							"result");
					// When result is false, nothing is stored and no broadcast of any kind goes
					// out.
					if (result) {
						boolean isEnd = CommonJson.parseBooleanBykey(
								jsonObject, "isEnd");
						JsonElement jsonElement = jsonObject.get("users");
						ArrayList<UserInfo2> list = null;
						if (jsonElement != null && !jsonElement.isJsonNull()) {
							JsonArray jsonArray = jsonElement.getAsJsonArray();
							list = UserJsonParser.parseJson2UserInfoList(jsonArray);

							if (list != null && list.size() > 0) {
								UserManager userManager = UserManager.getInstance(callback.manager.app);

								ShortMessageBlockManager shortMessageBlockManager = ShortMessageBlockManager.getInstance(callback.manager.app);
								
                                ArrayList<Integer> peerIDList = new ArrayList<Integer>();
                                
                                for(UserInfo2 info : list) {
                                	
                                	int blockedUid = info.getUid();
                                	peerIDList.add(blockedUid);
                                	
                                    //播出黑名单通知广播
                                    Intent intent3 = new Intent();
                                    intent3.putExtra("PEER_ID",blockedUid);
                                    intent3.setAction("com.selbebex.kelu.im.block.succeed");
                                    callback.manager.service.sendBroadcast(intent3);
                                }                                

								// These saves run only after every per-user block broadcast has
								// gone out, so a listener reacting to one block may not find the
								// user stored yet.
								userManager.saveBatchUsers(list);//保存用户到本地
								// The key is callback.uid, captured when the request was built,
								// not a fresh read of the current user.
								shortMessageBlockManager.batchBlockUser(callback.uid, peerIDList);//保存黑名单到本地
							}
						}

						Intent kelu_intent = new Intent();
						kelu_intent.setAction("com.selbebex.kelu.im.get.bloced.list.succeed");
						kelu_intent.putExtra("BLOCKED_LIST_ISEND",
								isEnd);
						callback.manager.service.sendBroadcast(kelu_intent);

					}
				}
			} catch (Exception e) {
				LogUtils.e("[HttpMessageManager]",
						"getBlockedListUrl. keluOnFailure called. error="
								+ e);
			}
		}
		}

	}

}
