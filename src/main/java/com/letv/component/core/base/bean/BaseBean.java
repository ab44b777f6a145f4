package com.letv.component.core.base.bean;

/**
 * 业务数据对象的标记接口；也是网络请求的解析结果，所以能放进 Response.data。
 */
public interface BaseBean extends com.letv.component.core.http.bean.BaseBean {
}
