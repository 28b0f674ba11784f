/*
 * A plan name with its ordered phases, as public fields without accessors.
 */
package com.evberio.clm.service.resource.entity;

import java.util.List;

/**
 * 学习计划详情
 */
public class PlaneDetailBean {
    public String planName;
    public List<PlanePhasesBean> planPhases;
}
