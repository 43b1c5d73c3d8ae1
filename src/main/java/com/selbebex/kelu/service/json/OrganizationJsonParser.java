/*
 * Maps organization JSON to beans. parseJson2OrganizationBO is the core: it requires id and name
 * and derives a small avatar URL. The list parser and the UserOrganization parser build on it, and
 * the latter copies a few fields into rows of the local relation table. The member, core-member,
 * application and weekly-score parsers each walk their own array, use UserJsonParser for embedded
 * users and drop entries that lack their key field. No state is shared, so call order does not
 * matter.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.ApplyOrganizationBean;
import com.selbebex.kelu.bean.MemberScore;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.bean.RecentJoinMember;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.WeekScoreBean;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;

/**
 * Gson parsers for organizations and their members. Exceptions are logged, and callers get an
 * empty list or null.
 *
 * An organization: { "id", "name", "alias", "avatar", "color", "description", "userCount",
 * "introVideoUrl", "newName", "distributionInternalPrompt", "distributionInternalUserCount",
 * "distributionAbroadPrompt", "distributionAbroadUserCount" }; "id" and "name" are required.
 * A member: { "user" : {user}, "joinInterval" }; a core member: { "user" : {user},
 * "totalScore", "degree" }.
 */
public class OrganizationJsonParser
{
	// 针对不同key的保留字段
	public static final String ORGANIZATION_LIST = "organizations";
	public static final String ORGANIZATION_USER = "user";

	// 内联类字段
	public static final String ORGANIZATION_ID = "id";
	public static final String ORGANIZATION_NAME = "name";
	public static final String ORGANIZATION_AVATAR = "avatar";
	public static final String ORGANIZATION_DESCRIPTION = "description";

	public static ArrayList<OrganizationInfo> parseJson2OrganizationBOList(JsonElement json)
	{
		ArrayList<OrganizationInfo> organizationList = new ArrayList<OrganizationInfo>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				for (JsonElement ele : json.getAsJsonArray())
				{
					OrganizationInfo organization = parseJson2OrganizationBO(ele);
					// parseJson2OrganizationBO catches its own exceptions, so a malformed element
					// gives null and is skipped while the rest of the array is still read. Only a
					// non-array argument reaches the catch below.
					if (null != organization)
					{
						organizationList.add(organization);
					}
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[OrganizationJson]", e.getMessage());
			}
		}
		return organizationList;
	}

	public static OrganizationInfo parseJson2OrganizationBO(JsonElement json)
	{
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				JsonObject orgJson = json.getAsJsonObject();
				JsonElement id = orgJson.get(ORGANIZATION_ID);
				JsonElement name = orgJson.get(ORGANIZATION_NAME);
				// Both id and name must be present and non-null. Either one missing rejects the
				// whole organization rather than leaving a blank name.
				if ((null == id) || id.isJsonNull())
				{
					return null;
				}
				if ((null == name) || name.isJsonNull())
				{
					return null;
				}
				OrganizationInfo organization = new OrganizationInfo();
				organization.setId(id.getAsLong());
				organization.setName(name.getAsString());
				organization.setAlias(CommonJson.parseStrBykey(orgJson, "alias"));
				String avatar = CommonJson.parseStrBykey(orgJson, ORGANIZATION_AVATAR);
				// An empty avatar leaves both avatar fields unset. Otherwise the original field
				// keeps the raw value and the small field gets the style appended: "a.jpg" becomes
				// "a.jpg" followed by the getSmallOrgAvatarResizeStyle suffix.
				if (!"".equals(avatar))
				{
					organization.setAvatarOriginal(avatar);
					organization.setAvatarSmall(avatar + ImageResizeStyles.getSmallOrgAvatarResizeStyle());
				}
				organization.setColor(CommonJson.parseStrBykey(orgJson, "color"));
				organization.setDescription(CommonJson.parseStrBykey(orgJson, ORGANIZATION_DESCRIPTION));
				organization.setUserCount(CommonJson.parseIntBykey(orgJson, "userCount"));
				organization.setIntroVideoUrl(CommonJson.parseStrBykey(orgJson, "introVideoUrl"));
				organization.setNewName(CommonJson.parseStrBykey(orgJson, "newName"));
				organization.setDistributionInternalPrompt(CommonJson.parseStrBykey(orgJson, "distributionInternalPrompt"));
				organization.setDistributionInternalUserCount(CommonJson.parseIntBykey(orgJson, "distributionInternalUserCount"));
				organization.setDistributionAbroadPrompt(CommonJson.parseStrBykey(orgJson, "distributionAbroadPrompt"));
				organization.setDistributionAbroadUserCount(CommonJson.parseIntBykey(orgJson, "distributionAbroadUserCount"));
				return organization;
			}
			catch (Exception e)
			{
				LogUtils.e("[OrganizationJson]", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * The organizations targetUid has joined, as rows of the local relation table.
	 */
	public static ArrayList<UserOrganization> parseJson2UserOrganizationBOList(JsonElement json, int targetUid)
	{
		ArrayList<UserOrganization> userOrganizationList = new ArrayList<UserOrganization>();
		// Organizations without id or name are already filtered out here, so every row has both.
		// avatarSmall is copied as the bean holds it, which stays unset when the organization had
		// no avatar.
		ArrayList<OrganizationInfo> organizations = parseJson2OrganizationBOList(json);
		for (OrganizationInfo organization : organizations)
		{
			UserOrganization userOrganization = new UserOrganization();
			// The uid is not read from the JSON. It is stamped on every row from targetUid, tying
			// each organization to the user whose list was fetched.
			userOrganization.setUid(targetUid);
			userOrganization.setOID(organization.getId());
			userOrganization.setName(organization.getName());
			userOrganization.setAvatarSmall(organization.getAvatarSmall());
			userOrganization.setDescription(organization.getDescription());
			userOrganizationList.add(userOrganization);
		}
		return userOrganizationList;
	}

	/**
	 * Parses "recentJoinMembers": [{"user", "joinInterval"}].
	 */
	public static ArrayList<RecentJoinMember> parseJson2OrganizationMemberBOList(JsonElement json)
	{
		ArrayList<RecentJoinMember> memberList = new ArrayList<RecentJoinMember>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				for (JsonElement ele : json.getAsJsonArray())
				{
					if ((null == ele) || ele.isJsonNull())
					{
						continue;
					}
					JsonObject memberJson = ele.getAsJsonObject();
					UserInfo2 user = UserJsonParser.parseJson2UserInfo(memberJson.get(ORGANIZATION_USER));
					// Members whose user cannot be parsed are skipped. joinInterval is read as a
					// long with no range check.
					if (null == user)
					{
						continue;
					}
					RecentJoinMember member = new RecentJoinMember();
					member.setOrganizationMember(user);
					member.setJoinInterval(CommonJson.parseLongBykey(memberJson, "joinInterval"));
					memberList.add(member);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[OrganizationJson]", e.getMessage());
			}
		}
		return memberList;
	}

	/**
	 * Parses "coreMembers": [{"user", "totalScore", "degree"}].
	 */
	public static ArrayList<MemberScore> parseJson2CoreMemberList(JsonElement json)
	{
		ArrayList<MemberScore> coreMemberList = new ArrayList<MemberScore>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				for (JsonElement ele : json.getAsJsonArray())
				{
					if ((null == ele) || ele.isJsonNull())
					{
						continue;
					}
					JsonObject memberJson = ele.getAsJsonObject();
					// The same rule as for recent members applies: no parsable user means no
					// entry. totalScore and degree are read without a presence check.
					UserInfo2 user = UserJsonParser.parseJson2UserInfo(memberJson.get(ORGANIZATION_USER));
					if (null == user)
					{
						continue;
					}
					MemberScore memberScore = new MemberScore();
					memberScore.setCoreMember(user);
					memberScore.setTotalScore(CommonJson.parseLongBykey(memberJson, "totalScore"));
					memberScore.setDegree(CommonJson.parseIntBykey(memberJson, "degree"));
					coreMemberList.add(memberScore);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[OrganizationJson]", e.getMessage());
			}
		}
		return coreMemberList;
	}

	public static ArrayList<MemberScore> parseJson2CoreMemberUserBOList(JsonElement json)
	{
		// This delegates to the same parser, so both names return identical lists for the same
		// input.
		return parseJson2CoreMemberList(json);
	}

	/**
	 * Parses "applyOrgs": [{"id", "name", "avatar", "author", "description", "expectedCount",
	 * "postTime", "updateTime", "support"}].
	 */
	public static ArrayList<ApplyOrganizationBean> parseJson2ApplyOrganizationBOList(JsonElement json)
	{
		ArrayList<ApplyOrganizationBean> applyList = new ArrayList<ApplyOrganizationBean>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				for (JsonElement ele : json.getAsJsonArray())
				{
					if ((null == ele) || ele.isJsonNull())
					{
						continue;
					}
					JsonObject applyJson = ele.getAsJsonObject();
					JsonElement id = applyJson.get(ORGANIZATION_ID);
					// Only the id is mandatory here. Unlike an organization, a missing name is
					// allowed, and a missing or unparsable author is stored as null instead of
					// skipping the application.
					if ((null == id) || id.isJsonNull())
					{
						continue;
					}
					ApplyOrganizationBean apply = new ApplyOrganizationBean();
					apply.setId(id.getAsLong());
					apply.setName(CommonJson.parseStrBykey(applyJson, ORGANIZATION_NAME));
					String avatar = CommonJson.parseStrBykey(applyJson, ORGANIZATION_AVATAR);
					// The avatar rule is the same as for organizations: an empty value sets no
					// avatar fields, otherwise the small version carries the org-avatar resize
					// style.
					if (!"".equals(avatar))
					{
						apply.setAvatarOriginal(avatar);
						apply.setAvatarSmall(avatar + ImageResizeStyles.getSmallOrgAvatarResizeStyle());
					}
					apply.setAuthor(UserJsonParser.parseJson2UserInfo(applyJson.get("author")));
					apply.setDescription(CommonJson.parseStrBykey(applyJson, ORGANIZATION_DESCRIPTION));
					apply.setExpectedCount(CommonJson.parseLongBykey(applyJson, "expectedCount"));
					apply.setPostTime(CommonJson.parseLongBykey(applyJson, "postTime"));
					apply.setUpdateTime(CommonJson.parseLongBykey(applyJson, "updateTime"));
					apply.setSupport(CommonJson.parseBooleanBykey(applyJson, "support"));
					applyList.add(apply);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[OrganizationJson]", e.getMessage());
			}
		}
		return applyList;
	}

	/**
	 * Parses "scores": [{"postTime", "isToday", "score", "scoreDesc"}], one entry a day.
	 */
	public static ArrayList<WeekScoreBean> parseJson2OrganizationUserScoreDetailBOList(JsonElement json)
	{
		ArrayList<WeekScoreBean> scoreList = new ArrayList<WeekScoreBean>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				for (JsonElement ele : json.getAsJsonArray())
				{
					if ((null == ele) || ele.isJsonNull())
					{
						continue;
					}
					JsonObject scoreJson = ele.getAsJsonObject();
					// No key is required, so every non-null element yields a score entry, with
					// absent fields taken as CommonJson's readers return them.
					WeekScoreBean score = new WeekScoreBean();
					score.setPostTime(CommonJson.parseLongBykey(scoreJson, "postTime"));
					score.setIsToday(CommonJson.parseIntBykey(scoreJson, "isToday"));
					score.setScore(CommonJson.parseBooleanBykey(scoreJson, "score"));
					score.setScoreDesc(CommonJson.parseStrBykey(scoreJson, "scoreDesc"));
					scoreList.add(score);
				}
			}
			catch (Exception e)
			{
				LogUtils.e("[OrganizationJson]", e.getMessage());
			}
		}
		return scoreList;
	}
}
