/*
 * Tests each DAO of FlikataDatabase directly, with no server: users, view history, saved items,
 * posts, chats and pages, plus flow re-emission after a write. The helpers build model or entity
 * values with fixed fields, so a round trip through toEntity and toModel can be compared with
 * equals. Most reads take the first value of a DAO Flow, which is the table as it stands at that
 * moment. The database comes from the getDatabase singleton, and closeDatabase drops it after each
 * test so the next one opens its own.
 */
package com.example.data.local

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.ChatMessage
import com.example.data.model.Comment
import com.example.data.model.FlikataPage
import com.example.data.model.Post
import com.example.data.model.Reaction
import com.example.data.model.User
import com.example.testing.freshDatabase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A plain Application keeps FlikataApplication's startup read of the database out of these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlikataDatabaseTest {
    /**
     * JUnit makes a new instance for each test, so each test opens the database after the previous
     * singleton was dropped.
     */
    private val db = FlikataDatabase.getDatabase(ApplicationProvider.getApplicationContext())

    /**
     * Each test gets a fresh app and files directory, so the singleton is closed and dropped.
     */
    @After
    fun closeDatabase() = freshDatabase()

    /**
     * The token depends on the id, so a token read back also shows which user was stored.
     */
    private fun user(id: String) = User(id = id, firstName = "Ana", lastName = "Roy", emailOrPhone = "a@x.io", authToken = "t-$id")

    /**
     * Set through the raw fields; the test reads them back through senderName, message and
     * unreadCount.
     */
    private fun chat(id: String) = ChatMessage(id = id, senderNameRaw = "Bo", message = "hi $id", unreadCountRaw = 2)

    /**
     * Nested reactions, and comments with replies, make the equality check on a stored post cover
     * their storage too.
     */
    private fun post(id: String) = Post(
        id = id, userId = "u1", authorName = "Ana", content = "post $id", likesCount = 3, isLiked = true,
        reactions = listOf(Reaction("u2", "Bo", "", "❤️")),
        commentsList = listOf(Comment(id = "c-$id", text = "hi", replies = listOf(Comment(id = "r-$id", text = "re"))))
    )

    private fun page(id: String, userId: String, createdAt: String) = FlikataPage(id = id, userId = userId, name = "Page $id", createdAt = createdAt)

    /**
     * viewedAt orders the history, and the tests use small numbers whose order is the expected
     * order.
     */
    private fun history(id: String, type: String, viewedAt: Long) = ViewHistoryEntity(id = id, itemType = type, titleOrContent = "t $id", authorName = "Ana", viewedAt = viewedAt)

    private fun saved(id: String, type: String, savedAt: Long) =
        SavedItemEntity(id = id, itemType = type, title = "t $id", subtitleOrPrice = "", authorOrSellerName = "Bo", originalId = id, savedAt = savedAt)

    @Test
    fun loggedInUserIsReadBackAndLoggedOut() = runBlocking {
        val dao = db.userDao()
        // An empty table gives null, not an exception.
        assertNull(dao.getLoggedInUser())
        dao.insertUser(user("1").toEntity())
        assertEquals(user("1"), dao.getLoggedInUser()!!.toModel())
        assertEquals("t-1", dao.getLoggedInUserFlow().first()!!.authToken)
        // After logoutAll, neither the one-shot read nor the flow finds a logged-in user.
        dao.logoutAll()
        assertNull(dao.getLoggedInUser())
        assertNull(dao.getLoggedInUserFlow().first())
    }

    @Test
    fun historyAndSavedItemsAreKeptByTypeNewestFirst() = runBlocking {
        val history = db.historyDao()
        history.insertHistory(history("h1", "post", 1))
        history.insertHistory(history("h2", "post", 3))
        history.insertHistory(history("h3", "reel", 2))
        // h2 has viewedAt 3 and h1 has 1, so the post history comes back as h2, h1. h3 is a reel
        // and is left out.
        assertEquals(listOf("h2", "h1"), history.getHistoryByType("post").first().map { it.id })
        history.deleteHistory("h2")
        assertEquals(listOf("h1"), history.getHistoryByType("post").first().map { it.id })
        history.clearHistoryByType("post")
        // Clearing by type empties only the post history; the reel entry h3 is still there below.
        assertEquals(emptyList<ViewHistoryEntity>(), history.getHistoryByType("post").first())
        assertEquals(listOf("h3"), history.getHistoryByType("reel").first().map { it.id })
        history.clearAllHistory()
        assertEquals(emptyList<ViewHistoryEntity>(), history.getHistoryByType("reel").first())

        val saved = db.savedDao()
        saved.insertSavedItem(saved("s1", "post", 1))
        saved.insertSavedItem(saved("s2", "post", 2))
        saved.insertSavedItem(saved("s3", "product", 3))
        // Saving s1 again with savedAt 5 replaces its row instead of adding one, and moves s1
        // ahead of s2 (savedAt 2).
        saved.insertSavedItem(saved("s1", "post", 5))
        assertEquals(listOf("s1", "s2"), saved.getSavedItemsByType("post").first().map { it.id })
        assertTrue(saved.isItemSaved("s3"))
        saved.deleteSavedItem("s3")
        assertFalse(saved.isItemSaved("s3"))
        assertEquals(emptyList<SavedItemEntity>(), saved.getSavedItemsByType("product").first())
    }

    @Test
    fun postsAndChatsAreReplacedInServerOrder() = runBlocking {
        val posts = db.postDao()
        posts.replaceAllPosts(listOf(post("a"), post("b")).map { it.toEntity() })
        // The second replace removes a and b and keeps z, c, m in the given order, not sorted by
        // id.
        posts.replaceAllPosts(listOf(post("z"), post("c"), post("m")).map { it.toEntity() })
        val stored = posts.getAllPosts().first().map { it.toModel() }
        assertEquals(listOf("z", "c", "m"), stored.map { it.id })
        // The middle post must equal the original in full, reactions and nested replies included.
        assertEquals(post("c"), stored[1])
        posts.deletePost("c")
        assertEquals(listOf("z", "m"), posts.getAllPosts().first().map { it.id })

        val chats = db.chatDao()
        chats.replaceAllChats(listOf(chat("c1"), chat("c2")).map { it.toEntity() })
        chats.replaceAllChats(listOf(chat("c3").toEntity()))
        // single() fails if the second replace had appended instead of replacing.
        val chat = chats.getAllChats().first().single().toModel()
        assertEquals("c3", chat.id)
        assertEquals("Bo", chat.senderName)
        assertEquals("hi c3", chat.message)
        assertEquals(2, chat.unreadCount)
    }

    @Test
    fun pagesAreFoundByCreator() = runBlocking {
        val pages = db.pageDao()
        pages.insertAllPages(listOf(page("p1", "u1", "2024-01"), page("p2", "u2", "2024-02")).map { it.toEntity() })
        pages.insertPage(page("p3", "u1", "2024-03").toEntity())
        // p3 (2024-03) comes before p1 (2024-01), newest createdAt first. u2's page p2 is
        // excluded.
        assertEquals(listOf("p3", "p1"), pages.getPagesByUser("u1").first().map { it.id })
        assertEquals(page("p2", "u2", "2024-02"), pages.getPageById("p2")!!.toModel())
        pages.deletePage("p2")
        assertNull(pages.getPageById("p2"))
        // After p2 is deleted, the full list is p3 and p1 in the same order.
        assertEquals(listOf("p3", "p1"), pages.getAllPagesFlow().first().map { it.id })
    }

    @Test
    fun flowReEmitsAfterAWrite() = runBlocking {
        // Unlimited, so the collector never suspends on send while the test is busy elsewhere.
        val seen = Channel<List<String>>(Channel.UNLIMITED)
        val job = launch { db.chatDao().getAllChats().collect { seen.send(it.map { c -> c.id }) } }
        withTimeout(5_000) {
            // The first emission is the table as it is, empty.
            assertEquals(emptyList<String>(), seen.receive())
            db.chatDao().replaceAllChats(listOf(chat("c1").toEntity()))
            // Any emissions before the one with c1 are skipped; withTimeout bounds the loop to 5
            // s.
            while (seen.receive() != listOf("c1")) Unit
        }
        // Collection never ends on its own, and runBlocking waits for its children, so the job
        // must be cancelled.
        job.cancel()
    }
}
