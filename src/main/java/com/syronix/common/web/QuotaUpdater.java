package com.syronix.common.web;

/**
 * ChromeClientAdapter's defaults pass the current or the already-used quota, granting no extra
 * space.
 */
@Deprecated
public interface QuotaUpdater {

    /**
     * 更新quota.
     * @param newQuota Quota的新大小
     */
    public void updateQuota(long newQuota);

}
