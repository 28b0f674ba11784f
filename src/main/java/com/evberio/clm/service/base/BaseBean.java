package com.evberio.clm.service.base;

/**
 * Superclass of the reply beans of the second request stack; the envelope fields are those of
 * service.bean.base.BaseBean, so either type accepts every bean.
 */
public class BaseBean extends com.evberio.clm.service.bean.base.BaseBean {
}
