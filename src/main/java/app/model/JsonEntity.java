/*
 * Defines a serializable contract for entities that expose an integer id, convert to
 * ContentValues, and read from or write to JSON.
 */
package app.model;

import android.content.ContentValues;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonEntity extends Serializable {
    int getId();

    ContentValues toContentValues();

    void parserJson(JSONObject jsonObject) throws JSONException;

    void parserJsonStr(String jsonStr) throws JSONException;

    JSONObject toJson() throws JSONException;
}
