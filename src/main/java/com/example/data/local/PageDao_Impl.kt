/*
 * Implements PageDao over the pages table, turning each PageEntity into a row and back. One insert
 * adapter writes rows for insertPage and insertAllPages, and deletePage removes a row by id. Four
 * queries convert rows into entities column by column in the same way. getAllPagesFlow and
 * getPagesByUser return flows that query again whenever pages changes, while getAllPages and
 * getPageById read once per call. The entity's userId is stored in column creatorId and createdAt
 * in timeAndHelp, both on write and on every read, so these mappings must change together.
 */
package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
public class PageDao_Impl(
  __db: RoomDatabase,
) : PageDao {
  /**
   * Every read and write runs through this database, and the flows register with its invalidation
   * tracker through createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init; its INSERT OR REPLACE text means a page whose id already exists overwrites
   * every column of the old row.
   */
  private val __insertAdapterOfPageEntity: EntityInsertAdapter<PageEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfPageEntity = object : EntityInsertAdapter<PageEntity>() {
      // userId is written to column creatorId and createdAt to timeAndHelp.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pages` (`id`,`creatorId`,`name`,`category`,`bio`,`logoUrl`,`bannerUrl`,`email`,`phone`,`website`,`followersCount`,`likesCount`,`isVerified`,`timeAndHelp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are numbered from 1 in the order of createQuery's column list, so index 2 is
      // creatorId and 14 is timeAndHelp; reordering one side without the other writes values into
      // the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: PageEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.category)
        statement.bindText(5, entity.bio)
        // Nullable fields get an explicit bindNull, so a null logoUrl is stored as SQL NULL and
        // reads back as null through the isNull checks.
        val _tmpLogoUrl: String? = entity.logoUrl
        if (_tmpLogoUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLogoUrl)
        }
        val _tmpBannerUrl: String? = entity.bannerUrl
        if (_tmpBannerUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpBannerUrl)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpEmail)
        }
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPhone)
        }
        val _tmpWebsite: String? = entity.website
        if (_tmpWebsite == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpWebsite)
        }
        // The Int counts widen to Long for bindLong without loss.
        statement.bindLong(11, entity.followersCount.toLong())
        statement.bindLong(12, entity.likesCount.toLong())
        // true is stored as 1 and false as 0; the readers below treat any nonzero value as true.
        val _tmp: Int = if (entity.isVerified) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        // createdAt is bound last, into timeAndHelp, the column the flows sort on.
        statement.bindText(14, entity.createdAt)
      }
    }
  }

  /**
   * ORDER BY on a TEXT column compares strings character by character, so in descending order '9'
   * comes before '10' because '9' is greater than '1'; the newest-first order holds only if the
   * stored strings sort like times.
   */
  public override fun getAllPagesFlow(): Flow<List<PageEntity>> {
    val _sql: String = "SELECT * FROM pages ORDER BY timeAndHelp DESC"
    // false means no transaction; the block runs again and emits a new list after any committed
    // change to pages.
    return createFlow(__db, false, arrayOf("pages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        // The userId field is read from creatorId, which is where the insert adapter writes it.
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "creatorId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
        val _columnIndexOfLogoUrl: Int = getColumnIndexOrThrow(_stmt, "logoUrl")
        val _columnIndexOfBannerUrl: Int = getColumnIndexOrThrow(_stmt, "bannerUrl")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFollowersCount: Int = getColumnIndexOrThrow(_stmt, "followersCount")
        val _columnIndexOfLikesCount: Int = getColumnIndexOrThrow(_stmt, "likesCount")
        val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "isVerified")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "timeAndHelp")
        // Starts empty, so a table with no rows gives an empty list rather than null.
        val _result: MutableList<PageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpBio: String
          _tmpBio = _stmt.getText(_columnIndexOfBio)
          // Each nullable column is tested with isNull before getText, so SQL NULL becomes a
          // Kotlin null.
          val _tmpLogoUrl: String?
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl)
          }
          val _tmpBannerUrl: String?
          if (_stmt.isNull(_columnIndexOfBannerUrl)) {
            _tmpBannerUrl = null
          } else {
            _tmpBannerUrl = _stmt.getText(_columnIndexOfBannerUrl)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFollowersCount: Int
          // getLong then toInt keeps only the low 32 bits, so a stored 3000000000 would read as
          // -1294967296.
          _tmpFollowersCount = _stmt.getLong(_columnIndexOfFollowersCount).toInt()
          val _tmpLikesCount: Int
          _tmpLikesCount = _stmt.getLong(_columnIndexOfLikesCount).toInt()
          val _tmpIsVerified: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
          // Any nonzero integer reads as true, so only 0 gives false.
          _tmpIsVerified = _tmp != 0
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          _item = PageEntity(_tmpId,_tmpUserId,_tmpName,_tmpCategory,_tmpBio,_tmpLogoUrl,_tmpBannerUrl,_tmpEmail,_tmpPhone,_tmpWebsite,_tmpFollowersCount,_tmpLikesCount,_tmpIsVerified,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // finally closes the statement even if getColumnIndexOrThrow throws for a missing column.
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot read with no ORDER BY, so the row order is whatever SQLite returns; true marks the
   * work as read-only and false runs it without a transaction.
   */
  public override suspend fun getAllPages(): List<PageEntity> {
    val _sql: String = "SELECT * FROM pages"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "creatorId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
        val _columnIndexOfLogoUrl: Int = getColumnIndexOrThrow(_stmt, "logoUrl")
        val _columnIndexOfBannerUrl: Int = getColumnIndexOrThrow(_stmt, "bannerUrl")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFollowersCount: Int = getColumnIndexOrThrow(_stmt, "followersCount")
        val _columnIndexOfLikesCount: Int = getColumnIndexOrThrow(_stmt, "likesCount")
        val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "isVerified")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "timeAndHelp")
        val _result: MutableList<PageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpBio: String
          _tmpBio = _stmt.getText(_columnIndexOfBio)
          val _tmpLogoUrl: String?
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl)
          }
          val _tmpBannerUrl: String?
          if (_stmt.isNull(_columnIndexOfBannerUrl)) {
            _tmpBannerUrl = null
          } else {
            _tmpBannerUrl = _stmt.getText(_columnIndexOfBannerUrl)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFollowersCount: Int
          _tmpFollowersCount = _stmt.getLong(_columnIndexOfFollowersCount).toInt()
          val _tmpLikesCount: Int
          _tmpLikesCount = _stmt.getLong(_columnIndexOfLikesCount).toInt()
          val _tmpIsVerified: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
          _tmpIsVerified = _tmp != 0
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          _item = PageEntity(_tmpId,_tmpUserId,_tmpName,_tmpCategory,_tmpBio,_tmpLogoUrl,_tmpBannerUrl,_tmpEmail,_tmpPhone,_tmpWebsite,_tmpFollowersCount,_tmpLikesCount,_tmpIsVerified,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * id is the primary key, so at most one row can match, and LIMIT 1 stops after it.
   */
  public override suspend fun getPageById(id: String): PageEntity? {
    val _sql: String = "SELECT * FROM pages WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bind positions start at 1, and the single placeholder takes id.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "creatorId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
        val _columnIndexOfLogoUrl: Int = getColumnIndexOrThrow(_stmt, "logoUrl")
        val _columnIndexOfBannerUrl: Int = getColumnIndexOrThrow(_stmt, "bannerUrl")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFollowersCount: Int = getColumnIndexOrThrow(_stmt, "followersCount")
        val _columnIndexOfLikesCount: Int = getColumnIndexOrThrow(_stmt, "likesCount")
        val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "isVerified")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "timeAndHelp")
        val _result: PageEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpBio: String
          _tmpBio = _stmt.getText(_columnIndexOfBio)
          val _tmpLogoUrl: String?
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl)
          }
          val _tmpBannerUrl: String?
          if (_stmt.isNull(_columnIndexOfBannerUrl)) {
            _tmpBannerUrl = null
          } else {
            _tmpBannerUrl = _stmt.getText(_columnIndexOfBannerUrl)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFollowersCount: Int
          _tmpFollowersCount = _stmt.getLong(_columnIndexOfFollowersCount).toInt()
          val _tmpLikesCount: Int
          _tmpLikesCount = _stmt.getLong(_columnIndexOfLikesCount).toInt()
          val _tmpIsVerified: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
          _tmpIsVerified = _tmp != 0
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          _result = PageEntity(_tmpId,_tmpUserId,_tmpName,_tmpCategory,_tmpBio,_tmpLogoUrl,_tmpBannerUrl,_tmpEmail,_tmpPhone,_tmpWebsite,_tmpFollowersCount,_tmpLikesCount,_tmpIsVerified,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters on creatorId, the column that holds PageEntity.userId, and keeps the same text
   * ordering as getAllPagesFlow; the flow emits again after any write to pages, even one for
   * another creator.
   */
  public override fun getPagesByUser(userId: String): Flow<List<PageEntity>> {
    val _sql: String = "SELECT * FROM pages WHERE creatorId = ? ORDER BY timeAndHelp DESC"
    return createFlow(__db, false, arrayOf("pages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "creatorId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
        val _columnIndexOfLogoUrl: Int = getColumnIndexOrThrow(_stmt, "logoUrl")
        val _columnIndexOfBannerUrl: Int = getColumnIndexOrThrow(_stmt, "bannerUrl")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfFollowersCount: Int = getColumnIndexOrThrow(_stmt, "followersCount")
        val _columnIndexOfLikesCount: Int = getColumnIndexOrThrow(_stmt, "likesCount")
        val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "isVerified")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "timeAndHelp")
        val _result: MutableList<PageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpBio: String
          _tmpBio = _stmt.getText(_columnIndexOfBio)
          val _tmpLogoUrl: String?
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl)
          }
          val _tmpBannerUrl: String?
          if (_stmt.isNull(_columnIndexOfBannerUrl)) {
            _tmpBannerUrl = null
          } else {
            _tmpBannerUrl = _stmt.getText(_columnIndexOfBannerUrl)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpFollowersCount: Int
          _tmpFollowersCount = _stmt.getLong(_columnIndexOfFollowersCount).toInt()
          val _tmpLikesCount: Int
          _tmpLikesCount = _stmt.getLong(_columnIndexOfLikesCount).toInt()
          val _tmpIsVerified: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
          _tmpIsVerified = _tmp != 0
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          _item = PageEntity(_tmpId,_tmpUserId,_tmpName,_tmpCategory,_tmpBio,_tmpLogoUrl,_tmpBannerUrl,_tmpEmail,_tmpPhone,_tmpWebsite,_tmpFollowersCount,_tmpLikesCount,_tmpIsVerified,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write inside a transaction; an existing id is replaced rather than merged, so fields
   * that are null in the new entity overwrite the old values with NULL.
   */
  public override suspend fun insertPage(page: PageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPageEntity.insert(_connection, page)
  }

  /**
   * The whole list is written in one transaction, so a failure rolls back the pages already
   * inserted from it; if the list repeats an id, the later entry wins.
   */
  public override suspend fun insertAllPages(pages: List<PageEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPageEntity.insert(_connection, pages)
  }

  /**
   * Deletes at most one row by primary key; an unknown id changes nothing and does not throw.
   */
  public override suspend fun deletePage(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM pages WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Empty because every PageEntity field maps directly to a TEXT or INTEGER column without a
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
