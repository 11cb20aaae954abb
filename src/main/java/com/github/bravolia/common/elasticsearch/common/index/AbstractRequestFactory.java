/*
 * Reads an entity's index name, type and route from the @Document annotation on its runtime class,
 * looking it up again on every call.
 */
package com.github.bravolia.common.elasticsearch.common.index;

import com.github.bravolia.common.elasticsearch.annotation.Document;

/**
 * 从实体的@Document读取索引名、类型与路由
 *
 */
public abstract class AbstractRequestFactory<T> implements RequestFactory<T> {

	public String getIndexName(T t) {
		return document(t).indexName();
	}

	public String getType(T t) {
		return document(t).type();
	}

	public String getRoute(T t) {
		return document(t).route();
	}

	private Document document(T t) {
		return t.getClass().getAnnotation(Document.class);
	}
}
