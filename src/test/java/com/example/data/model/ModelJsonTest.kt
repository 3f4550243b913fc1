/*
 * Parses the app's model classes with a Moshi instance built with no added adapters. It pins how
 * the server's JSON is read: numbers sent as strings, envelope objects with success and data,
 * defaults for absent keys, and errors for a null or a wrong type. Each test checks a few fields
 * of the parsed result.
 */
package com.example.data.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun feedIsABareArrayOfPostsWithReactionsAndComments() {
        // likes_count arrives as the string "3" and is read as the Int 3. privacy is absent, so it
        // takes the default "Public".
        val json = """[{"id":"7","user_id":"2","author_name":"Ana Roy","content":"hi","is_liked":true,
            "likes_count":"3","reactions":[{"userId":"3","userName":"Bo","userAvatar":"","emoji":"love"}],
            "commentsList":[{"id":"c1","postId":"7","text":"nice","replies":[{"id":"c2","text":"thanks"}]}]}]"""
        // The feed is a bare JSON array, so a List<Post> adapter is built from a parameterized
        // type.
        val posts = moshi.adapter<List<Post>>(Types.newParameterizedType(List::class.java, Post::class.java)).fromJson(json)!!
        val post = posts.single()
        assertEquals(3, post.likesCount)
        assertTrue(post.isLiked)
        assertEquals("love", post.reactions.single().emoji)
        assertEquals("thanks", post.commentsList.single().replies.single().text)
        assertEquals("Public", post.privacy)
    }

    @Test
    fun envelopedResponsesCarryTheirData() {
        val auth = moshi.adapter(AuthResponse::class.java).fromJson(
            """{"success":true,"data":{"id":"1","first_name":"Ana","last_name":"Roy","email_or_phone":"a@x.io","auth_token":"t1"}}""")!!
        assertTrue(auth.success)
        assertEquals("t1", auth.data!!.authToken)
        // fullName is joined from first_name and last_name: "Ana" and "Roy" give "Ana Roy".
        assertEquals("Ana Roy", auth.data!!.fullName)
        val notes = moshi.adapter(NotificationListResponse::class.java).fromJson(
            """{"success":true,"data":[{"id":"n1","user":"Bo","action":"liked your post","target":"7","time":"now","unread":true}]}""")!!
        assertEquals("liked your post", notes.data!!.single().action)
    }

    @Test
    fun missingKeysTakeTheirDefaults() {
        val settings = moshi.adapter(FeatureSettingsResponse::class.java).fromJson("""{"allow_chat":false}""")!!
        assertFalse(settings.allowChat)
        assertTrue(settings.allowReels)
        assertEquals(5, settings.defaultPageCreateLimit)
        // The amount string "150.5" is read as a Double, and the absent status defaults to
        // "pending".
        val withdraw = moshi.adapter(WithdrawRequestItem::class.java).fromJson("""{"id":4,"amount":"150.5"}""")!!
        assertEquals("pending", withdraw.status)
        assertEquals(150.5, withdraw.amount, 0.0)
        // An empty object leaves settings null instead of failing.
        assertNull(moshi.adapter(VerificationPackagesData::class.java).fromJson("{}")!!.settings)
    }

    @Test
    fun nullForANonNullFieldOrABadBooleanIsRejected() {
        assertThrows(JsonDataException::class.java) {
            moshi.adapter(Post::class.java).fromJson("""{"id":null}""")
        }
        assertThrows(JsonDataException::class.java) {
            // The reaction has no userAvatar, so the whole post is rejected.
            moshi.adapter(Post::class.java).fromJson("""{"reactions":[{"userId":"3","userName":"Bo","emoji":"x"}]}""")
        }
        assertThrows(JsonDataException::class.java) {
            // update_available must be a JSON boolean; the number 1 is refused.
            moshi.adapter(AppUpdateResponse::class.java).fromJson("""{"update_available":1}""")
        }
    }
}
