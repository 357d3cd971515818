/*
 * Contract for models that parse from and build JSONObjects, with a short name.
 */
package com.ky.com.usdk.model;

import org.json.JSONObject;

public interface JsonParseInterface {
	public void parseJson(JSONObject jsonObject);
	public JSONObject buildJson();
	public String getShotName();
}
