/*
 * Base for a per-tag log handler; DHLogInit gives it its DHInitEntity before registering it.
 */
package com.dh.log.base.info;

/**
 * 日志处理: 每个 tag 一个
 */
public abstract class DHBaseHandler {
	protected DHInitEntity entity;

	public void setEntity(DHInitEntity entity) {
		this.entity = entity;
	}

	public abstract String tag();

	public abstract void log(String eventType, String type, String data);

	public abstract void log(String eventType, String type, String log, char level);

	/**
	 * 发送失败的日志存放的文件
	 */
	public String getLocalFilePath() {
		// Needs the entity set first. Directory /cache and tag x give /cache/dh_log_x.txt.
		return entity.getFileDirectory() + "/dh_log_" + tag() + ".txt";
	}
}
