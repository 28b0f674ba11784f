/*
 * One named phase of a plan, listing the resources it contains.
 */
package com.evberio.clm.service.resource.entity;

import java.util.List;

/**
 * 学习计划阶段
 */
public class PlanePhasesBean {
    public String phaseName;
    public List<PlaneResourcesBean> resources;
}
