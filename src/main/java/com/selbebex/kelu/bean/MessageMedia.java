/*
 * Serializable media payload for a message, holding a type string plus text, duration, two image
 * strings and a voice string, all set independently through plain accessors.
 */
package com.selbebex.kelu.bean;

import java.io.Serializable;

public class MessageMedia implements Serializable {

  private static final long serialVersionUID = -8435726975019180757L;
  /**
   * A free-form string that is never checked, so nothing here ties which of the text, image or
   * voice fields are filled to this value.
   */
  private String type;
  private String msgText;
  /**
   * Defaults to 0 until set and is stored as given, negatives included.
   */
  private int timeLenInSecond;
  private String smallImage;
  private String originalImage;
  private String voice;

  public String getMsgText() {
    return msgText;
  }

  public String getOriginalImage() {
    return originalImage;
  }

  public String getSmallImage() {
    return smallImage;
  }

  public int getTimeLenInSecond() {
    return timeLenInSecond;
  }

  public String getType() {
    return type;
  }

  public String getVoice() {
    return voice;
  }

  public void setMsgText(String msgText) {
    this.msgText = msgText;
  }

  public void setOriginalImage(String originalImage) {
    this.originalImage = originalImage;
  }

  public void setSmallImage(String smallImage) {
    this.smallImage = smallImage;
  }

  public void setTimeLenInSecond(int timeLenInSecond) {
    this.timeLenInSecond = timeLenInSecond;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setVoice(String voice) {
    this.voice = voice;
  }

}
