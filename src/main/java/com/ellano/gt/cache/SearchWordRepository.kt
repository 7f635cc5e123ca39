/*
 * A single shared repository for listing, adding, removing and clearing saved search words, either
 * as a one-shot list or observed through LiveData.
 */
package com.ellano.gt.cache

import androidx.lifecycle.LiveData
import com.ellano.gt.db.AppDatabase
import com.ellano.gt.db.dao.SearchWordDao
import com.ellano.gt.db.entity.SearchWord

/**
 * Search history in front of the DAO, oldest word first. Reads and writes run on the calling
 * thread; the database is the one AppDatabase.PROVIDER opened at start.
 */
class SearchWordRepository private constructor(private val searchWordDao: SearchWordDao) {

    fun getAllSearchWords(): List<SearchWord> = searchWordDao.allSearchWords

    fun saveSearchWord(word: String) {
        searchWordDao.insertSearchWord(SearchWord(word))
    }

    fun deleteSearchWord(word: String) {
        searchWordDao.deleteSearchWord(word)
    }

    fun clearAllSearchWords() {
        // Reads the current rows and deletes exactly those, so a word inserted between the two DAO
        // calls survives.
        searchWordDao.deleteSearchWords(searchWordDao.allSearchWords)
    }

    fun getSearchWordsLiveData(): LiveData<List<SearchWord>> = searchWordDao.observeSearchWords()

    companion object {
        // Created on first access, which is also when AppDatabase.getInstance is called.
        val instance: SearchWordRepository by lazy { SearchWordRepository(AppDatabase.getInstance().searchWordDao) }
    }
}
