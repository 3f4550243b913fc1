/*
 * Implements PostDao on a RoomDatabase with hand-written SQL for each method. An insert adapter,
 * built once at construction, turns a PostEntity into 21 bound values and serves insertPosts;
 * getAllPosts reads rows back field by field into PostEntity inside a Flow that re-runs whenever
 * the posts table changes. The writes run through performSuspending as writable transactions, and
 * replaceAllPosts wraps the interface's own body so that the clear and the insert commit together.
 * The INSERT column list, the bind positions, the read order and the PostEntity constructor order
 * must all stay in step with PostEntity.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state beyond the database and one reusable insert adapter, so a single instance can
 * serve every caller of PostDao.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
public class PostDao_Impl(
  __db: RoomDatabase,
) : PostDao {
  /**
   * Every method opens its connection, transaction or flow through this database; it is set once
   * in init.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insertPosts, and through it by replaceAllPosts, so both write rows with the same SQL
   * and the same binding.
   */
  private val __insertAdapterOfPostEntity: EntityInsertAdapter<PostEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfPostEntity = object : EntityInsertAdapter<PostEntity>() {
      // OR REPLACE keeps the last of two posts with the same id, at its later position.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `posts` (`id`,`userId`,`pageId`,`authorName`,`authorAvatar`,`isVerified`,`timestamp`,`content`,`backgroundStyle`,`imageUrl`,`videoUrl`,`isVideo`,`likesCount`,`commentsCount`,`sharesCount`,`viewsCount`,`isLiked`,`userReaction`,`privacy`,`reactionsJson`,`commentsJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binding positions are 1-based and follow the column list in createQuery. For example, a
      // post with pageId null and isVerified true gets NULL at position 3 and 1 at position 6.
      protected override fun bind(statement: SQLiteStatement, entity: PostEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.userId)
        val _tmpPageId: String? = entity.pageId
        // Nullable fields must go through bindNull; the non-null fields bind their text directly.
        if (_tmpPageId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPageId)
        }
        statement.bindText(4, entity.authorName)
        statement.bindText(5, entity.authorAvatar)
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the reader turns any
        // nonzero value back into true.
        val _tmp: Int = if (entity.isVerified) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindText(7, entity.timestamp)
        statement.bindText(8, entity.content)
        val _tmpBackgroundStyle: String? = entity.backgroundStyle
        if (_tmpBackgroundStyle == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpBackgroundStyle)
        }
        val _tmpImageUrl: String? = entity.imageUrl
        if (_tmpImageUrl == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpImageUrl)
        }
        val _tmpVideoUrl: String? = entity.videoUrl
        if (_tmpVideoUrl == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpVideoUrl)
        }
        val _tmp_1: Int = if (entity.isVideo) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        // Ints widen to Long for binding; the reader narrows them with toInt, so any value written
        // from an Int comes back exactly.
        statement.bindLong(13, entity.likesCount.toLong())
        statement.bindLong(14, entity.commentsCount.toLong())
        statement.bindLong(15, entity.sharesCount.toLong())
        statement.bindLong(16, entity.viewsCount.toLong())
        val _tmp_2: Int = if (entity.isLiked) 1 else 0
        statement.bindLong(17, _tmp_2.toLong())
        val _tmpUserReaction: String? = entity.userReaction
        if (_tmpUserReaction == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpUserReaction)
        }
        statement.bindText(19, entity.privacy)
        statement.bindText(20, entity.reactionsJson)
        statement.bindText(21, entity.commentsJson)
      }
    }
  }

  /**
   * The false argument to createFlow runs the query outside a transaction, and listing posts makes
   * every commit that touches that table trigger a fresh read and a new emitted list.
   */
  public override fun getAllPosts(): Flow<List<PostEntity>> {
    val _sql: String = "SELECT * FROM posts ORDER BY rowid"
    // rowid follows insertion, so the feed keeps the order the server sent it in.
    return createFlow(__db, false, arrayOf("posts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once per run, before any row is stepped, so SELECT * works
        // whatever the physical column order is; the lookup throws if the result lacks a column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfPageId: Int = getColumnIndexOrThrow(_stmt, "pageId")
        val _columnIndexOfAuthorName: Int = getColumnIndexOrThrow(_stmt, "authorName")
        val _columnIndexOfAuthorAvatar: Int = getColumnIndexOrThrow(_stmt, "authorAvatar")
        val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "isVerified")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfBackgroundStyle: Int = getColumnIndexOrThrow(_stmt, "backgroundStyle")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfVideoUrl: Int = getColumnIndexOrThrow(_stmt, "videoUrl")
        val _columnIndexOfIsVideo: Int = getColumnIndexOrThrow(_stmt, "isVideo")
        val _columnIndexOfLikesCount: Int = getColumnIndexOrThrow(_stmt, "likesCount")
        val _columnIndexOfCommentsCount: Int = getColumnIndexOrThrow(_stmt, "commentsCount")
        val _columnIndexOfSharesCount: Int = getColumnIndexOrThrow(_stmt, "sharesCount")
        val _columnIndexOfViewsCount: Int = getColumnIndexOrThrow(_stmt, "viewsCount")
        val _columnIndexOfIsLiked: Int = getColumnIndexOrThrow(_stmt, "isLiked")
        val _columnIndexOfUserReaction: Int = getColumnIndexOrThrow(_stmt, "userReaction")
        val _columnIndexOfPrivacy: Int = getColumnIndexOrThrow(_stmt, "privacy")
        val _columnIndexOfReactionsJson: Int = getColumnIndexOrThrow(_stmt, "reactionsJson")
        val _columnIndexOfCommentsJson: Int = getColumnIndexOrThrow(_stmt, "commentsJson")
        val _result: MutableList<PostEntity> = mutableListOf()
        // Each step advances one row until none is left; an empty table yields an empty list, not
        // null.
        while (_stmt.step()) {
          val _item: PostEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpPageId: String?
          if (_stmt.isNull(_columnIndexOfPageId)) {
            _tmpPageId = null
          } else {
            _tmpPageId = _stmt.getText(_columnIndexOfPageId)
          }
          val _tmpAuthorName: String
          _tmpAuthorName = _stmt.getText(_columnIndexOfAuthorName)
          val _tmpAuthorAvatar: String
          _tmpAuthorAvatar = _stmt.getText(_columnIndexOfAuthorAvatar)
          val _tmpIsVerified: Boolean
          val _tmp: Int
          // Read as a Long and narrowed, then compared with zero, so a stored 1 gives true and 0
          // gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
          _tmpIsVerified = _tmp != 0
          val _tmpTimestamp: String
          _tmpTimestamp = _stmt.getText(_columnIndexOfTimestamp)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpBackgroundStyle: String?
          if (_stmt.isNull(_columnIndexOfBackgroundStyle)) {
            _tmpBackgroundStyle = null
          } else {
            _tmpBackgroundStyle = _stmt.getText(_columnIndexOfBackgroundStyle)
          }
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpVideoUrl: String?
          if (_stmt.isNull(_columnIndexOfVideoUrl)) {
            _tmpVideoUrl = null
          } else {
            _tmpVideoUrl = _stmt.getText(_columnIndexOfVideoUrl)
          }
          val _tmpIsVideo: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsVideo).toInt()
          _tmpIsVideo = _tmp_1 != 0
          val _tmpLikesCount: Int
          _tmpLikesCount = _stmt.getLong(_columnIndexOfLikesCount).toInt()
          val _tmpCommentsCount: Int
          _tmpCommentsCount = _stmt.getLong(_columnIndexOfCommentsCount).toInt()
          val _tmpSharesCount: Int
          _tmpSharesCount = _stmt.getLong(_columnIndexOfSharesCount).toInt()
          val _tmpViewsCount: Int
          _tmpViewsCount = _stmt.getLong(_columnIndexOfViewsCount).toInt()
          val _tmpIsLiked: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsLiked).toInt()
          _tmpIsLiked = _tmp_2 != 0
          val _tmpUserReaction: String?
          if (_stmt.isNull(_columnIndexOfUserReaction)) {
            _tmpUserReaction = null
          } else {
            _tmpUserReaction = _stmt.getText(_columnIndexOfUserReaction)
          }
          val _tmpPrivacy: String
          _tmpPrivacy = _stmt.getText(_columnIndexOfPrivacy)
          val _tmpReactionsJson: String
          _tmpReactionsJson = _stmt.getText(_columnIndexOfReactionsJson)
          val _tmpCommentsJson: String
          _tmpCommentsJson = _stmt.getText(_columnIndexOfCommentsJson)
          // The arguments are positional and must match PostEntity's constructor order exactly,
          // since several neighbours share a type (for example the four Int counts).
          _item = PostEntity(_tmpId,_tmpUserId,_tmpPageId,_tmpAuthorName,_tmpAuthorAvatar,_tmpIsVerified,_tmpTimestamp,_tmpContent,_tmpBackgroundStyle,_tmpImageUrl,_tmpVideoUrl,_tmpIsVideo,_tmpLikesCount,_tmpCommentsCount,_tmpSharesCount,_tmpViewsCount,_tmpIsLiked,_tmpUserReaction,_tmpPrivacy,_tmpReactionsJson,_tmpCommentsJson)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even if a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write inside a transaction; the adapter binds and executes each entity in list
   * order, so rowid order matches list order. An empty list writes nothing.
   */
  public override suspend fun insertPosts(posts: List<PostEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPostEntity.insert(_connection, posts)
  }

  /**
   * Removes every row in one statement; each observer of getAllPosts then reads the empty table
   * after the commit, unless the call is nested in replaceAllPosts.
   */
  public override suspend fun clearPosts(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM posts"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * The interface body runs in one transaction; the nested calls join it, and the flow
   * re-queries once, after the commit.
   */
  public override suspend fun replaceAllPosts(posts: List<PostEntity>): Unit = performInTransactionSuspending(__db) {
    // Calls the default body declared in PostDao, which in turn calls this class's clearPosts and
    // insertPosts, so both writes run on the connection of the surrounding transaction.
    super@PostDao_Impl.replaceAllPosts(posts)
  }

  /**
   * Deleting an id that is not stored changes no rows and raises no error.
   */
  public override suspend fun deletePost(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM posts WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Every column is stored as text, integer or NULL by the code above, so no type converters are
   * needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
