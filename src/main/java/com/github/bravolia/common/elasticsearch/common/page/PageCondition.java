/*
 * Holds a page number that starts at 1 and a page size, which ESRepository turns into a result
 * offset of (pageNum - 1) * pageSize.
 */
package com.github.bravolia.common.elasticsearch.common.page;

/**
 * 分页条件，页码从1开始
 *
 */
public class PageCondition {

	private int pageNum;
	private int pageSize;

	public PageCondition(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	public int getPageNum() {
		return pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}
}
