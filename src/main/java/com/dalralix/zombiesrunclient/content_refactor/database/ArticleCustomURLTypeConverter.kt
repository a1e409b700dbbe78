package com.dalralix.zombiesrunclient.content_refactor.database

import androidx.room.TypeConverter
import com.dalralix.zombiesrunclient.content.articles.ArticleCustomURL
import kotlin.jvm.JvmStatic

object ArticleCustomURLTypeConverter {

    /*
        TypeConverter methods for use with Room, to support saving and loading of List<ArticleCustomURL>
     */
    @TypeConverter
    @JvmStatic
    fun fromString(data: String): List<ArticleCustomURL> {
        // Custom URLs are stored as a JSON string. urlListType gives Gson the element type that
        // erasure removes from List.
        return typeConverterGson.fromJson<List<ArticleCustomURL>>(data, urlListType)
    }

    @TypeConverter
    @JvmStatic
    fun toString(customUrls: List<ArticleCustomURL>): String {
        return typeConverterGson.toJson(customUrls)
    }

}
