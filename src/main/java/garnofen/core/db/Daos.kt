/*
 * Room DAO interfaces for the tags, bookings and recent_searches tables; Room generates their
 * implementations. Bookings are read together with their related charge and offer rows. Both
 * bookings and recent searches are inserted with REPLACE, so a duplicate primary key overwrites
 * the stored row.
 */
package garnofen.core.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface TagDao {
    @Query("SELECT * FROM tags")
    fun getAll(): List<Tag>

    @Insert
    fun add(tag: Tag)

    @Query("DELETE FROM tags")
    fun deleteAll()
}

@Dao
interface BookingDao {
    @Transaction
    @Query("SELECT * FROM bookings")
    fun getAll(): List<BookingWithChargesAndOffers>

    @Transaction
    @Query("SELECT * FROM bookings WHERE id = :id AND resId = :resId")
    fun get(id: String, resId: String): BookingWithChargesAndOffers?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(booking: Booking, extras: List<ExtraCharge>, fees: List<BookingFee>, offers: List<BookingOffer>)

    @Query("UPDATE bookings SET hideBooking = 1 WHERE id = :id AND resId = :resId")
    fun hide(id: String, resId: String)
}

@Dao
interface RecentSearchDao {
    /**
     * Newest searches come first, ordered by createDate.
     */
    @Query("SELECT * FROM recent_searches ORDER BY createDate DESC")
    fun getAll(): List<RecentSearch>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(search: RecentSearch)
}
