package com.dradenor.host;

import com.baidu.homework.common.net.model.v1.AppReqCtrl;

import java.util.List;

/** Edits the host rules (a copy) each time they are read. */
public interface IHostConfigProcessor {
    void processHostConfig(List<AppReqCtrl.CfgItem> items);
}
