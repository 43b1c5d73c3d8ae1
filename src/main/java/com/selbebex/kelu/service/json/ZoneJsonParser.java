/*
 * Converts Gson trees from server responses into Zone, ZoneSummary and ZoneHistory beans and into
 * lists of zone IDs. Each single-object parser first checks its required members and returns null
 * if any is absent or JSON null. It then reads the optional members, falling back to defaults
 * where it sets them. The list parsers walk an array, hand each element to the matching
 * single-object parser and keep only usable results. Every method is static and keeps no state;
 * exceptions are caught and logged with LogUtils, and the caller gets whatever was built so far:
 * an empty or partly filled list, or null.
 */
package com.selbebex.kelu.service.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.bean.ZoneHistory;
import com.selbebex.kelu.bean.ZoneSummary;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;

public class ZoneJsonParser
{
	// 针对不同key的保留字段
	public static final String ZONE_MAX_ID = "maxID";
	public static final String ZONE_LIST = "zones";
	public static final String ZONE_IS_END = "isEnd";
	public static final String ZONE_USERS = "users";
	public static final String ZONE_HISTORYS = "zone_history";
	public static final String ZONE_COUNT_IN_CITY = "zoneCount";

	// 内联类字段
	public static final String ZONE_COVER = "iconUrl";
	public static final String ZONE_DEFAULT_COVER_URL = "url";
	public static final String ZONE_ADVICE_COVER_URL = "zoneCoverUrl";
	public static final String ZONE_ADVICE_NAME = "adviceZoneName";
	public static final String ZONE_ADVICE_DESC = "adviceZoneDesc";
	public static final String ZONE_NAME_CAN_USE = "canUse";
	public static final String ZONE_ISNAMED = "isNamed";
	public static final String ZONE_TOTAL_AREA = "totalZoneArea";
	public static final String ZONE_DRIFTING_DISTANCE = "distance";
	public static final String ZONE_DRIFTING_LESSMSGID = "lessMsgID";
	public static final String ZONE_COORDINATE_ACCURACY_LEVEL = "coordinateAccuracyLevel";
	public static final String ZONE_WIDTH="zoneWidth";
	public static final String ZONE_HEIGHT="zoneHeight";
	public static final String ZONE_WIDTH_GAP="zoneWidthGap";
	public static final String ZONE_HEIGHT_GAP="zoneHeightGap";
	public static final String ZONE_LATEST_TIME_MAP = "betweenTimeMap";
	public static final String ZONE_ID_LIST = "zoneIDList";
	
	/**
	 * Member names of one zone-history record, read by parseJson2ZoneHistoryBO.
	 */
	public static final String ZONE_HISTORY_ID = "id";
	public static final String ZONE_HISTORY_ZONE_NAME = "zoneName";
	public static final String ZONE_HISTORY_ZONE_DESC = "zoneDesc";
	public static final String ZONE_HISTORY_USERNAME = "userName";
	public static final String ZONE_HISTORY_OPERATE_TYPE = "operateType";
	
	
	/**
	 *  parse the "zoneIDList" array into a list of zone IDs.
	 */
	
	public static  ArrayList<Long> parseZoneIDListByKey(JsonObject json)
	{
		// The list exists before any check, so null input, a JSON null or a missing "zoneIDList"
		// member all return an empty list, never null.
		ArrayList<Long> zoneListByKey = new ArrayList<Long>();
		if (null != json)
		{
			if (!json.isJsonNull())
			{
				try
				{
					// parse the zoneIDList objects
					JsonElement ele = json.get(ZONE_ID_LIST);
                    if((null != ele)&&(!ele.isJsonNull()))
                    {
                    	// getAsJsonArray throws IllegalStateException when the member is not an
                    	// array; the catch below logs it and the empty list is returned.
                    	JsonArray zoneIdList = ele.getAsJsonArray() ;
                    	if((null != zoneIdList)&&(!zoneIdList.isJsonNull()))
                    	{
                    		for (int i=0;i<zoneIdList.size();i++)
                    		{
					            // getAsLong throws on a non-numeric element, which ends the loop;
					            // IDs already added stay, so [5, 7, {}] returns [5, 7].
					            long zoneID = zoneIdList.get(i).getAsLong();
                    			zoneListByKey.add(zoneID);
                    			}
                    	}
                    }
				}
				catch (Exception e)
				{
					LogUtils.e("[ZoneJson]", e.getMessage());
				}

			}
		}
		return zoneListByKey;
	}
    
    
	
	

	/**
	 *  parse the latest created (named) zone list 
	 * { "id" : , "zoneName" : , "iconUrl" : , "x" : ,"y" : ,
	 * "strPassedTime" :  }
	 * 
	 * Note: strPassedTime only contains the exact time difference, such as
	 * "1分钟前" only.
	 * 
	 * @param json JsonArray
	 * 
	 */
	public static ArrayList<ZoneSummary> parseJson2LatestCreatedZoneList(
			JsonArray json)
	{
		ArrayList<ZoneSummary> latestCreatedZoneList = new ArrayList<ZoneSummary>();
		if (null != json)
		{
			if (!json.isJsonNull())
			{
				try
				{
					// Each element must be an object; getAsJsonObject throws on a primitive, which
					// stops the loop and returns only the summaries gathered before it.
					for (JsonElement ele : json)
					{
						if ((null != ele) && !ele.isJsonNull())
						{
							JsonObject zoneSummary = ele.getAsJsonObject();
							ZoneSummary bo = ZoneJsonParser
									.parseJson2ZoneLatestCreatedBO(zoneSummary);
							// Summaries missing a required field come back null, and IDs of 0 or
							// less are dropped too; neither case is logged.
							if ((null != bo) && (bo.getZoneID() > 0l))
							{
								latestCreatedZoneList.add(bo);
							}
						}
					}
				}
				catch (Exception e)
				{
					LogUtils.e("[ZoneJson]", e.getMessage());
				}

			}
		}

		return latestCreatedZoneList;
	}
	
	/**
	 * parse a single zone object; errors are logged and yield null.
	 */
	public static Zone parseJson2ZoneBO(JsonObject json)
	{

		if (null != json)
		{
			if (!json.isJsonNull())
			{
				try
				{
					// parse the zone objects
					/*
					 * { "id" : 3263, "zoneName" :
					 * "木", "description" : "纯ycu反取缔", "iconUrl" : null, "namerID" : 0,
					 * "namerName" : "群众", "postTime" : 1359714863000, "x" : 39, "y" : 86,
					 * "longitude" : 0.0, "latitude" : 0.0, "closed" : false, "province" :
					 * null, "city" : null, "district" : null, "address" : null
					 * 
					 * }
					 */
					JsonElement elementZoneID = json.get("id");
					// get returns null for an absent member and JsonNull for an explicit null;
					// every check below treats the two alike.
					JsonElement elementZoneName = json.get("zoneName");
					JsonElement elementZoneDesc = json.get("description");
					JsonElement elementZoneCoverUrl = json.get("iconUrl");
					JsonElement elementNamerID = json.get("namerID");
					JsonElement elementNamerName = json.get("namerName");
					JsonElement elementPostTime = json.get("postTime");
					JsonElement elementZoneX = json.get("x");
					JsonElement elementZoneY = json.get("y");
					JsonElement elementZoneLon = json.get("longitude");
					JsonElement elementZoneLat = json.get("latitude");
					JsonElement elementZoneProvince = json.get("province");
					JsonElement elementZoneCity = json.get("city");
					JsonElement elementZoneDistrict = json.get("district");
					JsonElement elementZoneAddress = json.get("address");
					JsonElement elementZoneClosed = json.get("closed");
					JsonElement elementZoneVirtual = json.get("virtual");
					JsonElement elementZoneMapUrl = json.get("zoneMapUrl");

					/*
					 * 3 parameters are required.
					 */
					if ((null == elementZoneID) || elementZoneID.isJsonNull())
					{
						return null;
					}

					if ((null == elementZoneName)
							|| elementZoneName.isJsonNull())
					{
						return null;
					}

					// A JSON null "iconUrl", as in the sample above, is enough to reject the whole
					// zone, so such a zone yields null rather than a Zone without a cover.
					if ((null == elementZoneCoverUrl)
							|| elementZoneCoverUrl.isJsonNull())
					{
						return null;
					}

					Zone zone = new Zone();
					// A member of the wrong type (e.g. an object for "id") makes these getters
					// throw; the catch turns that into a null result.
					long zoneID = elementZoneID.getAsLong();
					String name = elementZoneName.getAsString();
					String cover = elementZoneCoverUrl.getAsString();
					// default values
					int namerID = 0;
					// An absent namer ID or post time keeps these defaults of 0.
					long postTime = 0L;

					if ((null != elementNamerID)
							&& !elementNamerID.isJsonNull())
					{
						namerID = elementNamerID.getAsInt();
					}

					if ((null != elementPostTime)
							&& !elementPostTime.isJsonNull())
					{
						postTime = elementPostTime.getAsLong();
					}

					zone.setZoneID(zoneID);
					zone.setZoneName(name);
					// The displayed cover is the URL with the small-cover resize suffix appended;
					// the unmodified URL is kept separately as the original.
					zone.setZoneCover(cover + ImageResizeStyles.getSmallZoneCoverResizeStyle());
					zone.setZoneCoverOriginal(cover);
					zone.setNamerID(namerID);

					// postTime is epoch milliseconds, so 1359714863000 from the sample becomes a
					// Date, while 0 or a negative value leaves the post time unset.
					if (postTime > 0l)
					{
						Date date = new Date(postTime);
						zone.setPostTime(date);
					}

					if ((null != elementNamerName)
							&& !elementNamerName.isJsonNull())
					{
						zone.setNamerName(elementNamerName.getAsString());
					}

					if ((null != elementZoneDesc)
							&& !elementZoneDesc.isJsonNull())
					{
						zone.setZoneDesc(elementZoneDesc.getAsString());
					}

					if ((null != elementZoneX) && !elementZoneX.isJsonNull())
					{
						zone.setZoneX(elementZoneX.getAsLong());
					}

					if ((null != elementZoneY) && !elementZoneY.isJsonNull())
					{
						zone.setZoneY(elementZoneY.getAsLong());
					}

					// Coordinates are stored as given; the sample's 0.0 is kept as a real value
					// rather than treated as missing, unlike a zero postTime.
					if ((null != elementZoneLon) && !elementZoneLon.isJsonNull())
					{
						zone.setNamedLongitude(elementZoneLon.getAsDouble());
					}

					if ((null != elementZoneLat) && !elementZoneLat.isJsonNull())
					{
						zone.setNamedLatitude(elementZoneLat.getAsDouble());
					}

					if ((null != elementZoneProvince)
							&& !elementZoneProvince.isJsonNull())
					{
						zone.setProvince(elementZoneProvince.getAsString());
					}

					if ((null != elementZoneCity)
							&& !elementZoneCity.isJsonNull())
					{
						zone.setCity(elementZoneCity.getAsString());
					}

					if ((null != elementZoneDistrict)
							&& !elementZoneDistrict.isJsonNull())
					{
						zone.setDistrict(elementZoneDistrict.getAsString());
					}

					if ((null != elementZoneAddress)
							&& !elementZoneAddress.isJsonNull())
					{
						zone.setAddress(elementZoneAddress.getAsString());
					}

					if ((null != elementZoneClosed)
							&& !elementZoneClosed.isJsonNull())
					{
						zone.setClosed(elementZoneClosed.getAsBoolean());
					}
					else
					{
						// A missing or null "closed" means the zone is open.
						zone.setClosed(false);
					}

					if ((null != elementZoneMapUrl)
							&& !elementZoneMapUrl.isJsonNull())
					{
						// The map URL gets the zone-map resize suffix; unlike the cover, no
						// unsuffixed copy is stored.
						zone.setMapUrl(elementZoneMapUrl.getAsString()
								+ ImageResizeStyles.getZoneMapResizeStyle());
					}

					if ((null != elementZoneVirtual)
							&& !elementZoneVirtual.isJsonNull())
					{
						zone.setVirtual(elementZoneVirtual.getAsBoolean());
					}
					else
					{
						// A missing or null "virtual" defaults to a non-virtual zone.
						zone.setVirtual(false);
					}

					return zone;
				}
				catch (Exception e)
				{
					LogUtils.e("[ZoneJson]", e.getMessage());
				}
			}
		}
		// Reached for null input, JSON null input or after a caught exception.
		return null;
	}

	/**
	 * parse a zone array; zones that fail to parse or have no valid ID are skipped.
	 */
	public static ArrayList<Zone> parseJson2ZoneBOList(JsonElement json)
	{
		// Null or JSON null input returns this empty list, never null.
		ArrayList<Zone> zoneList = new ArrayList<Zone>();
		if (null != json)
		{
			if (!json.isJsonNull())
			{
				try
				{
					// parse the zone objects
					JsonArray jsonArray = json.getAsJsonArray();

					// The iteration relies on getAsJsonArray above, which throws for a non-array
					// and leaves the list empty.
					for (JsonElement ele : jsonArray)
					{
						if ((null != ele) && !ele.isJsonNull())
						{
							JsonObject zoneObj = ele.getAsJsonObject();

							Zone zone = parseJson2ZoneBO(zoneObj);
							// The same filter as the latest-created list: a zone that failed to
							// parse or has an ID of 0 or less is skipped.
							if ((null != zone) && (zone.getZoneID() > 0l))
							{
								zoneList.add(zone);
							}

						}
					} // end of for

				}
				catch (Exception e)
				{
					LogUtils.e("[ZoneJson]", e.getMessage());
				}
			}

		}
		return zoneList;
	}

	/**
	 * Builds one ZoneHistory; all six members are required, and any absent or JSON-null one yields
	 * null instead of a partial record.
	 */
	public static ZoneHistory parseJson2ZoneHistoryBO(JsonObject zoneHistoryJson)
	{

		if ((null != zoneHistoryJson) && (!zoneHistoryJson.isJsonNull()))
		{
			try
			{
				JsonElement id = zoneHistoryJson.get(ZONE_HISTORY_ID);
				JsonElement zoneName = zoneHistoryJson.get(ZONE_HISTORY_ZONE_NAME);
				JsonElement zoneDesc = zoneHistoryJson.get(ZONE_HISTORY_ZONE_DESC);
				JsonElement userName = zoneHistoryJson.get(ZONE_HISTORY_USERNAME);
				JsonElement operateType = zoneHistoryJson.get(ZONE_HISTORY_OPERATE_TYPE);
				// This key has no constant, unlike the other five.
				JsonElement postTime = zoneHistoryJson.get("postTime");
				
				if((null == id)||(id.isJsonNull()))
				{
					return null;
				}
				
				if((null == zoneName)||(zoneName.isJsonNull()))
				{
					return null;
				}
				if((null == zoneDesc)||(zoneDesc.isJsonNull()))
				{
					return null;
				}
				if((null == userName)||(userName.isJsonNull()))
				{
					return null;
				}
				if((null == operateType)||(operateType.isJsonNull()))
				{
					return null;
				}
				
				if((null == postTime)||(postTime.isJsonNull()))
				{
					return null;
				}
				
				ZoneHistory zoneHistoryBO = new ZoneHistory();
				long zoneHistoryId = id.getAsLong();
				String zoneHistoryZoneName = zoneName.getAsString();
				String zoneHistoryZoneDesc = zoneDesc.getAsString();
				String zoneHistoryUserName = userName.getAsString();
				String zoneHistoryOpType = operateType.getAsString();
				long zoneHistoryPostTime = postTime.getAsLong();
				
				/*
				 *  loading the parsed data into zone history business object.
				 */
				zoneHistoryBO.setId(zoneHistoryId);
				zoneHistoryBO.setZoneName(zoneHistoryZoneName);
				zoneHistoryBO.setZoneDesc(zoneHistoryZoneDesc);
				zoneHistoryBO.setUserName(zoneHistoryUserName);
				zoneHistoryBO.setOperateType(zoneHistoryOpType);
				// Unlike parseJson2ZoneBO, no positivity check is made, so a postTime of 0 becomes
				// a Date at the epoch.
				Date date = new Date(zoneHistoryPostTime);
				zoneHistoryBO.setPostTime(date);
				
				return zoneHistoryBO;
			}
			catch(Exception e)
			{
			    LogUtils.e("[ZoneJson]", e.getMessage());
			}
		}

		return null;
	}
	
	/**
	 * Parses an array of history records; unlike the zone list, no ID filter is applied, so any
	 * record that parses, even with id 0, is kept.
	 */
	public static ArrayList<ZoneHistory> parseJson2ZoneHistoryBOList(JsonElement json)
	{
		ArrayList<ZoneHistory> zoneHistoryList = new ArrayList<ZoneHistory>();
		if ((null != json) && (!json.isJsonNull()))
		{
			try
			{
				// A non-array input throws here and the caught exception leaves the list empty.
				JsonArray jsonArray = json.getAsJsonArray();
				for (JsonElement zoneHistoryEle : jsonArray)
				{
					if ((null != zoneHistoryEle) && (!zoneHistoryEle.isJsonNull()))
					{
						JsonObject zoneHistoryObj = zoneHistoryEle.getAsJsonObject();

						ZoneHistory zoneHistory = parseJson2ZoneHistoryBO(zoneHistoryObj);
						// Records missing a required member come back null and are dropped
						// silently.
						if (null != zoneHistory)
						{
							zoneHistoryList.add(zoneHistory);
						}

					}
				} // end of for

			}
			catch(Exception e)
			{
			    LogUtils.e("[ZoneJson]", e.getMessage());
			}
		}

		return zoneHistoryList;
	}
	
	
	
	
	
	
    /**
     *  parse the latest created zone's business object.
     *  { "id" : , "zoneName" : , "iconUrl" : , "x" : ,"y" : ,
	 *  "strPassedTime" :  }
	 * 
	 * Note: strPassedTime only contains the exact time difference, such as
	 * "1分钟前" only.
     * 
     * @param zoneSummaryJson
     * @return the parsed summary, or null if a field is missing
     */
    public static ZoneSummary parseJson2ZoneLatestCreatedBO(JsonObject zoneSummaryJson)
	{
		// Null input or a caught exception returns null.
		if((null != zoneSummaryJson)&&(!zoneSummaryJson.isJsonNull()))
		{
			try
			{
				JsonElement id = zoneSummaryJson.get("id");
				JsonElement zoneName = zoneSummaryJson.get("zoneName");
				JsonElement iconUrl = zoneSummaryJson.get("iconUrl");
				JsonElement x = zoneSummaryJson.get("x");
				JsonElement y = zoneSummaryJson.get("y");
				// string type
				JsonElement time = zoneSummaryJson.get("strPassedTime");
				
				if ((null == id) || id.isJsonNull())
				{
					return null;
				}
				
				if((null == zoneName)||zoneName.isJsonNull())
				{
					return null;
				}
				
				if((null == iconUrl)||iconUrl.isJsonNull())
				{
					return null;
				}
				
				// Here x and y are required, whereas parseJson2ZoneBO treats them as optional.
				if((null == x)||(x.isJsonNull()))
				{
					return null;
				}
				
				if((null == y)||y.isJsonNull())
				{
					return null;
				}
				
				if((null == time)||time.isJsonNull())
				{
					return null;
				}
				
				ZoneSummary zoneSummaryBO = new ZoneSummary();
				long zoneID = id.getAsLong();
				String zoneNameStr = zoneName.getAsString();
				String zoneCoverUrl = iconUrl.getAsString();
				long zoneXcoordinate = x.getAsLong();
				long zoneYcoordinate = y.getAsLong();
				String strPassedTime = time.getAsString();
				
				zoneSummaryBO.setZoneID(zoneID);
				zoneSummaryBO.setZoneName(zoneNameStr);
				// The cover URL is stored exactly as received, with no resize suffix, unlike
				// parseJson2ZoneBO.
				zoneSummaryBO.setZoneCover(zoneCoverUrl);
				zoneSummaryBO.setZoneX(zoneXcoordinate);
				zoneSummaryBO.setZoneY(zoneYcoordinate);
				zoneSummaryBO.setStrPassedTime(strPassedTime);
				
				return zoneSummaryBO;		
			}
			catch(Exception e)
			{
				LogUtils.e("[ZoneJson]", e.getMessage());
			}
			
		}		
		return null;	
	}
	
}
