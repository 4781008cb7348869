package com.widget.miaotu.model;

/**
 * A request to join a chat group.
 */
public class GroupApplyModel extends BaseModel {
}
