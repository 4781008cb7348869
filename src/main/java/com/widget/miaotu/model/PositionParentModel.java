package com.widget.miaotu.model;

/**
 * First level of the job category tree: a job name with its second level children
 * (job_name and childDic come from PositionSecondModel).
 */
public class PositionParentModel extends PositionSecondModel {
}
