/*
 * Checks that SearchRequestFactory takes the index name and default route from @Document, sets no
 * routing when asked to leave it out, and joins explicit routes with commas.
 */
package com.github.bravolia.common.elasticsearch.common.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.github.bravolia.common.elasticsearch.annotation.Document;

import org.junit.Test;

public class SearchRequestFactoryTest {

	@Document(indexName = "question", type = "qa", route = "7")
	static class Question {
	}

	@Test
	public void buildsRequestsFromInheritedDocument() {
		SearchRequestFactory<Question> factory = new SearchRequestFactory<>();
		// The anonymous subclass makes the index name come through Question's annotation.
		assertEquals("question", factory.createRequest(new Question() {}).indices()[0]);
		assertEquals("7", factory.createRequest(new Question()).routing());
		assertNull(factory.createRequestWithoutRoute(new Question()).routing());
		assertEquals("1,2", factory.createRequestWithRoute(new Question(), new String[]{"1", "2"}).routing());
	}
}
