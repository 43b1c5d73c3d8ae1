/*
 * Holds one app update offer: a version name and integer version code, the install package's URL,
 * its fingerprint and size, an importance level and the release notes. It is a serializable field
 * holder with paired getters and setters and no other logic. The four IMPORTANCE_LEVEL constants
 * are the strings the importance field takes.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable {

	/**
	 * Java serialization checks this value on reading, and a stream written under a different
	 * value is rejected with InvalidClassException.
	 */
	private static final long serialVersionUID = 3805004435545616370L;

	/**
	 * These are plain String constants, so compare importance against them with equals, not ==.
	 */
	public static final String IMPORTANCE_LEVEL_NORMAL = "normal";

	public static final String IMPORTANCE_LEVEL_IMPORTANCE = "important";

	public static final String IMPORTANCE_LEVEL_EMERGENCY = "emergency";

	public static final String IMPORTANCE_LEVEL_FATAL = "fatal";

	/**
	 * 版本名称
	 */
	private String version;

	/**
	 * 版本号
	 */
	private int versionCode;

	/**
	 * 安装包URL
	 */
	private String fileUrl;

	/**
	 * 版本特征码
	 */
	private String fileFingerprint;

	/**
	 * 安装包大小
	 */
	private int fileSize;

	/**
	 * 重要等级：normal, important, emergency, fatal
	 */
	private String importance;

	/**
	 * 升级说明
	 */
	private String description;

	public String getDescription() {
		return description;
	}

	public String getFileFingerprint() {
		return fileFingerprint;
	}

	/**
	 * fileSize is an int, so the largest size it can hold is 2,147,483,647.
	 */
	public int getFileSize() {
		return fileSize;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getImportance() {
		return importance;
	}

	public String getVersion() {
		return version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFileFingerprint(String fileFingerprint) {
		this.fileFingerprint = fileFingerprint;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		return "";
	}
}
