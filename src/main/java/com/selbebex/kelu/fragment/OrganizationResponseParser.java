/*
 * Parses the main-info JSON body on a pool thread and lets the fragment fill its fields through
 * parseMainInfo, then posts UI tasks to the fragment's handler. On success it posts
 * OrganizationShowDataTask and saves the raw body in the cache database, stamped with the current
 * time and the main-info url. Otherwise it shows the errorMsg field from the reply.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;

class OrganizationResponseParser implements Runnable {
	
	final OrganizationResponseHandler parent;
	final byte[] data;
	
	OrganizationResponseParser(OrganizationResponseHandler parent,byte[] data){
		this.parent = parent;
		this.data = data;
	}

	@Override
	public void run() {
		String dataStr = new String(data);
		boolean suc = false;
		// Records whether the dismiss task was already posted, so the catch block posts it only
		// when the exception came before that point.
		boolean dismissed = false;
		if(dataStr == null || dataStr.length() <= 0){
			parent.fragment.handler.post(new OrganizationDismissTask(this));
			return;
		}
		try {
			// A body that is not a JSON object makes getAsJsonObject throw. That lands in the
			// catch, which still ends the request.
			JsonObject json = new JsonParser().parse(dataStr).getAsJsonObject();
			if(json != null && !json.isJsonNull()){
				suc = parent.fragment.parseMainInfo(json);
			}
			// The dismiss task is posted before the show task, so the handler runs it first and
			// the loading state is cleared even if showing the data then fails.
			parent.fragment.handler.post(new OrganizationDismissTask(this));
			dismissed = true;
			if(suc){
				parent.fragment.handler.post(new OrganizationShowDataTask(this));
				TimedContent cacheContent = new TimedContent();
				cacheContent.setContent(dataStr);
				cacheContent.setTime(System.currentTimeMillis());
				cacheContent.setUrl(ServerUrls.queryOrganizationMainInfoUrl);
				parent.fragment.cacheDatabase.saveCache(cacheContent);
			}else{
				String errorMsg = CommonJson.parseStrBykey(json, "errorMsg");
				parent.fragment.app.showToast(errorMsg, false);
			}
		} catch (Exception e) {
			if(!dismissed)
				parent.fragment.handler.post(new OrganizationDismissTask(this));
		}
	}

}
