/*
 * Pairs a field name with an Elasticsearch SortOrder, and ESRepository adds both to the search
 * source when a Sort is given.
 */
package com.github.bravolia.common.elasticsearch.common.sort;

import org.elasticsearch.search.sort.SortOrder;

/**
 * 排序字段与方向
 *
 */
public class Sort {

	private String field;
	private SortOrder order;

	public Sort(String field, SortOrder order) {
		this.field = field;
		this.order = order;
	}

	public String getField() {
		return field;
	}

	public SortOrder getOrder() {
		return order;
	}
}
