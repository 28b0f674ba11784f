package com.evberio.clm.bean.me;

import com.evberio.clm.bean.PageValuesBean;

/**
 * 学习项目分页实体类
 */
public class LearnProjectValuesBean extends PageValuesBean<LearnProjectBean> {
}
