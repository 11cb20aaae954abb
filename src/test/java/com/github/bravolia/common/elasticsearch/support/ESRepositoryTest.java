/*
 * Runs ESRepository against an Elasticsearch node on localhost:9200, recreating the test index
 * before each test with a join mapping from comment parents to reply children. One test saves,
 * reads, deletes and deletes again a single comment. The other bulk-saves two comments with
 * replies, then queries the replies by parent id, with paging and sorting, and through a query on
 * the parents.
 */
package com.github.bravolia.common.elasticsearch.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.github.bravolia.common.elasticsearch.annotation.Document;
import com.github.bravolia.common.elasticsearch.annotation.Ignore;
import com.github.bravolia.common.elasticsearch.annotation.Join;
import com.github.bravolia.common.elasticsearch.common.page.PageCondition;
import com.github.bravolia.common.elasticsearch.common.sort.Sort;
import com.github.bravolia.common.elasticsearch.exception.ESResponseException;

import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpHost;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.sort.SortOrder;
import org.junit.Before;
import org.junit.Test;

public class ESRepositoryTest {

	@Document(indexName = "es_repository_test", type = "comment")
	static class Comment {
		public String id;
		public int votes;
		@Ignore
		public String draft;
		/**
		 * replies stay out of the comment's own source and are stored as separate reply documents.
		 */
		@Join(childName = "reply")
		public List<Comment> replies;

		Comment() {
		}

		Comment(String id, int votes, Comment... replies) {
			this.id = id;
			this.votes = votes;
			this.draft = "draft";
			this.replies = Arrays.asList(replies);
		}
	}

	private final RestHighLevelClient client = new RestHighLevelClient(RestClient.builder(new HttpHost("localhost", 9200)));

	private final ESRepository<Comment, String> repository = new ESRepository<>(client);

	@Before
	public void createIndex() throws Exception {
		// ignore_unavailable lets this delete succeed when the index doesn't exist yet.
		client.getLowLevelClient().performRequest(new Request("DELETE", "/es_repository_test?ignore_unavailable=true"));
		Request create = new Request("PUT", "/es_repository_test");
		// The relation maps comment, the @Document type, to reply, the @Join childName, which are
		// the names the repository writes.
		create.setJsonEntity("{\"mappings\":{\"comment\":{\"properties\":{\"join\":{\"type\":\"join\",\"relations\":{\"comment\":\"reply\"}}}}}}");
		client.getLowLevelClient().performRequest(create);
	}

	@Test
	public void savesFindsAndDeletes() throws Exception {
		Comment comment = new Comment("1", 5);
		repository.save(comment);
		Comment found = repository.findById(comment, "1").get();
		assertEquals(5, found.votes);
		assertNull(found.draft);
		repository.delete(comment, "1");
		assertFalse(repository.findById(comment, "1").isPresent());
		// The second delete finds nothing and throws with code 404.
		assertEquals(404, assertThrows(ESResponseException.class, () -> repository.delete(comment, "1")).getCode());
	}

	@Test
	public void savesRepliesAndFindsThemByParent() throws Exception {
		Comment first = new Comment("c1", 10, new Comment("r1", 1), new Comment("r2", 3));
		// Passing true refreshes the index so that the searches below see the new documents.
		repository.saveWithFatherSonRelationship(first, true);
		repository.saveWithFatherSonRelationship(new Comment("c2", 20, new Comment("r3", 2)), true);
		assertEquals(2, repository.findByParentId(first, "c1").getHits().getTotalHits());
		// Page 1 of size 1, sorted by votes descending, keeps only c1's higher-voted reply, r2
		// with 3 votes.
		SearchHit[] top = repository.findByParentId(new PageCondition(1, 1), new Sort("votes", SortOrder.DESC), first, "c1").getHits().getHits();
		assertEquals("r2", top[0].getId());
		assertEquals(1, top.length);
		// The query string matches parent c2 with 20 votes, so its only reply, r3, comes back.
		assertEquals("r3", repository.findByParentIdQuery(first, "votes:20").getHits().getAt(0).getId());
	}
}
