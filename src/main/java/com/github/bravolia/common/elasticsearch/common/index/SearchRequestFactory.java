/*
 * Builds Elasticsearch search requests for an entity, using the index name, type and route from
 * the inherited getters.
 */
package com.github.bravolia.common.elasticsearch.common.index;

import org.elasticsearch.action.search.SearchRequest;

/**
 * 创建搜索请求
 *
 */
public class SearchRequestFactory<T> extends AbstractRequestFactory<T> {


    @Override
    public SearchRequest createRequest(T t) {
        return new SearchRequest(getIndexName(t)).types(getType(t)).routing(getRoute(t));
    }

    public SearchRequest createRequestWithoutRoute(T t) {
    	// Sets no routing, so the search is not narrowed to the entity's shard.
    	return new SearchRequest(getIndexName(t)).types(getType(t));
	}
	/**
	 * 修改路由分片
	 * @param t
	 * @param routes
	 * @return
	 */
	public SearchRequest createRequestWithRoute(T t, String[] routes) {
		// Routes by the caller's values instead of the entity's own route.
		return new SearchRequest(getIndexName(t)).types(getType(t)).routing(routes);
	}
}
