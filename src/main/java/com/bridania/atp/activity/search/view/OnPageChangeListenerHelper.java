/*
 * Turns ViewPager scroll callbacks into a pair of adjacent pages for subclasses. On each scroll it
 * works out which page is left and which is right of the offset and passes both, with the offset,
 * to onPageScrollStep. currentPage holds the left page and lastPosition the position from the
 * previous scroll, which onPageSelected copies into previousPosition so it is deselected on every
 * later scroll.
 */
package com.bridania.atp.activity.search.view;

import androidx.viewpager.widget.ViewPager;

import logging.Logger2;

public abstract class OnPageChangeListenerHelper implements ViewPager.OnPageChangeListener {

    public int currentPage;
    public int lastPosition;
    public int previousPosition;   // 当前面板的前一个面板

    public Logger2 log = Logger2.create("OnPageChangeListenerHelper");

    public abstract int getPageCount();

    public abstract void onPageDeselected(int previousPage);

    // pageRight is -1 when there is no page to the right
    public abstract void onPageScrollStep(int pageLeft, int pageRight, float positionOffset);

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int pageLeft = currentPage;

        log.debug("positionOffsetPixels--->" + positionOffsetPixels);
        onPageDeselected(previousPosition);
        // A settled offset at a new position, or a move forward, makes that position the new left
        // page after deselecting the old one.
        if (position != currentPage && positionOffset == 0) {
            onPageDeselected(currentPage);
            currentPage = position;
            pageLeft = currentPage;
        } else if (currentPage < position) {
            onPageDeselected(currentPage);
            currentPage = position;
            pageLeft = currentPage;
        }
        if (Math.abs(currentPage - position) > 1) {
            onPageDeselected(pageLeft);
            pageLeft = lastPosition;
            currentPage = pageLeft;
        }
        int pageRight = -1;
        // With currentPage 4 and 5 pages there is no page to the right, so pageRight stays -1.
        if (currentPage == position && (currentPage + 1) < getPageCount()) {
            pageRight = currentPage + 1;
        } else if (currentPage > position) {
            pageRight = pageLeft;
            pageLeft = currentPage - 1;
        }
        onPageScrollStep(pageLeft, pageRight, positionOffset);
        lastPosition = position;
    }

    @Override
    public final void onPageSelected(int position) {
        currentPage = position;
        previousPosition = lastPosition;
    }
}
