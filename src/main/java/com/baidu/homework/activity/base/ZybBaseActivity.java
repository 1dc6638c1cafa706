package com.baidu.homework.activity.base;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK layer's activities. Keeps the objects that helpers attach to the activity under
 * a key (the lifecycle tracker looks one up under the activity's hash when it stops).
 */
public class ZybBaseActivity extends AppCompatActivity {

    protected final Map<String, Object> attachedObjects = new HashMap<>();

    /** The object attached under key, or null. */
    public Object get(String key) {
        return attachedObjects.get(key);
    }
}
