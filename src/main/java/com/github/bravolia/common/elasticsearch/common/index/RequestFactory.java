package com.github.bravolia.common.elasticsearch.common.index;

import org.elasticsearch.action.ActionRequest;

/**
 * 建立ES请求的工厂
 *
 */
public interface RequestFactory<T> {

    /**
     * 创建ES请求
     *
     * @param t
     * @return
     */
    public ActionRequest createRequest(T t);
}
