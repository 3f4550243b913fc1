/*
 * Builds and opens the database behind the six DAOs. It supplies the CREATE and DROP statements
 * for the users, chats, posts, pages, view_history and saved_items tables, and checks that each
 * live table matches the columns its entity expects. It also tells the invalidation tracker which
 * tables to watch, so DAO flows query again after writes. Each DAO implementation is created
 * lazily on first request and then shared, and every one of them holds this database. The same six
 * table names appear in the create, drop, validation, tracker and clear lists, so adding a table
 * means adding it to each.
 */
package com.example.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.Lazy
import kotlin.reflect.KClass

/**
 * Room 2.7 finds this class by name (FlikataDatabase_Impl, beside FlikataDatabase) and builds it by
 * reflection. The CREATE statements, the validation below and the entities must describe the same
 * columns; changing a table means changing all three and the identity hash.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class FlikataDatabase_Impl : FlikataDatabase() {
  /**
   * lazy uses its default synchronized mode, so even concurrent first calls to userDao() build
   * only one UserDao_Impl, and every later call returns that same instance.
   */
  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  /**
   * The chats DAO is built the same way; its flows depend on the tracker this class registers for
   * the chats table.
   */
  private val _chatDao: Lazy<ChatDao> = lazy {
    ChatDao_Impl(this)
  }

  /**
   * The posts DAO follows the same pattern: it is created on the first postDao() call and never
   * rebuilt.
   */
  private val _postDao: Lazy<PostDao> = lazy {
    PostDao_Impl(this)
  }

  private val _pageDao: Lazy<PageDao> = lazy {
    PageDao_Impl(this)
  }

  private val _historyDao: Lazy<HistoryDao> = lazy {
    HistoryDao_Impl(this)
  }

  /**
   * The last lazy DAO; a new DAO needs a field like these, a getter at the bottom and an entry in
   * getRequiredTypeConverterClasses.
   */
  private val _savedDao: Lazy<SavedDao> = lazy {
    SavedDao_Impl(this)
  }

  /**
   * The identity hash string appears twice in this constructor call and once more in the INSERT in
   * createAllTables, and all three copies must change together with the schema.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(10, "b3dbacb7e20719f5ec5b3980b58fe292", "b3dbacb7e20719f5ec5b3980b58fe292") {
      // IF NOT EXISTS makes each statement skip a table that already exists, so editing a column
      // list here does not alter a table already on disk; that needs a migration.
      public override fun createAllTables(connection: SQLiteConnection) {
        // In users, dob, gender, the pictures, bio and authToken are the only nullable columns;
        // the three counts and the two flags are NOT NULL INTEGER, exactly as the validation below
        // expects.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `emailOrPhone` TEXT NOT NULL, `dob` TEXT, `gender` TEXT, `profilePic` TEXT, `coverPic` TEXT, `isVerified` INTEGER NOT NULL, `bio` TEXT, `followersCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, `postsCount` INTEGER NOT NULL, `joinedDate` TEXT NOT NULL, `authToken` TEXT, `isLoggedIn` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`id` TEXT NOT NULL, `threadId` TEXT NOT NULL, `senderId` TEXT NOT NULL, `senderName` TEXT NOT NULL, `senderAvatar` TEXT NOT NULL, `isVerified` INTEGER NOT NULL, `lastMessage` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `isVoiceMessage` INTEGER NOT NULL, `isMissedCall` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // reactionsJson and commentsJson are NOT NULL TEXT, so a post with no reactions or
        // comments still has to store some string in them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `pageId` TEXT, `authorName` TEXT NOT NULL, `authorAvatar` TEXT NOT NULL, `isVerified` INTEGER NOT NULL, `timestamp` TEXT NOT NULL, `content` TEXT NOT NULL, `backgroundStyle` TEXT, `imageUrl` TEXT, `videoUrl` TEXT, `isVideo` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `sharesCount` INTEGER NOT NULL, `viewsCount` INTEGER NOT NULL, `isLiked` INTEGER NOT NULL, `userReaction` TEXT, `privacy` TEXT NOT NULL, `reactionsJson` TEXT NOT NULL, `commentsJson` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // The pages table names its creator column creatorId and its time column timeAndHelp;
        // PageDao_Impl maps PageEntity.userId and createdAt onto them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pages` (`id` TEXT NOT NULL, `creatorId` TEXT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `bio` TEXT NOT NULL, `logoUrl` TEXT, `bannerUrl` TEXT, `email` TEXT, `phone` TEXT, `website` TEXT, `followersCount` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `isVerified` INTEGER NOT NULL, `timeAndHelp` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `view_history` (`id` TEXT NOT NULL, `itemType` TEXT NOT NULL, `titleOrContent` TEXT NOT NULL, `authorName` TEXT NOT NULL, `authorAvatar` TEXT, `isVerified` INTEGER NOT NULL, `mediaUrl` TEXT, `timestampText` TEXT NOT NULL, `viewedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `saved_items` (`id` TEXT NOT NULL, `itemType` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitleOrPrice` TEXT NOT NULL, `mediaUrl` TEXT, `authorOrSellerName` TEXT NOT NULL, `authorOrSellerAvatar` TEXT, `isVerified` INTEGER NOT NULL, `originalId` TEXT NOT NULL, `savedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // This bookkeeping table sits beside the entity tables but is left out of dropAllTables,
        // the tracker and clearAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with a fixed id keeps exactly one row, so running the create step
        // again overwrites the stored hash instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b3dbacb7e20719f5ec5b3980b58fe292')")
      }

      // Drops only the six entity tables; room_master_table stays, and its single row is
      // overwritten when createAllTables runs again.
      public override fun dropAllTables(connection: SQLiteConnection) {
        // No table has foreign keys, so the drop order carries no dependency.
        connection.execSQL("DROP TABLE IF EXISTS `users`")
        connection.execSQL("DROP TABLE IF EXISTS `chats`")
        connection.execSQL("DROP TABLE IF EXISTS `posts`")
        connection.execSQL("DROP TABLE IF EXISTS `pages`")
        connection.execSQL("DROP TABLE IF EXISTS `view_history`")
        connection.execSQL("DROP TABLE IF EXISTS `saved_items`")
      }

      // Empty: no rows are seeded when the schema is first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts the invalidation tracker on this connection; the tracker is what lets flows from
        // createFlow run again after writes to the watched tables.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Runs after a migration: each table must have exactly the entity's columns, types, nullability
      // and primary key.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each Column gives the name, the SQL type, whether it is NOT NULL, its position in the
        // primary key (1 for id, 0 for every other column) and no default value; a difference in
        // these fails validation.
        val _columnsUsers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUsers.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("lastName", TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("emailOrPhone", TableInfo.Column("emailOrPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("dob", TableInfo.Column("dob", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("gender", TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("profilePic", TableInfo.Column("profilePic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("coverPic", TableInfo.Column("coverPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("isVerified", TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("bio", TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("followersCount", TableInfo.Column("followersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("followingCount", TableInfo.Column("followingCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("postsCount", TableInfo.Column("postsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("joinedDate", TableInfo.Column("joinedDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("authToken", TableInfo.Column("authToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("isLoggedIn", TableInfo.Column("isLoggedIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys and no indices are declared for users, and the same holds for every
        // table below.
        val _foreignKeysUsers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUsers: TableInfo = TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers)
        // read() builds the same kind of description from the live table, so the comparison is
        // structural: for example, an extra column or a dropped NOT NULL makes the two unequal.
        val _existingUsers: TableInfo = read(connection, "users")
        // The checks run table by table and return at the first mismatch, so a report names only
        // one table even when several differ.
        if (!_infoUsers.equals(_existingUsers)) {
          // The message names the entity class and then prints the expected and the found table
          // description side by side.
          return RoomOpenDelegate.ValidationResult(false, """users(com.example.data.local.UserEntity).
              | Expected:
              |""".trimMargin() + _infoUsers + """
              |
              | Found:
              |""".trimMargin() + _existingUsers)
        }
        // chats expects eleven columns with id as its only key column; ChatDao_Impl reads exactly
        // these names through getColumnIndexOrThrow.
        val _columnsChats: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChats.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("threadId", TableInfo.Column("threadId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("senderId", TableInfo.Column("senderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("senderName", TableInfo.Column("senderName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("senderAvatar", TableInfo.Column("senderAvatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("isVerified", TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("lastMessage", TableInfo.Column("lastMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("timestamp", TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("isVoiceMessage", TableInfo.Column("isVoiceMessage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("isMissedCall", TableInfo.Column("isMissedCall", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("unreadCount", TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChats: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChats: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChats: TableInfo = TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats)
        val _existingChats: TableInfo = read(connection, "chats")
        if (!_infoChats.equals(_existingChats)) {
          return RoomOpenDelegate.ValidationResult(false, """chats(com.example.data.local.ChatEntity).
              | Expected:
              |""".trimMargin() + _infoChats + """
              |
              | Found:
              |""".trimMargin() + _existingChats)
        }
        // posts expects twenty-one columns, and pageId, backgroundStyle, imageUrl, videoUrl and
        // userReaction are the only nullable ones.
        val _columnsPosts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPosts.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("pageId", TableInfo.Column("pageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("authorName", TableInfo.Column("authorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("authorAvatar", TableInfo.Column("authorAvatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("isVerified", TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("timestamp", TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("backgroundStyle", TableInfo.Column("backgroundStyle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("videoUrl", TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("isVideo", TableInfo.Column("isVideo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("likesCount", TableInfo.Column("likesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("commentsCount", TableInfo.Column("commentsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("sharesCount", TableInfo.Column("sharesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("viewsCount", TableInfo.Column("viewsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("isLiked", TableInfo.Column("isLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("userReaction", TableInfo.Column("userReaction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("privacy", TableInfo.Column("privacy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("reactionsJson", TableInfo.Column("reactionsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPosts.put("commentsJson", TableInfo.Column("commentsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPosts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPosts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPosts: TableInfo = TableInfo("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts)
        val _existingPosts: TableInfo = read(connection, "posts")
        if (!_infoPosts.equals(_existingPosts)) {
          return RoomOpenDelegate.ValidationResult(false, """posts(com.example.data.local.PostEntity).
              | Expected:
              |""".trimMargin() + _infoPosts + """
              |
              | Found:
              |""".trimMargin() + _existingPosts)
        }
        // pages expects fourteen columns, with logoUrl, bannerUrl, email, phone and website
        // nullable; PageDao_Impl binds all fourteen in this same order.
        val _columnsPages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPages.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("creatorId", TableInfo.Column("creatorId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("bio", TableInfo.Column("bio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("bannerUrl", TableInfo.Column("bannerUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("website", TableInfo.Column("website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("followersCount", TableInfo.Column("followersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("likesCount", TableInfo.Column("likesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("isVerified", TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPages.put("timeAndHelp", TableInfo.Column("timeAndHelp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPages: TableInfo = TableInfo("pages", _columnsPages, _foreignKeysPages, _indicesPages)
        val _existingPages: TableInfo = read(connection, "pages")
        if (!_infoPages.equals(_existingPages)) {
          return RoomOpenDelegate.ValidationResult(false, """pages(com.example.data.local.PageEntity).
              | Expected:
              |""".trimMargin() + _infoPages + """
              |
              | Found:
              |""".trimMargin() + _existingPages)
        }
        // view_history stores viewedAt as a NOT NULL INTEGER, the column HistoryDao sorts on,
        // beside the text column timestampText.
        val _columnsViewHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsViewHistory.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewHistory.put("itemType", TableInfo.Column("itemType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewHistory.put("titleOrContent", TableInfo.Column("titleOrContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewHistory.put("authorName", TableInfo.Column("authorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewHistory.put("authorAvatar", TableInfo.Column("authorAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewHistory.put("isVerified", TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewHistory.put("mediaUrl", TableInfo.Column("mediaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewHistory.put("timestampText", TableInfo.Column("timestampText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewHistory.put("viewedAt", TableInfo.Column("viewedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysViewHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesViewHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoViewHistory: TableInfo = TableInfo("view_history", _columnsViewHistory, _foreignKeysViewHistory, _indicesViewHistory)
        val _existingViewHistory: TableInfo = read(connection, "view_history")
        if (!_infoViewHistory.equals(_existingViewHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """view_history(com.example.data.local.ViewHistoryEntity).
              | Expected:
              |""".trimMargin() + _infoViewHistory + """
              |
              | Found:
              |""".trimMargin() + _existingViewHistory)
        }
        // saved_items keeps originalId apart from its own primary key id, and both are NOT NULL
        // TEXT.
        val _columnsSavedItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSavedItems.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedItems.put("itemType", TableInfo.Column("itemType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedItems.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedItems.put("subtitleOrPrice", TableInfo.Column("subtitleOrPrice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedItems.put("mediaUrl", TableInfo.Column("mediaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedItems.put("authorOrSellerName", TableInfo.Column("authorOrSellerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedItems.put("authorOrSellerAvatar", TableInfo.Column("authorOrSellerAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedItems.put("isVerified", TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedItems.put("originalId", TableInfo.Column("originalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSavedItems.put("savedAt", TableInfo.Column("savedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSavedItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSavedItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSavedItems: TableInfo = TableInfo("saved_items", _columnsSavedItems, _foreignKeysSavedItems, _indicesSavedItems)
        val _existingSavedItems: TableInfo = read(connection, "saved_items")
        if (!_infoSavedItems.equals(_existingSavedItems)) {
          return RoomOpenDelegate.ValidationResult(false, """saved_items(com.example.data.local.SavedItemEntity).
              | Expected:
              |""".trimMargin() + _infoSavedItems + """
              |
              | Found:
              |""".trimMargin() + _existingSavedItems)
        }
        // Reached only when all six tables matched their expected descriptions.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * There are no shadow tables and no views; the six names passed below are the only tables whose
   * writes invalidate observing queries, so a table missing from this list cannot be observed.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "users", "chats", "posts", "pages", "view_history", "saved_items")
  }

  public override fun clearAllTables() {
    // false tells performClear that no table has foreign keys, which matches the empty sets in
    // validation; it deletes the rows of every listed table but keeps the tables themselves.
    super.performClear(false, "users", "chats", "posts", "pages", "view_history", "saved_items")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports; ChatDao_Impl and
   * PageDao_Impl both report none.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatDao::class, ChatDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PostDao::class, PostDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PageDao::class, PageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryDao::class, HistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SavedDao::class, SavedDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the returned set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so this class adds no automatic migrations between schema versions.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun userDao(): UserDao = _userDao.value

  public override fun chatDao(): ChatDao = _chatDao.value

  public override fun postDao(): PostDao = _postDao.value

  public override fun pageDao(): PageDao = _pageDao.value

  public override fun historyDao(): HistoryDao = _historyDao.value

  public override fun savedDao(): SavedDao = _savedDao.value
}
