/*
 * Declares the Room queries for the search_word table: read all saved words, either once or as
 * LiveData that refreshes on change, insert a word, and delete either by text or by a list of
 * entities.
 */
package com.ellano.gt.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.ellano.gt.db.entity.SearchWord;

import java.util.List;

@Dao
public interface SearchWordDao {
    /**
     * 查询本地数据库中的搜索历史
     */
    @Query("select * from search_word")
    List<SearchWord> getAllSearchWords();

    @Insert
    void insertSearchWord(SearchWord searchWord);

    @Query("delete from search_word where search_word =:word")
    void deleteSearchWord(String word);

    @Delete
    void deleteSearchWords(List<SearchWord> searchWords);

    @Query("select * from search_word")
    LiveData<List<SearchWord>> observeSearchWords();
}
