package me.prilatra.browserstack.har

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * Serialized model of a HAR cache entry. Timestamps use the ISO-8601 serializer for LocalDateTime,
 * so they carry no zone offset; expires and comment may be omitted, defaulting to null.
 */
@Serializable
data class CacheEntry(
    /**
     * Expiration time of the cache entry.
     */
    @Serializable(with = LocalDateTimeIso8601Serializer::class)
    val expires: LocalDateTime? = null,
    /**
     * The last time the cache entry was opened.
     */
    @Serializable(with = LocalDateTimeIso8601Serializer::class)
    val lastAccess: LocalDateTime,
    /**
     * Entity tag of the cache entry.
     */
    val eTag: String,

    /**
     * The number of times the cache entry has been opened.
     */
    val hitCount: UInt,
    /**
     * Optional comment describing details of the cache entry.
     */
    val comment: String? = null,
)
