/*
 * Serializable data holder that exposes its public fields through the ImageTextMeta getters. The
 * no-argument constructor sets strings to empty and numbers to zero, so the getters return ""
 * rather than null unless a field is later reassigned.
 */
package navigator;

import java.io.Serializable;

/**
 * 图文Bean类
 */
public class ImageTextBean implements Serializable, ImageTextMeta {

  public String picUrl;
  public int metaType;
  public String text;
  public int imgWidth;
  public int imgHeight;

  public ImageTextBean() {
    this.picUrl = "";
    this.metaType = 0;
    this.text = "";
    this.imgWidth = 0;
    this.imgHeight = 0;
  }

  @Override
  public int getMetaType() {
    return metaType;
  }

  @Override
  public String getPicUrl() {
    return picUrl;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public int getImgWidth() {
    return imgWidth;
  }

  @Override
  public int getImgHeight() {
    return imgHeight;
  }
}
