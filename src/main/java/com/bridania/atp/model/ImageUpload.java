/*
 * Holds the result fields of an image upload request and, through the nested Input, describes that
 * request to the network layer. Input sets the response class, the endpoint path, an empty pid and
 * method code 1. It sends no parameters of its own. Its toString puts the path after
 * NetConfigManager.encryptString applied to the pid.
 */
package com.bridania.atp.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.net.config.NetConfigManager;

public class ImageUpload implements Serializable {
    public int height = 0;
    public String oid = "";
    public String originalUrl = "";
    public int size = 0;
    public String thumbnailUrl = "";
    public int width = 0;
    public String pid = "";

    public static class Input extends InputBase {
        private Input() {
            this.__aClass = ImageUpload.class;
            this.__url = "/quickai/tools/imageUpload";
            this.__pid = "";
            this.__method = 1;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override // com.baidu.homework.common.net.model.v1.common.InputBase
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }

        @Override
        public String toString() {
            return NetConfigManager.encryptString(this.__pid) + "/quickai/tools/imageUpload?";
        }
    }
}
