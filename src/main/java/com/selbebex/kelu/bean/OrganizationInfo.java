/*
 * Holds one organization's fields, filled by setters and returned by getters with no validation,
 * and gives a toString for logging.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

/**
 * Serializable description of an organization. Media and color values are held as plain strings
 * and are not parsed here.
 */
public class OrganizationInfo implements Serializable {

  /**
   * A fixed value, so serialized instances still read back after compatible field changes.
   */
  private static final long serialVersionUID = 3339001376324174272L;
  private long id;
  private String name;
  private String alias;
  private String avatarSmall;
  private String avatarOriginal;
  private String color;
  /**
   * description may be long or null; toString prints it in full, or the word null when unset.
   */
  private String description;
  /**
   * An int, so member counts are bounded by Integer.MAX_VALUE.
   */
  private int userCount;
  private String introVideoUrl;
  /**
   * newName sits beside name and neither replaces the other, so a caller choosing which one to
   * show must read both.
   */
  private String newName;
  /**
   * The internal and abroad distribution pairs each hold a prompt and a user count, set
   * separately. Nothing ties either count to userCount, so their sum may differ from it.
   */
  private String distributionInternalPrompt;
  private int distributionInternalUserCount;
  private String distributionAbroadPrompt;
  private int distributionAbroadUserCount;

  public String getAlias() {
    return alias;
  }

  public String getAvatarOriginal() {
    return avatarOriginal;
  }

  public String getAvatarSmall() {
    return avatarSmall;
  }

  public String getColor() {
    return color;
  }

  public String getDescription() {
    return description;
  }

  public long getId() {
    return id;
  }

  public String getIntroVideoUrl() {
    return introVideoUrl;
  }

  public String getName() {
    return name;
  }

  public int getUserCount() {
    return userCount;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public void setAvatarOriginal(String avatarOriginal) {
    this.avatarOriginal = avatarOriginal;
  }

  public void setAvatarSmall(String avatarSmall) {
    this.avatarSmall = avatarSmall;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setIntroVideoUrl(String introVideoUrl) {
    this.introVideoUrl = introVideoUrl;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUserCount(int userCount) {
    this.userCount = userCount;
  }

  /**
   * Null until setNewName is called, as are all the string fields.
   */
  public String getNewName() {
    return newName;
  }

  public void setNewName(String newName) {
    this.newName = newName;
  }

  public String getDistributionInternalPrompt() {
    return distributionInternalPrompt;
  }

  public void setDistributionInternalPrompt(String distributionInternalPrompt) {
    this.distributionInternalPrompt = distributionInternalPrompt;
  }

  public int getDistributionInternalUserCount() {
    return distributionInternalUserCount;
  }

  public void setDistributionInternalUserCount(int distributionInternalUserCount) {
    this.distributionInternalUserCount = distributionInternalUserCount;
  }

  public String getDistributionAbroadPrompt() {
    return distributionAbroadPrompt;
  }

  public void setDistributionAbroadPrompt(String distributionAbroadPrompt) {
    this.distributionAbroadPrompt = distributionAbroadPrompt;
  }

  public int getDistributionAbroadUserCount() {
    return distributionAbroadUserCount;
  }

  public void setDistributionAbroadUserCount(int distributionAbroadUserCount) {
    this.distributionAbroadUserCount = distributionAbroadUserCount;
  }

  /**
   * toString also leaves out newName and the four distribution fields, so two organizations that
   * differ only there print alike. With no equals override, comparison falls back to identity.
   */
  @Override
  public String toString() {
    // Leaves out introVideoUrl and labels the output OrganizationBO, so log lines do not show the
    // video link.
    return "OrganizationBO [id=" + id + ", name=" + name + ", alias=" + alias + ", avatarSmall=" + avatarSmall
        + ", avatarOriginal=" + avatarOriginal + ", color=" + color + ", description=" + description + ", userCount="
        + userCount + "]";
  }

}
