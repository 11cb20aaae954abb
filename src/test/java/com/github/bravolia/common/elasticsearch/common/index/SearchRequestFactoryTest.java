package com.github.bravolia.common.elasticsearch.common.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.github.bravolia.common.elasticsearch.annotation.Document;

import org.elasticsearch.action.search.SearchRequest;
import org.junit.Test;

public class SearchRequestFactoryTest {

	@Document(indexName = "question", type = "qa", route = "7")
	static class Question {
	}

	static class HotQuestion extends Question {
	}

	private final SearchRequestFactory<Object> factory = new SearchRequestFactory<>();

	@Test
	public void buildsRequestsFromDocument() {
		SearchRequest request = factory.createRequest(new Question());
		assertArrayEquals(new String[]{"question"}, request.indices());
		assertArrayEquals(new String[]{"qa"}, request.types());
		assertEquals("7", request.routing());

		assertNull(factory.createRequestWithoutRoute(new Question()).routing());
		assertEquals("1,2", factory.createRequestWithRoute(new Question(), new String[]{"1", "2"}).routing());
		assertArrayEquals(new String[]{"question"}, factory.createRequest(new HotQuestion()).indices());
	}
}
