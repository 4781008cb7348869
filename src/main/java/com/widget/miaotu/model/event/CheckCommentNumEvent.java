/*
 * Carries no fields of its own, so whoever receives it can tell it apart from other events only by
 * its class.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

public class CheckCommentNumEvent extends BaseModel {
}
