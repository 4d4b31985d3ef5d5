/*
 * Builds one log channel. build creates the base-info object and turns its tags and extra values
 * into a JSON string. It stores that string with the URL, config and file directory in the
 * handler, then registers the handler with DHLogger under the tag.
 */
package com.dh.log;

import android.content.Context;

import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日志通道初始化: 生成基础信息 JSON, 交给处理器并注册到 DHLogger
 */
public class DHLogInit {

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private Context context;
		private String tag;
		private Class<? extends DHBaseInfo> baseInfo;
		private DHBaseHandler handler;
		private String url = "";
		private String config = "";
		private String fileDirectory = "";
		private Map<String, String> values = new LinkedHashMap<>();

		public Builder context(Context context) {
			this.context = context;
			return this;
		}

		public Builder tag(String tag) {
			this.tag = tag;
			return this;
		}

		public Builder baseInfo(Class<? extends DHBaseInfo> baseInfo) {
			this.baseInfo = baseInfo;
			return this;
		}

		public Builder register(DHBaseHandler handler) {
			this.handler = handler;
			return this;
		}

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder put(String key, String value) {
			values.put(key, value);
			return this;
		}

		public Builder config(String config) {
			this.config = config;
			return this;
		}

		public Builder fileDirectory(String fileDirectory) {
			this.fileDirectory = fileDirectory;
			return this;
		}

		public void build() {
			JSONObject base = new JSONObject();
			try {
				// On a JSON or reflection error, the base JSON keeps whatever was put before the
				// failure, and the handler is still given its entity and registered.
				DHBaseInfo info = baseInfo.getConstructor(Context.class).newInstance(context);
				for (String key : info.getTags()) {
					base.put(key, info.valueFromTag(key));
				}
				// Extra values go in after the tags, in insertion order, and replace a tag of the
				// same name. Example: tags a and b with put("a", "x") give a set to x and b taken
				// from the info.
				for (Map.Entry<String, String> value : values.entrySet()) {
					base.put(value.getKey(), value.getValue());
				}
			} catch (JSONException | ReflectiveOperationException e) {
				DHLogger.e("DHLogInit " + e);
			}
			handler.setEntity(new DHInitEntity(context, url, config, base.toString(), fileDirectory));
			// The entity is set before registration, so DHLogger never routes to a handler without
			// one. A second build with the same tag replaces the earlier handler.
			DHLogger.register(tag, handler);
		}
	}
}
