package com.widget.miaotu.model;

/**
 * Placeholder row of the logistics lists; it carries no data.
 */
public class LogisticsModel extends BaseModel {
}
