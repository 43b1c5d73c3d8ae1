/*
 * Parses a join response body and schedules the UI follow-ups on the fragment's handler. With
 * result true it builds an OrganizationInfo from the optional org object, then posts a refresh of
 * the joined organizations at once, the success message after 500 ms and the detail screen after
 * 800 ms. With result false it posts the server's errorMsg, and any exception posts the generic
 * error task.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.service.json.CommonJson;

class JoinOrgResponseParser implements Runnable {

    final JoinOrgResponseHandler handler;
    final byte[] data;

    JoinOrgResponseParser(JoinOrgResponseHandler handler,
                          byte[] data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            // Decoded with the platform default charset. An empty body posts no task at all, so
            // the dialog is left as it is.
            String jsonStr = new String(data);
            if (jsonStr != null && !"".equals(jsonStr)) {
                JsonObject jr = new JsonParser().parse(jsonStr)
                        .getAsJsonObject();
                if (jr != null && !jr.isJsonNull()) {
                    boolean success = CommonJson.parseBooleanBykey(jr,
                            "result");
                    String errorMsgStr = CommonJson.parseStrBykey(jr, "errorMsg");
                    if (success) {
                        OrganizationInfo responseOrg = new OrganizationInfo();
                        JsonElement je = jr.get("org");
                        // If "org" is missing, the detail screen still opens, with an empty
                        // OrganizationInfo.
                        if (je != null && !je.isJsonNull()) {
                            JsonObject orgJo = je.getAsJsonObject();
                            long id = CommonJson.parseLongBykey(orgJo, "id");
                            String avatar = CommonJson.parseStrBykey(orgJo,
                                    "avatar");
                            String name = CommonJson.parseStrBykey(orgJo,
                                    "name");
                            responseOrg.setId(id);
                            responseOrg.setAvatarOriginal(avatar);
                            // The small avatar is the original URL with the resize style appended.
                            responseOrg.setAvatarSmall(avatar
                                    + ImageResizeStyles.getSmallOrgAvatarResizeStyle());
                            responseOrg.setName(name);
                        }
                        handler.fragment.handler.post(new RefreshJoinedOrgsTask(this));

                        // Both delays count from now, so the success message appears 500 ms in and
                        // the detail screen follows 300 ms after it.
                        handler.fragment.handler.postDelayed(new ShowJoinSuccessTask(this), 500);

                        handler.fragment.handler.postDelayed(new OpenOrgDetailTask(this, responseOrg), 800);
                    } else {
                        handler.fragment.handler.post(new ShowJoinErrorMsgTask(this, errorMsgStr));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a body that is not valid JSON or not an object, ends in the
            // generic check-in failure toast.
            handler.fragment.handler.post(new ShowJoinErrorTask(this));
        }
    }
}
