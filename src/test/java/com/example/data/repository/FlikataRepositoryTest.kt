/*
 * Runs FlikataRepository against FlikataStubServer and a Robolectric database. The tests check
 * what ApiClient, the local store and the server agree on after login, a refused call, post
 * creation and an upload. Each test signs Ana up first through registerAna. tearDown logs out
 * while the server is still running, then drops the database singleton.
 */
package com.example.data.repository

import androidx.test.core.app.ApplicationProvider
import com.example.data.local.FlikataDatabase
import com.example.data.remote.ApiClient
import com.example.testing.freshDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.FlikataStubServer

@RunWith(RobolectricTestRunner::class)
class FlikataRepositoryTest {
    private lateinit var repository: FlikataRepository

    @Before
    fun setUp() {
        ApiClient.baseUrl = FlikataStubServer.start()
        repository = FlikataRepository(FlikataDatabase.getDatabase(ApplicationProvider.getApplicationContext()))
    }

    @After
    fun tearDown() {
        runBlocking { repository.logout() }
        FlikataStubServer.stop()
        freshDatabase()
    }

    private fun registerAna() = runBlocking {
        // getOrThrow makes a failed registration fail the test at once.
        repository.register("Ana", "Roy", "email", "ana@example.com", "2000-01-02", "Female", "secret1").getOrThrow()
    }

    @Test
    fun loginStoresTheUserAndSetsTheCredentials() = runBlocking {
        registerAna()
        // Logging out after registering makes the next login the call that sets the credentials
        // and stores the user.
        repository.logout()
        val user = repository.login("ana@example.com", "secret1").getOrThrow()
        assertEquals(user.id, ApiClient.currentUserId)
        assertEquals(user.authToken, ApiClient.currentAuthToken)
        // currentUser may first emit null, so the first non-null value is awaited.
        assertEquals("Ana Roy", repository.currentUser.first { it != null }!!.fullName)
    }

    @Test
    fun refusedCallsFailWithTheServersMessage() = runBlocking {
        registerAna()
        val wrong = repository.login("ana@example.com", "nope")
        assertTrue(wrong.isFailure)
        assertTrue(wrong.exceptionOrNull()!!.message!!.isNotBlank())
        val again = repository.register("Ana", "Roy", "email", "ana@example.com", "2000-01-02", "Female", "secret1")
        // The same email a second time fails, because an account for it already exists.
        assertTrue(again.isFailure)
    }

    @Test
    fun createdPostShowsInThePostsFlowAfterSync() = runBlocking {
        registerAna()
        repository.createPost("Hello Flikata", "gradient_blue", "Public", null, null, false, null, null, null, null).getOrThrow()
        // The post is read from the posts flow only after syncPostsFromServer has run.
        repository.syncPostsFromServer().getOrThrow()
        val post = repository.posts.first { it.isNotEmpty() }.single()
        assertEquals("Hello Flikata", post.content)
        assertEquals("Ana Roy", post.authorName)
        assertEquals("gradient_blue", post.backgroundStyle)
    }

    @Test
    fun uploadReportsRisingProgressAndServesTheSameBytes() = runBlocking {
        registerAna()
        // 102400 bytes in a repeating pattern, so a truncated or reordered copy fails the array
        // comparison.
        val bytes = ByteArray(100 * 1024) { (it % 251).toByte() }
        val progress = mutableListOf<Float>()
        val url = repository.uploadMediaFile(bytes, "pic.jpg", "image/jpeg", "images") { progress.add(it) }.getOrThrow()!!
        // Rounded to two decimals. The steps match 32768-byte pieces: 32768/102400 = 0.32,
        // 65536/102400 = 0.64, 98304/102400 = 0.96, then the last 4096 bytes reach 1.
        assertEquals(listOf(0.32f, 0.64f, 0.96f, 1f), progress.map { Math.round(it * 100) / 100f })
        // The returned URL is fetched with the app's own client, and the content type and bytes
        // are checked against what was sent.
        ApiClient.httpClient.newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals("image/jpeg", it.header("Content-Type"))
            assertArrayEquals(bytes, it.body!!.bytes())
        }
    }
}
