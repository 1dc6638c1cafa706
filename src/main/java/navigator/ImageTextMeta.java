/*
 * Read-only view of an image-and-text item: type code, picture URL, text and image size.
 */
package navigator;

/**
 * 图文Meta接口
 */
public interface ImageTextMeta {

  int getMetaType();

  String getPicUrl();

  String getText();

  int getImgWidth();

  int getImgHeight();
}
