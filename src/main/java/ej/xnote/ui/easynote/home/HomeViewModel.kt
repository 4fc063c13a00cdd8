/*
 * Wraps the note database's DAOs for the screens. Every suspend call runs its DAO work on the IO
 * dispatcher through io, and the observe functions hand back the DAOs' LiveData as they are.
 * Account calls first ask AccountServer and then store what it answers. Next/last lookups and
 * check-item queries pick their rows by passing fixed numbers to the DAO.
 */
package ej.xnote.ui.easynote.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import ej.xnote.db.NoteDatabase
import ej.xnote.net.AccountServer
import ej.xnote.vo.CalendarEvent
import ej.xnote.vo.CheckItem
import ej.xnote.vo.Record
import ej.xnote.vo.Setting
import ej.xnote.vo.Tag
import ej.xnote.vo.User
import ej.xnote.vo.UserGoods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Data of the home screen and the note screens: the note database, and the account server. */
class HomeViewModel(private val db: NoteDatabase) : ViewModel() {
    /**
     * withContext moves the block onto Dispatchers.IO and returns its result, so callers on the
     * main thread suspend instead of blocking.
     */
    private suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }

    // records
    suspend fun getLastRecordId(): Int? = io { db.recordDao().getLastId() }
    suspend fun addNoteRecord(record: Record) = io { db.recordDao().insert(record) }
    suspend fun updateRecord(record: Record) = io { db.recordDao().update(record) }
    suspend fun updateRecords(records: List<Record>) = io { db.recordDao().update(records) }
    suspend fun deleteNoteRecord(record: Record) = io { db.recordDao().delete(record) }
    suspend fun deleteNoteRecordByRecordId(recordId: String) = io { db.recordDao().deleteByRecordId(recordId) }
    suspend fun getRecords(userId: String): List<Record> = io { db.recordDao().getRecords(userId) }
    suspend fun getRecordById(userId: String, id: Int): Record? = io { db.recordDao().getRecordById(userId, id) }
    suspend fun getRecordByRecordId(userId: String, recordId: String): Record? =
        io { db.recordDao().getRecordByRecordId(userId, recordId) }
    suspend fun getRecordCountsByTag(userId: String, tagId: Long): Int =
        io { db.recordDao().getRecordCountsByTag(userId, tagId) }
    suspend fun getRecordsCount(userId: String): Int = io { db.recordDao().getRecordsCount(userId) }
    suspend fun getRecordByWidgetState(userId: String, state: Int): Record? = io { db.recordDao().getRecordByWidgetState(userId, state) }
    suspend fun getRecordByWidgetStates(userId: String): List<Record>? = io { db.recordDao().getRecordByWidgetStates(userId) }
    /**
     * Notes pass 1 as the DAO's second argument and checklists pass 3. A note's neighbours are
     * therefore only other records of type 1.
     */
    suspend fun getNextNoteRecordById(userId: String, id: Int): Record? = io { db.recordDao().getNextRecordById(userId, 1, id) }
    suspend fun getLastNoteRecordById(userId: String, id: Int): Record? = io { db.recordDao().getLastRecordById(userId, 1, id) }
    suspend fun getNextCheckRecordById(userId: String, id: Int): Record? = io { db.recordDao().getNextRecordById(userId, 3, id) }
    suspend fun getLastCheckRecordById(userId: String, id: Int): Record? = io { db.recordDao().getLastRecordById(userId, 3, id) }

    /** Stores a text note of [userId]; a new one gets its id here, so the next save updates it. */
    suspend fun updateLocalTextRecord(userId: String, record: Record) = io {
        // The record is changed in place, so after this call the caller's own object holds both
        // the user id and the id from the insert.
        record.recordUserId = userId
        record.id = db.recordDao().insert(record).toInt()
    }
    /**
     * This is not suspend and not wrapped in io. The caller observes the LiveData and gets updates
     * from the DAO.
     */
    fun observeRecords(userId: String): LiveData<List<Record>> = db.recordDao().observeRecords(userId)
    fun observeDeleteAllRecord(userId: String): LiveData<List<Record>> = db.recordDao().observeDeleteRecords(userId)

    // tags
    suspend fun getTags(userId: String): List<Tag> = io { db.tagDao().getTags(userId) }
    suspend fun getTagById(userId: String, tagId: Long): Tag? = io { db.tagDao().getTagById(userId, tagId) }
    suspend fun getAllNoDeleteTagList(): List<Tag> = io { db.tagDao().getAllNoDeleteTags() }
    suspend fun addTag(tag: Tag) = io { db.tagDao().insert(tag) }
    fun observeTags(userId: String): LiveData<List<Tag>> = db.tagDao().observeTags(userId)

    // settings
    suspend fun getSettingByKey(userId: String?, key: String): Setting? = io { db.settingDao().getSettingByKey(userId, key) }
    suspend fun getSettingsLastId(): Int? = io { db.settingDao().getLastId() }
    suspend fun addSetting(setting: Setting) = io { db.settingDao().insert(setting) }

    // check items
    suspend fun getLastCheckItemId(): Long? = io { db.checkItemDao().getLastId() }
    suspend fun addCheckItem(item: CheckItem) = io { db.checkItemDao().insert(item) }
    /**
     * Returns the ids from the insert, in the order the DAO gives them.
     */
    suspend fun addCheckItems(items: List<CheckItem>): List<Long> = io { db.checkItemDao().insert(items) }
    suspend fun updateCheckItem(item: CheckItem) = io { db.checkItemDao().update(item) }
    suspend fun updateCheckItems(items: List<CheckItem>) = io { db.checkItemDao().update(items) }
    suspend fun deleteCheckItem(item: CheckItem) = io { db.checkItemDao().delete(item) }
    suspend fun deleteCheckItems(items: List<CheckItem>) = io { db.checkItemDao().delete(items) }
    suspend fun deleteCheckItemById(recordId: String) = io { db.checkItemDao().deleteByRecordId(recordId) }
    suspend fun deleteCheckItemByContent(recordId: String, content: String) = io { db.checkItemDao().deleteByContent(recordId, content) }
    /**
     * The plain variants pass -1 as the state, the OfChecked variants pass 1 and the OfUncheck
     * variants pass 0. Each variant also has a tag-filtered overload.
     */
    fun observeCheckItems(userId: String) = db.checkItemDao().observeCheckItems(userId, -1)
    fun observeCheckItems(userId: String, tagId: Long) = db.checkItemDao().observeCheckItems(userId, -1, tagId)
    fun observeCheckItemsOfChecked(userId: String) = db.checkItemDao().observeCheckItems(userId, 1)
    fun observeCheckItemsOfChecked(userId: String, tagId: Long) = db.checkItemDao().observeCheckItems(userId, 1, tagId)
    fun observeCheckItemsOfUncheck(userId: String) = db.checkItemDao().observeCheckItems(userId, 0)
    fun observeCheckItemsOfUncheck(userId: String, tagId: Long) = db.checkItemDao().observeCheckItems(userId, 0, tagId)
    /**
     * These are the same three states, but limited to one record's items rather than all of a
     * user's.
     */
    fun observeCheckItemsByRecordId(recordId: String) = db.checkItemDao().observeCheckItemsByRecordId(recordId, -1)
    fun observeCheckItemsByRecordId(recordId: String, tagId: Long) = db.checkItemDao().observeCheckItemsByRecordId(recordId, -1, tagId)
    fun observeCheckItemsByRecordIdOfChecked(recordId: String) = db.checkItemDao().observeCheckItemsByRecordId(recordId, 1)
    fun observeCheckItemsByRecordIdOfChecked(recordId: String, tagId: Long) = db.checkItemDao().observeCheckItemsByRecordId(recordId, 1, tagId)
    fun observeCheckItemsByRecordIdOfUncheck(recordId: String) = db.checkItemDao().observeCheckItemsByRecordId(recordId, 0)
    fun observeCheckItemsByRecordIdOfUncheck(recordId: String, tagId: Long) = db.checkItemDao().observeCheckItemsByRecordId(recordId, 0, tagId)
    suspend fun getCheckItemsById(recordId: String): List<CheckItem>? = io { db.checkItemDao().getCheckItemsByRecordId(recordId) }

    // calendar
    suspend fun getCalendarEvents(recordId: String, type: Int): List<CalendarEvent>? =
        io { db.calendarEventDao().getCalendarEvents(recordId, type) }
    /**
     * showCheckerRemindDialog calls addCalendarEvent when it was given no event and this update
     * when it was given one.
     */
    suspend fun updateCalendarEvent(event: CalendarEvent) = io { db.calendarEventDao().update(event) }
    suspend fun addCalendarEvent(event: CalendarEvent) = io { db.calendarEventDao().insert(event) }

    // account: asks the account server, keeps what it answers
    suspend fun getUserIdByToken(token: String): String? = io {
        // When getUserInfo returns null, nothing is stored and the result is null. Otherwise the
        // user row is inserted and its userId is returned.
        AccountServer.getUserInfo(token)?.also { db.userDao().insert(it) }?.userId
    }
    suspend fun getUserByToken(token: String): User? = io { db.userDao().getUserByToken(token) }
    suspend fun getMyselfUserInfo(userId: String): User? = io { db.userDao().getUserById(userId) }
    suspend fun getUserGoodsByToken(token: String): List<UserGoods> = io { db.userGoodsDao().getUserGoodsByToken(token) }
    fun observeUser(token: String): LiveData<User> = db.userDao().observeUserByToken(token)
    fun observeUserGoods(token: String): LiveData<List<UserGoods>> = db.userGoodsDao().observeUserGoodsByToken(token)

    /** Refreshes the stored goods of [token] from the account server. */
    suspend fun refreshUserGoods(token: String) = io {
        // The old goods are deleted first, so the stored list ends up as exactly what the server
        // returned for this token.
        db.userGoodsDao().deleteByToken(token)
        db.userGoodsDao().insert(AccountServer.getUserGoods(token))
    }
}
