/*
 * Callback contract a paging view notifies: it supplies the pages as a list of
 * CsjInterstitialListener and reports scroll offsets, the selected position and scroll-state
 * changes.
 */
package navigator;

import java.util.List;

/**
 * 滑动切换对当监听者进行通知所依赖的回调接口
 */
public interface PageChangeListener {

  /*
   * 提供各页面的位置数据列表
   */
  void onPositionDataProvide(List<CsjInterstitialListener> pages);

  void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

  void onPageSelected(int position);

  void onPageScrollStateChanged(int state);
}
