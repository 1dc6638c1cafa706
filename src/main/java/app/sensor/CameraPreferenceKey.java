/*
 * Enum of camera preference keys, each carrying a default whose runtime type decides how
 * PreferenceDispatcher stores and reads it. KEY_FACING defaults to Integer 0, so it is kept as an
 * int.
 */
package app.sensor;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sensor.SharedPreferenceHelper.DefaultedPreferenceKey;

public enum CameraPreferenceKey implements DefaultedPreferenceKey {
    KEY_FACING(0);
    
    private Object defaultValue;
    
    
    CameraPreferenceKey(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
    
    
    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }
    
    
    @Override
    @NonNull
    public String getNameSpace() {
        // Stored in "com.syronix.camel.Preference.ZybCameraPreference" under the key name
        // KEY_FACING.
        return "ZybCameraPreference";
    }
    
    /**
     * The cls argument is not used for the lookup. The cast only succeeds when T matches the boxed
     * type chosen from the default, such as Integer for KEY_FACING.
     */
    public <T> T get(Context context, Class<T> cls) {
        return (T) PreferenceDispatcher.readPreference(this, context, cls);
    }
    
    public void set(Context context, Object value) {
        PreferenceDispatcher.writePreference(this, context, value);
    }
}
