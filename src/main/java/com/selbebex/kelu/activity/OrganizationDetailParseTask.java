/*
 * Parses an organization-detail reply body and stores its values on the activity reached through
 * the owning OrgDetailResponseHandler. It then posts Runnables to the activity's handler to update
 * the views. Each activity field that a posted Runnable reads is written before that Runnable is
 * posted, so moving a post above its assignments would let it read old values. A reply with result
 * true is also cached as raw text. Result false posts one server-busy toast, any exception while
 * parsing (including a body that is not a JSON object) posts the other, and an empty body does
 * nothing.
 */
package com.selbebex.kelu.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.bean.RecentJoinMember;
import com.selbebex.kelu.database.dao.TimedContent;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.OrganizationJsonParser;

import java.util.ArrayList;

class OrganizationDetailParseTask implements Runnable {
	final byte[] body;
	final OrgDetailResponseHandler owner;

	OrganizationDetailParseTask(OrgDetailResponseHandler responseHandler, byte[] responseBody) {
		this.owner = responseHandler;
		this.body = responseBody;
	}

	@Override
	public void run() {
		// The body is decoded with the platform default charset; an empty string skips all work
		// and shows no toast.
		String str = new String(this.body);
		if ((str != null) && (str.length() > 0)) {
			try {
				JsonParser jsonParser = new JsonParser();
				JsonObject jsonObject = jsonParser.parse(str).getAsJsonObject();
				if ((jsonObject == null) || (jsonObject.isJsonNull())) {
					return;
				}
				if (CommonJson.parseBooleanBykey(jsonObject, "result")) {

					// The raw reply is cached with the current time under a key built from the
					// organization id, e.g. id 42 gives ORGANIZATION_DETAIL_ORGANIZATION_CACHE_42.
					TimedContent content = new TimedContent();
					content.setContent(str);
					content.setTime(System.currentTimeMillis());
					content.setUrl("ORGANIZATION_DETAIL_ORGANIZATION_CACHE_" + owner.activity.organizationId);
					owner.activity.cacheDb.saveCache(content);

					this.owner.activity.joined = CommonJson.parseBooleanBykey(jsonObject, "isInOrg");
					// taskDone is true only when all three calculation flags are true; otherwise
					// the influence section gets the not-ready view below.
					this.owner.activity.taskDone = (CommonJson.parseBooleanBykey(jsonObject, "isOrgMemberScoreCalDone") && CommonJson.parseBooleanBykey(jsonObject, "isOrgCoreMemberCalDone") && CommonJson
							.parseBooleanBykey(jsonObject, "isOrgInfluenceCalDone"));
					OrganizationInfo organization = OrganizationJsonParser.parseJson2OrganizationBO(jsonObject.get("org"));
					// A null parse result keeps the organization the activity already holds.
					if (organization != null) {
						this.owner.activity.organizationBO = organization;
					}
					// The header refresh is posted once joined, taskDone and organizationBO hold
					// this reply's values.
					this.owner.activity.handler.post(new RefreshOrganizationDetailTask(this));
					JsonElement feederElement = jsonObject.get("recentForumFeeder");
					// The feeder block is optional; when it is absent or JSON null, no forum
					// Runnable is posted and lastThreadId keeps its old value.
					if ((feederElement != null) && (!feederElement.isJsonNull())) {
						this.owner.activity.lastThreadId = CommonJson.parseLongBykey(feederElement.getAsJsonObject(), "recentThreadID");
						boolean anonymous = CommonJson.parseBooleanBykey(feederElement.getAsJsonObject(), "isAnonymous");
						String smallAvatar = CommonJson.parseStrBykey(feederElement.getAsJsonObject(), "smallAvatar");
						this.owner.activity.handler.post(new ShowRecentForumFeeder(this, anonymous, smallAvatar));
					}
					JsonElement footprintElement = jsonObject.get("recentFootprint");
					// Same rule for the footprint block; lastFootprintId is written here because
					// ShowRecentFootprint reads it from the activity rather than from its
					// arguments.
					if ((footprintElement != null) && (!footprintElement.isJsonNull())) {
						this.owner.activity.lastFootprintId = CommonJson.parseLongBykey(footprintElement.getAsJsonObject(), "id");
						int footprintType = CommonJson.parseIntBykey(footprintElement.getAsJsonObject(), "type");
						String pic = CommonJson.parseStrBykey(footprintElement.getAsJsonObject(), "pic");
						String text = CommonJson.parseStrBykey(footprintElement.getAsJsonObject(), "text");
						boolean hasVoice = CommonJson.parseBooleanBykey(footprintElement.getAsJsonObject(), "hasVoice");
						long timeInterval = CommonJson.parseLongBykey(footprintElement.getAsJsonObject(), "timeInterval");
						this.owner.activity.handler.post(new ShowRecentFootprint(this, pic, footprintType, text, hasVoice, timeInterval));
					}
					if (!this.owner.activity.taskDone) {
						this.owner.activity.handler.post(new ShowNonInfluenceView(this));
					} else {
						// The influence values are read first and the view update is posted last,
						// because UpdateRankingAndInfluenceView reads orgLevel, orgRank,
						// lastUpdateTime, lastUpdateTag, lastSyncTime and coreMemberUserList from
						// the activity.
						int rankingFluctuation = CommonJson.parseIntBykey(jsonObject, "rankingFluctuation");
						int rankingType = CommonJson.parseIntBykey(jsonObject, "rankingType");
						JsonElement internalElement = jsonObject.get("internalInfluence");
						if ((internalElement != null) && (!internalElement.isJsonNull())) {
							// orgLevel, orgRank and lastUpdateTime take provinceCount, cityCount
							// and zoneCount; lastUpdateTag and lastSyncTime below take country and
							// zoneCount.
							this.owner.activity.orgLevel = CommonJson.parseIntBykey(internalElement.getAsJsonObject(), "provinceCount");
							this.owner.activity.orgRank = CommonJson.parseIntBykey(internalElement.getAsJsonObject(), "cityCount");
							this.owner.activity.lastUpdateTime = CommonJson.parseIntBykey(internalElement.getAsJsonObject(), "zoneCount");
						}
						JsonElement abroadElement = jsonObject.get("abroadInfluence");
						if ((abroadElement != null) && (!abroadElement.isJsonNull())) {
							this.owner.activity.lastUpdateTag = CommonJson.parseStrBykey(abroadElement.getAsJsonObject(), "country");
							this.owner.activity.lastSyncTime = CommonJson.parseIntBykey(abroadElement.getAsJsonObject(), "zoneCount");
						}
						JsonElement coreMembersElement = jsonObject.get("coreMembers");
						this.owner.activity.coreMemberUserList = OrganizationJsonParser.parseJson2CoreMemberList(coreMembersElement);
						this.owner.activity.handler.post(new UpdateRankingAndInfluenceView(this, rankingType, rankingFluctuation));
					}
					ArrayList<RecentJoinMember> recentJoinMembers;
					// Recent members are posted whatever the join state; ShowRecentJoinMembers
					// skips a null or empty list.
					recentJoinMembers = OrganizationJsonParser.parseJson2OrganizationMemberBOList(jsonObject.get("recentJoinMembers"));
					this.owner.activity.handler.post(new ShowRecentJoinMembers(this, recentJoinMembers));

					// For members, score, unread count, join time and degree are stored before the
					// badge refresh is posted; for non-members, the new markers are hidden.
					if (this.owner.activity.joined) {
						JsonElement aboutMeElement = jsonObject.get("aboutMe");
						if ((aboutMeElement != null) && (!aboutMeElement.isJsonNull())) {
							this.owner.activity.myScore = CommonJson.parseIntBykey(aboutMeElement.getAsJsonObject(), "score");
							this.owner.activity.noticesCount = CommonJson.parseIntBykey(aboutMeElement.getAsJsonObject(), "msgNotReadCount");
							this.owner.activity.joinTime = CommonJson.parseLongBykey(aboutMeElement.getAsJsonObject(), "joinTime");
							this.owner.activity.myRank = CommonJson.parseIntBykey(aboutMeElement.getAsJsonObject(), "degree");
						}
						this.owner.activity.handler.post(new ReloadOrganizationData(this));
					} else {
						this.owner.activity.handler.post(new HideOrganizationSections(this));
					}
				} else {
					this.owner.activity.handler.post(new ShowServerBusyToastOnFail(this));
				}
			} catch (Exception e) {
				this.owner.activity.handler.post(new ShowServerBusyToast(this));
			}
		}
	}
}
