/*
 * Holds the public fields describing one comment action: two positions, a PUBLIC or REPLY type and
 * the user replied to. toString prints them, using an empty string when replyUser is null.
 */
package com.widget.miaotu.model;

/**
 * 评论的配置类
 */
public class CommentConfig {
	public enum Type {
		PUBLIC("public"), REPLY("reply");
		private String value;

		private Type(String value) {
			this.value = value;
		}
	}

	public CommentConfig() {
	}

	public int circlePosition;
	public int commentPosition;
	public Type commentType;
	public User replyUser;

	@Override
	public String toString() {
		String replyUserStr = replyUser != null ? replyUser.toString() : "";
		return "circlePosition = " + circlePosition + "; commentPosition = "
				+ commentPosition + "; commentType ＝ " + commentType
				+ "; replyUser = " + replyUserStr;
	}
}
