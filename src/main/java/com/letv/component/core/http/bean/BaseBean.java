package com.letv.component.core.http.bean;

/**
 * 网络请求解析结果的标记接口
 */
public interface BaseBean {
}
