/*
 * Room database at version 1 over six entities, reached through three DAO getters. The schema is
 * not exported, so any change to an entity needs a version bump with a migration or a destructive
 * fallback.
 */
package garnofen.core.data.helpers

import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import garnofen.core.db.Booking
import garnofen.core.db.BookingDao
import garnofen.core.db.BookingFee
import garnofen.core.db.BookingOffer
import garnofen.core.db.Converters
import garnofen.core.db.ExtraCharge
import garnofen.core.db.RecentSearch
import garnofen.core.db.RecentSearchDao
import garnofen.core.db.Tag
import garnofen.core.db.TagDao

/** The SDK's local store: analytics tags, bookings made and recent searches. */
@androidx.room.Database(
    entities = [Tag::class, Booking::class, BookingFee::class, ExtraCharge::class, BookingOffer::class, RecentSearch::class],
    version = 1,
    exportSchema = false
)
/**
 * Converters supply Room with column mappings for types it cannot store directly.
 */
@TypeConverters(Converters::class)
abstract class Database : RoomDatabase() {
    abstract fun tagModel(): TagDao
    abstract fun bookingModel(): BookingDao
    abstract fun recentSearchModel(): RecentSearchDao
}
