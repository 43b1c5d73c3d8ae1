/*
 * Holds only string constants, so every reader of the reply shares one spelling of each key.
 */
package com.selbebex.kelu.constant;

/**
 * Key names of the organization home page reply (/org/v_4_3_0/homePage). Its status is the
 * common "errorCode": 0 for success.
 */
public class JsonConstants {

	public static final String KEY_NAME_COMMON_RESULT = "errorCode";
	/**
	 * Each value must match the JSON key exactly, so a renamed server field needs only its line
	 * here changed.
	 */
	public static final String KEY_NAME_ORGANIZATION = "org";
	public static final String KEY_NAME_ORGANIZATION_CORE_MEMBERS = "coreMembers";
	public static final String KEY_NAME_ORGANIZATION_LEVEL = "level";
	public static final String KEY_NAME_ORGANIZATION_TASK_DONE = "taskDone";
	public static final String KEY_NAME_RANK = "rank";
	public static final String KEY_NAME_UPDATE_TIME = "updateTime";
	public static final String KEY_NAME_UPDATE_TAG = "updateTag";
}
