/*
 * Implements UserDao against a RoomDatabase by running SQLite statements on a connection that the
 * database hands to each call. Writes go through performSuspending on a writable connection inside
 * a transaction. The one-shot read uses a read-only connection, and the Flow read is built with
 * createFlow watching the users table, so it re-queries after writes to that table. Both reads
 * share the same mapping: they look up column positions by name, step at most one row, and check
 * nullable columns with isNull before reading text. Booleans are stored as 1 or 0 integers and
 * converted in both directions.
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

@Suppress(
    "SqlUnnecessaryQuotes", "UnnecessaryQualifiedReference",
    "Syntax", "Redundancy", "RedundantVisibilityModifier",
)
/**
 * Takes the database that supplies connections; one insert adapter is built per instance and
 * reused by every insertUser call.
 */
class UserDao_Impl(
    __db: RoomDatabase,
) : UserDao {
    /**
     * Stored copy of the constructor argument; every method passes it to performSuspending or
     * createFlow to obtain a connection.
     */
    private val __db: RoomDatabase

    /**
     * Holds the SQL and binding logic for writing one UserEntity; it is set once in init and never
     * reassigned.
     */
    private val __insertAdapterOfUserEntity: EntityInsertAdapter<UserEntity>

    init {
        // The field and the constructor parameter share a name, so this. is what targets the
        // field.
        this.__db = __db
        this.__insertAdapterOfUserEntity = object : EntityInsertAdapter<UserEntity>() {
            // A conflict on a unique key replaces the old row instead of failing, matching
            // OnConflictStrategy.REPLACE on the interface; the column order here fixes the
            // placeholder numbers used in bind.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `users` (`id`,`firstName`,`lastName`,`emailOrPhone`,`dob`,`gender`,`profilePic`,`coverPic`,`isVerified`,`bio`,`followersCount`,`followingCount`,`postsCount`,`joinedDate`,`authToken`,`isLoggedIn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Fills the 16 placeholders by 1-based position; each index must match the column list
            // in createQuery, so adding or moving a column means renumbering every bind after it.
            protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
                // id, both names and emailOrPhone are bound with bindText and no null branch
                // because their properties are non-null Strings; joinedDate at 14 is handled the
                // same way.
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.firstName)
                statement.bindText(3, entity.lastName)
                statement.bindText(4, entity.emailOrPhone)
                // A nullable field is bound with bindNull when it is null, so the column holds SQL
                // NULL rather than text; the same pattern repeats for gender, both pictures, bio
                // and authToken.
                val _tmpDob: String? = entity.dob
                if (_tmpDob == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpDob)
                }
                val _tmpGender: String? = entity.gender
                if (_tmpGender == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpGender)
                }
                val _tmpProfilePic: String? = entity.profilePic
                if (_tmpProfilePic == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpProfilePic)
                }
                val _tmpCoverPic: String? = entity.coverPic
                if (_tmpCoverPic == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpCoverPic)
                }
                // A Boolean is stored as an integer, with true as 1 and false as 0; the reads turn
                // it back with a nonzero test.
                val _tmp: Int = if (entity.isVerified) 1 else 0
                statement.bindLong(9, _tmp.toLong())
                val _tmpBio: String? = entity.bio
                if (_tmpBio == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpBio)
                }
                // Counts are widened to Long for bindLong; both reads narrow them back with toInt.
                statement.bindLong(11, entity.followersCount.toLong())
                statement.bindLong(12, entity.followingCount.toLong())
                statement.bindLong(13, entity.postsCount.toLong())
                statement.bindText(14, entity.joinedDate)
                val _tmpAuthToken: String? = entity.authToken
                if (_tmpAuthToken == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmpAuthToken)
                }
                // isLoggedIn is written as 1 or 0; both SELECTs filter on isLoggedIn = 1, so a row
                // inserted with false is never returned by either read.
                val _tmp_1: Int = if (entity.isLoggedIn) 1 else 0
                statement.bindLong(16, _tmp_1.toLong())
            }
        }
    }

    public override suspend fun insertUser(user: UserEntity) {
        // The arguments are the database, read-only false and in-transaction true, so the insert
        // runs on a writable connection inside a transaction that is not committed if the insert
        // throws.
        performSuspending(
            __db, false, true,
            { _connection ->
                __insertAdapterOfUserEntity.insert(_connection, user)
            },
        )
    }

    /**
     * Returns a cold Flow: collecting it runs the query, and later writes through this database to
     * users cause a re-run and a new emission, which is null when no row is flagged.
     */
    public override fun getLoggedInUserFlow(): Flow<UserEntity?> {
        val _sql: String = "SELECT * FROM users WHERE isLoggedIn = 1 LIMIT 1"
        // false means the block is not wrapped in a transaction; arrayOf("users") names the tables
        // whose invalidation re-runs the block.
        return createFlow(
            __db, false, arrayOf<String>("users"),
            { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                // The finally closes the prepared statement on every path, including when a column
                // lookup or a read throws.
                try {
                    // Positions are resolved by column name, so the mapping does not depend on the
                    // column order of SELECT *; a missing column throws instead of reading the
                    // wrong slot.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt,
                            "firstName")
                    val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
                    val _columnIndexOfEmailOrPhone: Int = getColumnIndexOrThrow(_stmt,
                            "emailOrPhone")
                    val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
                    val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
                    val _columnIndexOfProfilePic: Int = getColumnIndexOrThrow(_stmt, "profilePic")
                    val _columnIndexOfCoverPic: Int = getColumnIndexOrThrow(_stmt, "coverPic")
                    val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "isVerified")
                    val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
                    val _columnIndexOfFollowersCount: Int = getColumnIndexOrThrow(_stmt,
                            "followersCount")
                    val _columnIndexOfFollowingCount: Int = getColumnIndexOrThrow(_stmt,
                            "followingCount")
                    val _columnIndexOfPostsCount: Int = getColumnIndexOrThrow(_stmt, "postsCount")
                    val _columnIndexOfJoinedDate: Int = getColumnIndexOrThrow(_stmt, "joinedDate")
                    val _columnIndexOfAuthToken: Int = getColumnIndexOrThrow(_stmt, "authToken")
                    val _columnIndexOfIsLoggedIn: Int = getColumnIndexOrThrow(_stmt, "isLoggedIn")
                    // LIMIT 1 yields at most one row; if several rows have isLoggedIn = 1, there
                    // is no ORDER BY, so which one comes back is not fixed. When step() returns
                    // false because no user is flagged, the result is null.
                    val _result: UserEntity?
                    if (_stmt.step()) {
                        // Non-null columns are read directly with getText; only the nullable ones
                        // below are checked with isNull first.
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpFirstName: String
                        _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
                        val _tmpLastName: String
                        _tmpLastName = _stmt.getText(_columnIndexOfLastName)
                        val _tmpEmailOrPhone: String
                        _tmpEmailOrPhone = _stmt.getText(_columnIndexOfEmailOrPhone)
                        // isNull is checked first so that a SQL NULL maps to Kotlin null rather
                        // than being read as text.
                        val _tmpDob: String?
                        if (_stmt.isNull(_columnIndexOfDob)) {
                            _tmpDob = null
                        } else {
                            _tmpDob = _stmt.getText(_columnIndexOfDob)
                        }
                        val _tmpGender: String?
                        if (_stmt.isNull(_columnIndexOfGender)) {
                            _tmpGender = null
                        } else {
                            _tmpGender = _stmt.getText(_columnIndexOfGender)
                        }
                        val _tmpProfilePic: String?
                        if (_stmt.isNull(_columnIndexOfProfilePic)) {
                            _tmpProfilePic = null
                        } else {
                            _tmpProfilePic = _stmt.getText(_columnIndexOfProfilePic)
                        }
                        val _tmpCoverPic: String?
                        if (_stmt.isNull(_columnIndexOfCoverPic)) {
                            _tmpCoverPic = null
                        } else {
                            _tmpCoverPic = _stmt.getText(_columnIndexOfCoverPic)
                        }
                        val _tmpIsVerified: Boolean
                        val _tmp: Int
                        // Any nonzero stored value counts as true: 1 and 2 both give true, and
                        // only 0 gives false.
                        _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
                        _tmpIsVerified = _tmp != 0
                        val _tmpBio: String?
                        if (_stmt.isNull(_columnIndexOfBio)) {
                            _tmpBio = null
                        } else {
                            _tmpBio = _stmt.getText(_columnIndexOfBio)
                        }
                        val _tmpFollowersCount: Int
                        // toInt keeps the low 32 bits of the stored Long; values written by
                        // insertUser come from Int fields, so they round-trip unchanged, for
                        // example 1500 reads back as 1500.
                        _tmpFollowersCount = _stmt.getLong(_columnIndexOfFollowersCount).toInt()
                        val _tmpFollowingCount: Int
                        _tmpFollowingCount = _stmt.getLong(_columnIndexOfFollowingCount).toInt()
                        val _tmpPostsCount: Int
                        _tmpPostsCount = _stmt.getLong(_columnIndexOfPostsCount).toInt()
                        val _tmpJoinedDate: String
                        _tmpJoinedDate = _stmt.getText(_columnIndexOfJoinedDate)
                        val _tmpAuthToken: String?
                        if (_stmt.isNull(_columnIndexOfAuthToken)) {
                            _tmpAuthToken = null
                        } else {
                            _tmpAuthToken = _stmt.getText(_columnIndexOfAuthToken)
                        }
                        val _tmpIsLoggedIn: Boolean
                        val _tmp_1: Int
                        // For a row that passed the WHERE clause this value is 1, so the mapped
                        // isLoggedIn is true here.
                        _tmp_1 = _stmt.getLong(_columnIndexOfIsLoggedIn).toInt()
                        _tmpIsLoggedIn = _tmp_1 != 0
                        // Arguments are passed by position, so they must stay in the parameter
                        // order of the UserEntity constructor.
                        _result =
                                UserEntity(_tmpId, _tmpFirstName, _tmpLastName, _tmpEmailOrPhone,
                                        _tmpDob, _tmpGender, _tmpProfilePic, _tmpCoverPic,
                                        _tmpIsVerified, _tmpBio, _tmpFollowersCount,
                                        _tmpFollowingCount, _tmpPostsCount, _tmpJoinedDate,
                                        _tmpAuthToken, _tmpIsLoggedIn)
                    } else {
                        _result = null
                    }
                    // The labeled return exits only the lambda and hands the value to createFlow
                    // to emit; the finally still closes the statement first.
                    return@createFlow _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * One-shot counterpart of getLoggedInUserFlow, with the same SQL and row mapping; it returns
     * null when no row has isLoggedIn = 1.
     */
    public override suspend fun getLoggedInUser(): UserEntity? {
        val _sql: String = "SELECT * FROM users WHERE isLoggedIn = 1 LIMIT 1"
        // Read-only true and in-transaction false, so the query runs on a connection used only for
        // reading and no transaction is opened.
        return performSuspending(__db, true, false,
                { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Same name-based lookup as in the Flow query; a schema change has to be made in
                // both mappings and in the insert adapter.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
                val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
                val _columnIndexOfEmailOrPhone: Int = getColumnIndexOrThrow(_stmt, "emailOrPhone")
                val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
                val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
                val _columnIndexOfProfilePic: Int = getColumnIndexOrThrow(_stmt, "profilePic")
                val _columnIndexOfCoverPic: Int = getColumnIndexOrThrow(_stmt, "coverPic")
                val _columnIndexOfIsVerified: Int = getColumnIndexOrThrow(_stmt, "isVerified")
                val _columnIndexOfBio: Int = getColumnIndexOrThrow(_stmt, "bio")
                val _columnIndexOfFollowersCount: Int = getColumnIndexOrThrow(_stmt,
                        "followersCount")
                val _columnIndexOfFollowingCount: Int = getColumnIndexOrThrow(_stmt,
                        "followingCount")
                val _columnIndexOfPostsCount: Int = getColumnIndexOrThrow(_stmt, "postsCount")
                val _columnIndexOfJoinedDate: Int = getColumnIndexOrThrow(_stmt, "joinedDate")
                val _columnIndexOfAuthToken: Int = getColumnIndexOrThrow(_stmt, "authToken")
                val _columnIndexOfIsLoggedIn: Int = getColumnIndexOrThrow(_stmt, "isLoggedIn")
                val _result: UserEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpFirstName: String
                    _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
                    val _tmpLastName: String
                    _tmpLastName = _stmt.getText(_columnIndexOfLastName)
                    val _tmpEmailOrPhone: String
                    _tmpEmailOrPhone = _stmt.getText(_columnIndexOfEmailOrPhone)
                    val _tmpDob: String?
                    if (_stmt.isNull(_columnIndexOfDob)) {
                        _tmpDob = null
                    } else {
                        _tmpDob = _stmt.getText(_columnIndexOfDob)
                    }
                    val _tmpGender: String?
                    if (_stmt.isNull(_columnIndexOfGender)) {
                        _tmpGender = null
                    } else {
                        _tmpGender = _stmt.getText(_columnIndexOfGender)
                    }
                    val _tmpProfilePic: String?
                    if (_stmt.isNull(_columnIndexOfProfilePic)) {
                        _tmpProfilePic = null
                    } else {
                        _tmpProfilePic = _stmt.getText(_columnIndexOfProfilePic)
                    }
                    val _tmpCoverPic: String?
                    if (_stmt.isNull(_columnIndexOfCoverPic)) {
                        _tmpCoverPic = null
                    } else {
                        _tmpCoverPic = _stmt.getText(_columnIndexOfCoverPic)
                    }
                    val _tmpIsVerified: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsVerified).toInt()
                    _tmpIsVerified = _tmp != 0
                    val _tmpBio: String?
                    if (_stmt.isNull(_columnIndexOfBio)) {
                        _tmpBio = null
                    } else {
                        _tmpBio = _stmt.getText(_columnIndexOfBio)
                    }
                    val _tmpFollowersCount: Int
                    _tmpFollowersCount = _stmt.getLong(_columnIndexOfFollowersCount).toInt()
                    val _tmpFollowingCount: Int
                    _tmpFollowingCount = _stmt.getLong(_columnIndexOfFollowingCount).toInt()
                    val _tmpPostsCount: Int
                    _tmpPostsCount = _stmt.getLong(_columnIndexOfPostsCount).toInt()
                    val _tmpJoinedDate: String
                    _tmpJoinedDate = _stmt.getText(_columnIndexOfJoinedDate)
                    val _tmpAuthToken: String?
                    if (_stmt.isNull(_columnIndexOfAuthToken)) {
                        _tmpAuthToken = null
                    } else {
                        _tmpAuthToken = _stmt.getText(_columnIndexOfAuthToken)
                    }
                    val _tmpIsLoggedIn: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsLoggedIn).toInt()
                    _tmpIsLoggedIn = _tmp_1 != 0
                    // Built from the same column values, in the same positional order, as the Flow
                    // mapping; a change to one should be mirrored in the other.
                    _result =
                            UserEntity(_tmpId, _tmpFirstName, _tmpLastName, _tmpEmailOrPhone,
                                    _tmpDob, _tmpGender, _tmpProfilePic, _tmpCoverPic,
                                    _tmpIsVerified, _tmpBio, _tmpFollowersCount, _tmpFollowingCount,
                                    _tmpPostsCount, _tmpJoinedDate, _tmpAuthToken, _tmpIsLoggedIn)
                } else {
                    // With no flagged row the caller receives null, not an exception.
                    _result = null
                }
                // Returns from the lambda only; performSuspending then yields this value as the
                // method result.
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Clears the logged-in flag on every row but keeps the rows, so both reads return null
     * afterwards until a row is inserted or replaced with isLoggedIn true; an active Flow emits
     * null after this write.
     */
    public override suspend fun logoutAll() {
        val _sql: String = "UPDATE users SET isLoggedIn = 0"
        // Runs on a writable connection inside a transaction, like insertUser, so the update
        // applies to all rows or to none.
        performSuspending(__db, false, true,
                { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // One step executes the UPDATE; it returns no rows, so the result of step is not
                // used.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Removes every row of users, unlike logoutAll, which only clears the flag; an empty table
     * also makes both reads return null.
     */
    public override suspend fun clearUsers() {
        val _sql: String = "DELETE FROM users"
        performSuspending(__db, false, true,
                { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Same single-step execution as logoutAll; deleting from an empty table is not an
                // error and changes nothing.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    public companion object {
        /**
         * Empty because every bound column is a String, Int or Boolean handled directly by the
         * statement calls above, so no type converter classes are needed.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
